package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A goods search filter. Fields left null are not written by toJson, and keys that are missing
 * stay null in fromJson, so a round trip keeps an unset category_id unset.
 */
@Table(name = "FILTER")
public class FILTER extends Model {
	@Column(name = "keywords")
	public String keywords;
	@Column(name = "category_id")
	public String category_id;
	@Column(name = "sort_by")
	public String sort_by;

	public static FILTER fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		FILTER item = new FILTER();
		// isNull is true for a missing key and for JSON null. Both cases leave the field null
		// instead of the empty string optString would give.
		if (!json.isNull("keywords")) {
			item.keywords = json.optString("keywords");
		}
		if (!json.isNull("category_id")) {
			item.category_id = json.optString("category_id");
		}
		if (!json.isNull("sort_by")) {
			item.sort_by = json.optString("sort_by");
		}
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// put with a null value drops the key.
		json.put("keywords", this.keywords);
		json.put("category_id", this.category_id);
		json.put("sort_by", this.sort_by);
		return json;
	}
}
