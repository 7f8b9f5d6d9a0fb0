package com.braneza.ecmobile.model;

import android.content.Context;

import com.braneza.BeeFramework.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cart's count of goods (shown on the tab bar) and the WeChat payment of an order.
 * getInstance() is the last one built; a new one starts from the count of the one before.
 */
public class ShoppingCartModel extends BaseModel {

	private static ShoppingCartModel instance;

	public int goods_num;

	public ShoppingCartModel(Context context) {
		super(context);
		// Carrying the count over keeps the badge from dropping to 0 when a screen builds its own
		// model.
		if (instance != null) {
			goods_num = instance.goods_num;
		}
		instance = this;
	}

	public static ShoppingCartModel getInstance() {
		if (instance == null) {
			// This one is built without a context, only to hold the count.
			instance = new ShoppingCartModel(null);
		}
		return instance;
	}

	public void homeCartList() {
		post(ProtocolConst.CARTLIST, new JSONObject());
	}

	public void wechatpay(String order_sn) {
		JSONObject fields = new JSONObject();
		try {
			fields.put("order_sn", order_sn);
		} catch (JSONException e) {
		}
		post(ProtocolConst.WECHAT_PAY, fields);
	}

	@Override
	protected void onReply(String url, JSONObject jo) throws JSONException {
		JSONObject data = jo.optJSONObject("data");
		if (responseStatus.succeed != 1 || data == null) {
			return;
		}
		if (url.endsWith(ProtocolConst.CARTLIST)) {
			// A missing goods_num reads as 0, which hides the badge.
			goods_num = data.optInt("goods_num");
			// The tab bar shows the last one built; keep it in step with the answer.
			instance.goods_num = goods_num;
		}
	}
}
