/*
 * Describes one time-limited goods item stored in the TIMEGOODS table: an int id, price and
 * discount text, and a nested PHOTO image that both converters hand to PHOTO's own methods.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "TIMEGOODS")
public class GOODSTIME extends Model {
	@Column(name = "img")
	public PHOTO img;
	@Column(name = "goods_id")
	public int goods_id;
	@Column(name = "time_limit_price")
	public String time_limit_price;
	@Column(name = "discount")
	public String discount;

	public static GOODSTIME fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		} else {
			GOODSTIME item = new GOODSTIME();
			// optInt turns a missing or unparsable goods_id into 0, while "12" becomes 12.
			item.goods_id = json.optInt("goods_id");
			// optJSONObject yields null when img is absent or not an object, and that null is
			// passed on to PHOTO.fromJson.
			item.img = PHOTO.fromJson(json.optJSONObject("img"));
			item.time_limit_price = json.optString("time_limit_price");
			item.discount = json.optString("discount");
			return item;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("goods_id", this.goods_id);
		json.put("time_limit_price", this.time_limit_price);
		json.put("discount", this.discount);
		// Skipped when img is null, so the output then has no img key.
		if (this.img != null) {
			json.put("img", this.img.toJson());
		}
		return json;
	}
}
