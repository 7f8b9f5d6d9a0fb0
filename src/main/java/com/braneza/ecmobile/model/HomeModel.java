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

import org.json.JSONArray;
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

	public void fetchBanner() {
		post(ProtocolConst.HOMEDATA, new JSONObject());
	}

	public void fetchClassGoods() {
		post(ProtocolConst.HOMECLASS, new JSONObject());
	}

	public void fetchHome() {
		post(ProtocolConst.HOMEGOODS, new JSONObject());
	}

	public void fetchHomeRecGoods() {
		recPage = 1;
		post(ProtocolConst.HOMERECGOODS, pagination(recPage, PAGE_COUNT));
	}

	public void fetchHomeRecGoodsMore() {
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
			playersList.clear();
			JSONArray array = data.optJSONArray("player");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					playersList.add(PLAYER.fromJson(array.getJSONObject(i)));
				}
			}
		} else if (url.endsWith(ProtocolConst.HOMECLASS)) {
			buttonList.clear();
			JSONArray array = data.optJSONArray("button");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					buttonList.add(BUTTON.fromJson(array.getJSONObject(i)));
				}
			}
		} else if (url.endsWith(ProtocolConst.HOMEGOODS)) {
			start_date = data.optString("start_date");
			end_date = data.optString("end_date");

			timeGoodsList.clear();
			JSONArray timeArray = data.optJSONArray("time_goods");
			if (timeArray != null) {
				for (int i = 0; i < timeArray.length(); i++) {
					timeGoodsList.add(GOODSTIME.fromJson(timeArray.getJSONObject(i)));
				}
			}

			saleGoodsList.clear();
			JSONArray saleArray = data.optJSONArray("sale_goods");
			if (saleArray != null) {
				for (int i = 0; i < saleArray.length(); i++) {
					saleGoodsList.add(GOODSSALE.fromJson(saleArray.getJSONObject(i)));
				}
			}

			showGoodsList.clear();
			JSONArray showArray = data.optJSONArray("show_goods");
			if (showArray != null) {
				for (int i = 0; i < showArray.length(); i++) {
					showGoodsList.add(GOODSSHOW.fromJson(showArray.getJSONObject(i)));
				}
			}

			hotGoodsList.clear();
			JSONArray hotArray = data.optJSONArray("hot_goods");
			if (hotArray != null) {
				for (int i = 0; i < hotArray.length(); i++) {
					hotGoodsList.add(GOODSHOT.fromJson(hotArray.getJSONObject(i)));
				}
			}
		} else if (url.endsWith(ProtocolConst.HOMERECGOODS)) {
			// The first page replaces the list, a later page is appended to it.
			if (recPage == 1) {
				recGoodsList.clear();
			}
			JSONArray array = data.optJSONArray("goods");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					recGoodsList.add(SIMPLEGOODS.fromJson(array.getJSONObject(i)));
				}
			}
		}
	}
}
