/*
 * Turns one goods comment from the server's JSON into a stored object and back, building its photo
 * list through PHOTO's own fromJson and toJson.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One goods comment: the author's head picture and name, the star rating (0 to 5), the text, its
 * photos and the time it was written ("yyyy-MM-dd HH:mm:ss"). img is never null.
 */
@Table(name = "COMMENTS")
public class COMMENTS extends Model {
	@Column(name = "head")
	public String head;
	@Column(name = "author")
	public String author;
	@Column(name = "star")
	public int star;
	@Column(name = "content")
	public String content;
	@Column(name = "img")
	public ArrayList<PHOTO> img = new ArrayList<PHOTO>();
	@Column(name = "create")
	public String create;

	public static COMMENTS fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		COMMENTS item = new COMMENTS();
		item.head = json.optString("head");
		item.author = json.optString("author");
		// A missing star reads as 0, the bottom of the range.
		item.star = json.optInt("star");
		item.content = json.optString("content");
		// A missing or non-array "img" leaves the list empty; entries that are not objects give
		// null from PHOTO.fromJson and are skipped, so the list holds no nulls.
		JSONArray temp = json.optJSONArray("img");
		if (temp != null) {
			for (int i = 0; i < temp.length(); i++) {
				PHOTO photo = PHOTO.fromJson(temp.optJSONObject(i));
				if (photo != null) {
					item.img.add(photo);
				}
			}
		}
		item.create = json.optString("create");
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("head", this.head);
		json.put("author", this.author);
		json.put("star", this.star);
		json.put("content", this.content);
		// img is always written, as an empty array when there are no photos, so reading it back
		// gives an empty list again.
		JSONArray array = new JSONArray();
		for (int i = 0; i < img.size(); i++) {
			array.put(img.get(i).toJson());
		}
		json.put("img", array);
		json.put("create", this.create);
		return json;
	}
}
