/*
 * Models a user account as a USER row keyed by the unique USER_id column. fromJson fills it from a
 * server JSON object and delegates order_num to ORDER_NUM, and toJson rebuilds the same keys. The
 * pass field is neither read by fromJson nor written by toJson, so it holds only what the caller
 * sets.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "USER")
public class USER extends Model {
	@Column(name = "USER_id", unique = true)
	public String id;
	@Column(name = "name")
	public String name;
	@Column(name = "pass")
	public String pass;
	@Column(name = "collection_num")
	public int collection_num;
	@Column(name = "order_num")
	public ORDER_NUM order_num;
	@Column(name = "email")
	public String email;
	@Column(name = "score_num")
	public int score_num;
	@Column(name = "red_num")
	public int red_num;
	@Column(name = "parentqq")
	public String parentqq;
	@Column(name = "parentWechat")
	public String parentWechat;
	@Column(name = "parentMobile")
	public String parentMobile;
	@Column(name = "user_money")
	public String user_money;

	public static USER fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		} else {
			USER item = new USER();
			// id feeds the unique USER_id column; an absent id reads as "", not null.
			item.id = json.optString("id");
			item.name = json.optString("name");
			// Counts use optInt, so a missing collection_num, score_num or red_num becomes 0,
			// while "5" becomes 5.
			item.collection_num = json.optInt("collection_num");
			// optJSONObject passes null to ORDER_NUM.fromJson when order_num is missing or is not
			// an object.
			item.order_num = ORDER_NUM.fromJson(json.optJSONObject("order_num"));
			item.email = json.optString("email");
			item.score_num = json.optInt("score_num");
			item.red_num = json.optInt("red_num");
			item.parentqq = json.optString("parentqq");
			item.parentWechat = json.optString("parentWechat");
			item.parentMobile = json.optString("parentMobile");
			item.user_money = json.optString("user_money");
			return item;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", this.id);
		json.put("name", this.name);
		json.put("collection_num", this.collection_num);
		// Without a nested object, the order_num key is left out of the output entirely.
		if (this.order_num != null) {
			json.put("order_num", this.order_num.toJson());
		}
		json.put("email", this.email);
		json.put("score_num", this.score_num);
		json.put("red_num", this.red_num);
		json.put("parentqq", this.parentqq);
		json.put("parentWechat", this.parentWechat);
		json.put("parentMobile", this.parentMobile);
		json.put("user_money", this.user_money);
		return json;
	}
}
