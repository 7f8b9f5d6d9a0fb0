/*
 * Copies the two picture addresses of one image between the server's JSON and a stored row.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A picture in two sizes: thumb (large, used on wifi or "high" quality) and small.
 */
@Table(name = "PHOTO")
public class PHOTO extends Model {
	@Column(name = "thumb")
	public String thumb;
	@Column(name = "small")
	public String small;

	public static PHOTO fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		PHOTO item = new PHOTO();
		// Missing sizes read as empty strings, never null, so a caller choosing between thumb and
		// small gets a string either way; only a null object gives a null PHOTO.
		item.thumb = json.optString("thumb");
		item.small = json.optString("small");
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("thumb", this.thumb);
		json.put("small", this.small);
		return json;
	}
}
