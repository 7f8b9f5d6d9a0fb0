/*
 * Searches goods by a FILTER, one page of ten at a time. fetchPreSearch restarts at page 1, and
 * fetchPreSearchMore asks for the page after the rows already held. onReply replaces the list on
 * page 1 and appends to it otherwise.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.FILTER;
import com.braneza.ecmobile.protocol.SIMPLEGOODS;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The goods that match a filter (keywords, category, sort order), paged.
 */
public class GoodsListModel extends BaseModel {

	public static final int PAGE_COUNT = 10;

	/** The sort_by value for the highest price first. */
	public static final String PRICE_DESC = "price_desc";

	public ArrayList<SIMPLEGOODS> simplegoodsList = new ArrayList<SIMPLEGOODS>();

	/**
	 * Set by both fetch methods and read in onReply to choose between replacing and appending.
	 */
	private int page = 1;

	public GoodsListModel(Context context) {
		super(context);
	}

	public void fetchPreSearch(FILTER filter) {
		page = 1;
		search(filter);
	}

	public void fetchPreSearchMore(FILTER filter) {
		// With 30 goods held, 30 / 10 + 1 asks for page 4.
		page = simplegoodsList.size() / PAGE_COUNT + 1;
		search(filter);
	}

	private void search(FILTER filter) {
		JSONObject fields = pagination(page, PAGE_COUNT);
		try {
			// The filter goes as a nested JSON object next to the paging fields.
			fields.put("filter", filter.toJson());
		} catch (JSONException e) {
		}
		post(ProtocolConst.SEARCH, fields);
	}

	@Override
	protected void onReply(String url, JSONObject jo) throws JSONException {
		JSONObject data = jo.optJSONObject("data");
		if (responseStatus.succeed != 1 || data == null) {
			return;
		}
		if (url.endsWith(ProtocolConst.SEARCH)) {
			// The rows arrive under the key "goods".
			readList(data, "goods", simplegoodsList, page == 1, SIMPLEGOODS::fromJson);
		}
	}
}
