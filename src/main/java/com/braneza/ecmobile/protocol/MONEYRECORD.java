/*
 * Holds one balance record (amount, record kind and time) as strings, moved between JSON and the
 * MONEYRECORD table by fromJson and toJson with matching keys.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "MONEYRECORD")
public class MONEYRECORD extends Model {

	@Column(name = "money")
	public String money;// :"%8.2f"商品价格
	@Column(name = "isCheck")
	public String isCheck;// 处理方式0充值1提现（0有可能为空）
	@Column(name = "createtime")
	public String createtime;// 时间戳

	public static MONEYRECORD fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		} else {
			MONEYRECORD item = new MONEYRECORD();
			item.money = json.optString("money");
			// An absent isCheck reads as "", which is how the empty form of the 0 case noted on
			// the field appears here.
			item.isCheck = json.optString("isCheck");
			item.createtime = json.optString("createtime");
			return item;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("money", this.money);
		json.put("isCheck", this.isCheck);
		json.put("createtime", this.createtime);
		return json;
	}
}
