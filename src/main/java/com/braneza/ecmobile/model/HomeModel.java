/*
 * Each fetch method posts one request for one part of the home screen, and onReply fills the
 * matching lists from that reply's data. Every list except the recommended goods is replaced on
 * each reply. The recommended goods keep a page number so that later pages are appended. A failed
 * reply, or one without data, changes nothing.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.BUTTON;
import com.braneza.ecmobile.protocol.GOODSHOT;
import com.braneza.ecmobile.protocol.GOODSSALE;
import com.braneza.ecmobile.protocol.GOODSSHOW;
import com.braneza.ecmobile.protocol.GOODSTIME;
import com.braneza.ecmobile.protocol.PLAYER;
import com.braneza.ecmobile.protocol.SIMPLEGOODS;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home screen's data: banners, class buttons, the home goods slots and the recommended goods
 * (paged).
 */
public class HomeModel extends BaseModel {

	public static final int PAGE_COUNT = 10;

	public ArrayList<PLAYER> playersList = new ArrayList<PLAYER>();
	public ArrayList<BUTTON> buttonList = new ArrayList<BUTTON>();
	public ArrayList<GOODSTIME> timeGoodsList = new ArrayList<GOODSTIME>();
	/**
	 * The date range that comes with the HOMEGOODS reply, set together with the four slot lists.
	 */
	public String start_date = "";
	public String end_date = "";
	public ArrayList<GOODSSALE> saleGoodsList = new ArrayList<GOODSSALE>();
	public ArrayList<GOODSSHOW> showGoodsList = new ArrayList<GOODSSHOW>();
	public ArrayList<GOODSHOT> hotGoodsList = new ArrayList<GOODSHOT>();
	public ArrayList<SIMPLEGOODS> recGoodsList = new ArrayList<SIMPLEGOODS>();

	private int recPage = 1;

	public HomeModel(Context context) {
		super(context);
	}

	/**
	 * Its reply fills playersList.
	 */
	public void fetchBanner() {
		post(ProtocolConst.HOMEDATA, new JSONObject());
	}

	/**
	 * Its reply fills buttonList.
	 */
	public void fetchClassGoods() {
		post(ProtocolConst.HOMECLASS, new JSONObject());
	}

	public void fetchHome() {
		post(ProtocolConst.HOMEGOODS, new JSONObject());
	}

	/**
	 * Page 1 makes the reply replace recGoodsList.
	 */
	public void fetchHomeRecGoods() {
		recPage = 1;
		post(ProtocolConst.HOMERECGOODS, pagination(recPage, PAGE_COUNT));
	}

	public void fetchHomeRecGoodsMore() {
		// With 20 goods held, 20 / 10 + 1 asks for page 3.
		recPage = recGoodsList.size() / PAGE_COUNT + 1;
		post(ProtocolConst.HOMERECGOODS, pagination(recPage, PAGE_COUNT));
	}

	@Override
	protected void onReply(String url, JSONObject jo) throws JSONException {
		JSONObject data = jo.optJSONObject("data");
		if (responseStatus.succeed != 1 || data == null) {
			return;
		}
		if (url.endsWith(ProtocolConst.HOMEDATA)) {
			readList(data, "player", playersList, true, PLAYER::fromJson);
		} else if (url.endsWith(ProtocolConst.HOMECLASS)) {
			readList(data, "button", buttonList, true, BUTTON::fromJson);
		} else if (url.endsWith(ProtocolConst.HOMEGOODS)) {
			// optString gives an empty string when a date is missing.
			start_date = data.optString("start_date");
			end_date = data.optString("end_date");

			// Each slot list is replaced, not appended to, on every reply.
			readList(data, "time_goods", timeGoodsList, true, GOODSTIME::fromJson);
			readList(data, "sale_goods", saleGoodsList, true, GOODSSALE::fromJson);
			readList(data, "show_goods", showGoodsList, true, GOODSSHOW::fromJson);
			readList(data, "hot_goods", hotGoodsList, true, GOODSHOT::fromJson);
		} else if (url.endsWith(ProtocolConst.HOMERECGOODS)) {
			// The first page replaces the list, a later page is appended to it.
			readList(data, "goods", recGoodsList, recPage == 1, SIMPLEGOODS::fromJson);
		}
	}
}
