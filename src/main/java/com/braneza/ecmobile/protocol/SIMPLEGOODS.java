/*
 * Converts one goods row of a list between the server's JSON and a stored row, nesting its picture
 * as a PHOTO and keeping the stock and the add-to-cart quantity as integers.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One goods row of a list. kc is the stock; selectKc is the quantity a row's add-to-cart sends
 * (1 unless the reply says otherwise; GoodsCell sets it to 0 when the stock is 0).
 */
@Table(name = "SIMPLEGOODS")
public class SIMPLEGOODS extends Model {
	@Column(name = "goods_id")
	public int goods_id;
	@Column(name = "name")
	public String name;
	@Column(name = "shop_price")
	public String shop_price;
	@Column(name = "market_price")
	public String market_price;
	@Column(name = "buy_num")
	public String buy_num;
	@Column(name = "img")
	public PHOTO img;
	@Column(name = "kc")
	public int kc;
	@Column(name = "selectKc")
	public int selectKc;

	public static SIMPLEGOODS fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		SIMPLEGOODS item = new SIMPLEGOODS();
		item.goods_id = json.optInt("goods_id");
		item.name = json.optString("name");
		item.shop_price = json.optString("shop_price");
		item.market_price = json.optString("market_price");
		item.buy_num = json.optString("buy_num");
		// A missing or non-object img gives null here; toJson then leaves the key out, so the null
		// survives a round trip.
		item.img = PHOTO.fromJson(json.optJSONObject("img"));
		item.kc = json.optInt("kc");
		// Unlike the other integers, a missing selectKc defaults to 1, not 0; e.g. {"kc":5} gives
		// kc 5 and selectKc 1.
		item.selectKc = json.optInt("selectKc", 1);
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("goods_id", this.goods_id);
		json.put("name", this.name);
		json.put("shop_price", this.shop_price);
		json.put("market_price", this.market_price);
		json.put("buy_num", this.buy_num);
		if (this.img != null) {
			json.put("img", this.img.toJson());
		}
		json.put("kc", this.kc);
		// selectKc is always written, so a row sent and read back keeps its chosen quantity
		// instead of falling back to 1.
		json.put("selectKc", this.selectKc);
		return json;
	}
}
