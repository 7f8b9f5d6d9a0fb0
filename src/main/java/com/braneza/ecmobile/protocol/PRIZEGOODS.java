/*
 * Describes one prize entry with an int prize id plus string number, draw id and draw type, moved
 * between JSON and the PRIZEGOODS table.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PRIZEGOODS")
public class PRIZEGOODS extends Model {
	@Column(name = "number")
	public String number;
	@Column(name = "prize_id")
	public int prize_id;
	@Column(name = "draw_id")
	public String draw_id;
	@Column(name = "draw_type")
	public String draw_type;

	public static PRIZEGOODS fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		} else {
			PRIZEGOODS item = new PRIZEGOODS();
			// The prize id is read from the key "id" while toJson writes it as "prize_id"; a
			// missing id leaves 0.
			item.prize_id = json.optInt("id");
			item.number = json.optString("number");
			item.draw_id = json.optString("draw_id");
			item.draw_type = json.optString("draw_type");
			return item;
		}
	}

	/**
	 * number, draw_id and draw_type are dropped from the output when null, but prize_id, being an
	 * int, is always written.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("prize_id", this.prize_id);
		json.put("number", this.number);
		json.put("draw_id", this.draw_id);
		json.put("draw_type", this.draw_type);

		return json;
	}
}
