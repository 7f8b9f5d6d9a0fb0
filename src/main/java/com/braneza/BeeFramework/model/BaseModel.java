package com.braneza.BeeFramework.model;

import android.content.Context;
import android.view.Gravity;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.protocol.PAGINATED;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.STATUS;
import com.braneza.nineshop.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the models: sends a request as the form field "json" (the request's fields with the
 * session), reads each reply's status and hands the reply to every listener.
 */
public class BaseModel implements BusinessResponse {

	protected BeeQuery aq;
	protected Context mContext;
	/**
	 * Each listener appears at most once and is called in the order it was added.
	 */
	protected ArrayList<BusinessResponse> businessResponseArrayList = new ArrayList<BusinessResponse>();
	/** The status of the last reply. */
	public STATUS responseStatus = new STATUS();

	public BaseModel(Context context) {
		mContext = context;
		aq = new BeeQuery(context);
	}

	public void addResponseListener(BusinessResponse listener) {
		// Adding the same listener twice still delivers each reply to it only once.
		if (!businessResponseArrayList.contains(listener)) {
			businessResponseArrayList.add(listener);
		}
	}

	public void removeResponseListener(BusinessResponse listener) {
		businessResponseArrayList.remove(listener);
	}

	/** Posts the request name with its fields; the reply comes to onReply, then to the listeners. */
	protected void post(String name, JSONObject fields) {
		try {
			// A session the caller put in the fields is kept. Otherwise the current SESSION's uid
			// and sid are added.
			if (!fields.has("session")) {
				SESSION session = SESSION.getInstance();
				JSONObject sessionJson = new JSONObject();
				sessionJson.put("uid", session.uid);
				sessionJson.put("sid", session.sid);
				fields.put("session", sessionJson);
			}
		} catch (JSONException e) {
		}
		Map<String, Object> params = new HashMap<String, Object>();
		// The whole request travels as one form field, e.g.
		// json={"pagination":{"page":1,"count":10},"session":{"uid":…,"sid":…}}.
		params.put("json", fields.toString());
		BeeCallback cb = new BeeCallback() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The reply goes through the model's own callback, so status handling runs before
				// any listener.
				BaseModel.this.callback(url, jo, status);
			}
		};
		cb.url(BeeQuery.getAbsoluteUrl(name)).params(params);
		aq.ajax(cb);
	}

	/** The fields of a paged request. */
	protected JSONObject pagination(int page, int count) {
		JSONObject fields = new JSONObject();
		try {
			JSONObject pagination = new JSONObject();
			pagination.put("page", page);
			pagination.put("count", count);
			fields.put("pagination", pagination);
		} catch (JSONException e) {
		}
		return fields;
	}

	/** Makes one item of a reply's list: a protocol class's fromJson. */
	protected interface ItemReader<T> {
		T fromJson(JSONObject json) throws JSONException;
	}

	/** Adds the items of the data's array under key to the list, emptied first when replace is set. */
	protected static <T> void readList(JSONObject data, String key, ArrayList<T> list, boolean replace,
			ItemReader<T> reader) throws JSONException {
		if (replace) {
			list.clear();
		}
		// A missing key leaves the list as it is, or empty when replace is set.
		JSONArray array = data.optJSONArray(key);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// A bad element throws out of the loop, and the items read before it stay in the
				// list.
				list.add(reader.fromJson(array.getJSONObject(i)));
			}
		}
	}

	/** The reply's paging, or the one before when the reply has none. */
	protected static PAGINATED readPaginated(JSONObject jo, PAGINATED before) throws JSONException {
		JSONObject paginated = jo.optJSONObject("paginated");
		return paginated == null ? before : PAGINATED.fromJson(paginated);
	}

	public void callback(String url, JSONObject jo, AjaxStatus status) {
		// A null reply (no JSON, e.g. a network failure) shows the network error toast. Neither
		// onReply nor the listeners run.
		if (jo == null) {
			toast(mContext.getString(R.string.error_network));
			return;
		}
		try {
			responseStatus = STATUS.fromJson(jo.optJSONObject("status"));
			// A failed status still reaches onReply and the listeners after the error toast, so
			// they must check responseStatus themselves.
			if (responseStatus.succeed != 1) {
				toast(responseStatus.error_desc);
			}
			onReply(url, jo);
			OnMessageResponse(url, jo, status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Fills the model's fields from a reply, before the listeners see it. */
	protected void onReply(String url, JSONObject jo) throws JSONException {
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Iterates over a copy, so a listener may remove itself or add another during its call.
		for (BusinessResponse listener : new ArrayList<BusinessResponse>(businessResponseArrayList)) {
			listener.OnMessageResponse(url, jo, status);
		}
	}

	private void toast(String text) {
		ToastView toast = new ToastView(mContext, text);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
