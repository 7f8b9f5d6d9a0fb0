package com.braneza.ecmobile.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.SESSION;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up: asks for a verification code, then registers; a successful sign-up logs the user in
 * (the session goes to SESSION and to the "userInfo" preferences).
 */
public class RegisterModel extends BaseModel {

	public RegisterModel(Context context) {
		super(context);
	}

	public void signup(String name, String password, String code, JSONArray field) {
		JSONObject fields = new JSONObject();
		try {
			fields.put("name", name);
			fields.put("password", password);
			fields.put("code", code);
			fields.put("field", field);
		} catch (JSONException e) {
		}
		post(ProtocolConst.SIGNUP, fields);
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
		if (responseStatus.succeed != 1 || data == null) {
			return;
		}
		if (url.endsWith(ProtocolConst.SIGNUP)) {
			JSONObject sessionJson = data.optJSONObject("session");
			if (sessionJson != null) {
				SESSION session = SESSION.getInstance();
				session.uid = sessionJson.optString("uid");
				session.sid = sessionJson.optString("sid");
				SharedPreferences shared = mContext.getSharedPreferences("userInfo", 0);
				SharedPreferences.Editor editor = shared.edit();
				editor.putString("uid", session.uid);
				editor.putString("sid", session.sid);
				editor.commit();
			}
		}
	}
}
