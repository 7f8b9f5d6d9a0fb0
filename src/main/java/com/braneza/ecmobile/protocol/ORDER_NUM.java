/*
 * Carries a user's three order counts between the server's JSON and a stored row, with one integer
 * key per count.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's order counts: awaiting payment, shipped and finished.
 */
@Table(name = "ORDER_NUM")
public class ORDER_NUM extends Model {
	@Column(name = "await_pay")
	public int await_pay;
	@Column(name = "shipped")
	public int shipped;
	@Column(name = "finished")
	public int finished;

	public static ORDER_NUM fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		ORDER_NUM item = new ORDER_NUM();
		// optInt gives 0 for a missing or non-numeric key, so an absent count cannot be told from
		// a real zero.
		item.await_pay = json.optInt("await_pay");
		item.shipped = json.optInt("shipped");
		item.finished = json.optInt("finished");
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// Counts are written as plain numbers under the same keys fromJson reads.
		json.put("await_pay", this.await_pay);
		json.put("shipped", this.shipped);
		json.put("finished", this.finished);
		return json;
	}
}
