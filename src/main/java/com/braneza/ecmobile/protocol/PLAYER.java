package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One home banner: its picture and what a tap opens. action is "goods", "category", "goodsdesc"
 * or "article" with action_id; a banner without an action opens url. A missing or empty action or
 * url stays null (the home screen tests for null), and toJson leaves null fields out, so the
 * JSON the banner keeps in its tag reads back the same.
 */
@Table(name = "PLAYER")
public class PLAYER extends Model {
	@Column(name = "photo")
	public PHOTO photo;
	@Column(name = "action")
	public String action;
	@Column(name = "action_id")
	public int action_id;
	@Column(name = "url")
	public String url;
	@Column(name = "description")
	public String description;

	public static PLAYER fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		PLAYER item = new PLAYER();
		// A banner without a photo object keeps photo null. toJson then leaves the key out instead
		// of calling toJson on null.
		item.photo = PHOTO.fromJson(json.optJSONObject("photo"));
		if (!json.isNull("action") && json.optString("action").length() > 0) {
			item.action = json.optString("action");
		}
		// A missing action_id reads as 0, and toJson always writes it. A round trip therefore
		// turns an absent id into 0.
		item.action_id = json.optInt("action_id");
		if (!json.isNull("url") && json.optString("url").length() > 0) {
			item.url = json.optString("url");
		}
		// description has no empty check. A missing one becomes an empty string and is written
		// back as one.
		item.description = json.optString("description");
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		if (this.photo != null) {
			json.put("photo", this.photo.toJson());
		}
		json.put("action", this.action);
		json.put("action_id", this.action_id);
		json.put("url", this.url);
		json.put("description", this.description);
		return json;
	}
}
