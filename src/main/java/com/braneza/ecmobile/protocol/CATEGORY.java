/*
 * Converts a goods category between the server's JSON object and a stored row, reading and writing
 * the same three keys so that a parsed category writes back out unchanged.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A goods category: its id (sent as a FILTER's category_id), name and picture.
 */
@Table(name = "CATEGORY")
public class CATEGORY extends Model {
	@Column(name = "category_id")
	public String id;
	@Column(name = "name")
	public String name;
	@Column(name = "imgurl")
	public String imgurl;

	public static CATEGORY fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		CATEGORY item = new CATEGORY();
		// The JSON key is "id" while the column is category_id; a missing key reads as an empty
		// string.
		item.id = json.optString("id");
		item.name = json.optString("name");
		item.imgurl = json.optString("imgurl");
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", this.id);
		json.put("name", this.name);
		json.put("imgurl", this.imgurl);
		return json;
	}
}
