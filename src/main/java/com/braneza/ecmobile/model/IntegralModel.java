/*
 * Requests the points records one page of ten at a time. onReply replaces integral_list on page 1,
 * appends later pages and stores the PAGINATED of each reply.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.INTEGRAL;
import com.braneza.ecmobile.protocol.PAGINATED;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's points records, paged.
 */
public class IntegralModel extends BaseModel {

	public static final int PAGE_COUNT = 10;

	public ArrayList<INTEGRAL> integral_list = new ArrayList<INTEGRAL>();
	public PAGINATED paginatedi = new PAGINATED();

	/**
	 * Set by the request methods and read in onReply to choose between replacing and appending.
	 */
	private int page = 1;

	public IntegralModel(Context context) {
		super(context);
	}

	public void getIntegralList() {
		page = 1;
		post(ProtocolConst.INTEGRALLIST, pagination(page, PAGE_COUNT));
	}

	public void getIntegralListMore() {
		// With 10 records held, 10 / 10 + 1 asks for page 2.
		page = integral_list.size() / PAGE_COUNT + 1;
		post(ProtocolConst.INTEGRALLIST, pagination(page, PAGE_COUNT));
	}

	@Override
	protected void onReply(String url, JSONObject jo) throws JSONException {
		JSONObject data = jo.optJSONObject("data");
		if (responseStatus.succeed != 1 || data == null) {
			return;
		}
		if (url.endsWith(ProtocolConst.INTEGRALLIST)) {
			readList(data, "integral_list", integral_list, page == 1, INTEGRAL::fromJson);
			// Read from the whole reply, not from data.
			paginatedi = readPaginated(jo, paginatedi);
		}
	}
}
