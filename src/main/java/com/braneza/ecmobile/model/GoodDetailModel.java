package com.braneza.ecmobile.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.fragment.TabsFragment;
import com.braneza.ecmobile.protocol.SIMPLEGOODS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One good: its detail and description, and adding it to the cart.
 */
public class GoodDetailModel extends BaseModel {

	public int goodId;
	public SIMPLEGOODS goodDetail = new SIMPLEGOODS();
	public String goodsDesc = "";

	public GoodDetailModel(Context context) {
		super(context);
	}

	public void cartCreate(int goodId, int number) {
		JSONObject fields = new JSONObject();
		try {
			fields.put("goods_id", goodId);
			fields.put("number", number);
		} catch (JSONException e) {
		}
		post(ProtocolConst.CARTCREATE, fields);
	}

	public void fetchGoodDetail(int goodId) {
		// This holds the good of the last request, not of the last reply.
		this.goodId = goodId;
		JSONObject fields = new JSONObject();
		try {
			fields.put("goods_id", goodId);
		} catch (JSONException e) {
		}
		post(ProtocolConst.GOODSDETAIL, fields);
	}

	public void fetchGoodDesc(int goodId) {
		JSONObject fields = new JSONObject();
		try {
			fields.put("goods_id", goodId);
		} catch (JSONException e) {
		}
		post(ProtocolConst.GOODSDESC, fields);
	}

	@Override
	protected void onReply(String url, JSONObject jo) throws JSONException {
		JSONObject data = jo.optJSONObject("data");
		if (responseStatus.succeed != 1 || data == null) {
			return;
		}
		if (url.endsWith(ProtocolConst.GOODSDETAIL)) {
			JSONObject goods = data.optJSONObject("goods");
			// A reply without "goods" keeps the earlier detail instead of clearing it.
			if (goods != null) {
				goodDetail = SIMPLEGOODS.fromJson(goods);
			}
		} else if (url.endsWith(ProtocolConst.GOODSDESC)) {
			// A missing description becomes "".
			goodsDesc = data.optString("goods_desc");
		}
	}

	/**
	 * After the listeners (a goods row adds the quantity it sent), the cart count is set to the
	 * count the server answered, so it goes up once however the listeners count, and the tab bar
	 * shows it (the rows' own models are the only ones that get this reply).
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		if (url.endsWith(ProtocolConst.CARTCREATE) && responseStatus.succeed == 1) {
			JSONObject data = jo.optJSONObject("data");
			// A reply without goods_num leaves the count and badge as the listeners left them.
			if (data != null && data.has("goods_num")) {
				// This overwrites whatever the listeners added, so the count always equals the
				// server's figure.
				ShoppingCartModel.getInstance().goods_num = data.optInt("goods_num");
				TabsFragment.setShoppingcartNum();
			}
		}
	}
}
