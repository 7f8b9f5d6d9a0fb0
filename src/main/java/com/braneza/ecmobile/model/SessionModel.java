package com.braneza.ecmobile.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.SESSION;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base of sign-up and find password: asks for a verification code, and a successful reply that
 * carries a session logs the user in (the session goes to SESSION and to the "userInfo" preferences).
 */
public abstract class SessionModel extends BaseModel {

	public SessionModel(Context context) {
		super(context);
	}

	public void verify(String name, String key) {
		JSONObject fields = new JSONObject();
		try {
			fields.put("name", name);
			fields.put("key", key);
		} catch (JSONException e) {
		}
		post(ProtocolConst.VERIFY, fields);
	}

	@Override
	protected void onReply(String url, JSONObject jo) throws JSONException {
		JSONObject data = jo.optJSONObject("data");
		JSONObject sessionJson = data == null ? null : data.optJSONObject("session");
		// A failed reply, or one with no session (such as a plain verify answer), changes nothing.
		if (responseStatus.succeed != 1 || sessionJson == null) {
			return;
		}
		SESSION session = SESSION.getInstance();
		// Missing values become "", which LoginModel treats as logged out.
		session.uid = sessionJson.optString("uid");
		session.sid = sessionJson.optString("sid");
		// The same "userInfo" preferences and keys that LoginModel reads on a restart.
		SharedPreferences shared = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString("uid", session.uid);
		editor.putString("sid", session.sid);
		// commit writes synchronously, so an app restarted right after still finds the session.
		editor.commit();
	}
}
