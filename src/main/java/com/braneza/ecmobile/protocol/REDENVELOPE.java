/*
 * Copies one bonus between the server's JSON and a stored row; all four values stay strings
 * exactly as the server formatted them, so nothing here parses the amount or the date.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One bonus (red envelope): its formatted amount, type name, where it came from and the last
 * day it can be used.
 */
@Table(name = "REDENVELOPE")
public class REDENVELOPE extends Model {
	@Column(name = "bonus_money_formated")
	public String bonus_money_formated;
	@Column(name = "type_name")
	public String type_name;
	@Column(name = "source")
	public String source;
	@Column(name = "use_end_date")
	public String use_end_date;

	public static REDENVELOPE fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		REDENVELOPE item = new REDENVELOPE();
		// The amount is kept as display text; any arithmetic on it would first have to parse it.
		item.bonus_money_formated = json.optString("bonus_money_formated");
		item.type_name = json.optString("type_name");
		item.source = json.optString("source");
		// A missing end date reads as an empty string rather than null.
		item.use_end_date = json.optString("use_end_date");
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("bonus_money_formated", this.bonus_money_formated);
		json.put("type_name", this.type_name);
		json.put("source", this.source);
		json.put("use_end_date", this.use_end_date);
		return json;
	}
}
