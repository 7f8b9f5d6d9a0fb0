/*
 * Fetches the prize list with the draws left and the user's recent wins, and posts a draw. onReply
 * replaces prize_list and record_list from a list reply, and both kinds of reply update drawCount.
 * A failed reply, or one without data, changes nothing.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.PRIZEGOODS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The prize draw: the ten prizes, the draws left, the user's last wins, and a draw.
 */
public class PrizeModel extends BaseModel {

	public ArrayList<PRIZEGOODS> prize_list = new ArrayList<PRIZEGOODS>();
	/**
	 * optInt leaves 0 when the reply has no drawCount.
	 */
	public int drawCount;
	public ArrayList<String> record_list = new ArrayList<String>();

	public PrizeModel(Context context) {
		super(context);
	}

	public void getPrizeGoodsList() {
		post(ProtocolConst.PRIZELIST, new JSONObject());
	}

	public void PrizeResult() {
		post(ProtocolConst.PRIZERESULT, new JSONObject());
	}

	@Override
	protected void onReply(String url, JSONObject jo) throws JSONException {
		JSONObject data = jo.optJSONObject("data");
		if (responseStatus.succeed != 1 || data == null) {
			return;
		}
		if (url.endsWith(ProtocolConst.PRIZELIST)) {
			readList(data, "prize_list", prize_list, true, PRIZEGOODS::fromJson);
			drawCount = data.optInt("drawCount");
			// Cleared before it is refilled, so a reply without record_list leaves it empty.
			record_list.clear();
			JSONArray records = data.optJSONArray("record_list");
			if (records != null) {
				for (int i = 0; i < records.length(); i++) {
					// optString turns each entry into a string.
					record_list.add(records.optString(i));
				}
			}
		} else if (url.endsWith(ProtocolConst.PRIZERESULT)) {
			// The screen adds the won prize's name to record_list itself.
			drawCount = data.optInt("drawCount");
		}
	}
}
