package com.braneza.ecmobile.model;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Find password: asks for a verification code, then sets a new password; success logs the user in.
 */
public class FindPwdModel extends SessionModel {

	public FindPwdModel(Context context) {
		super(context);
	}

	/**
	 * SessionModel handles the reply: one carrying a session logs the user in with the new
	 * password.
	 */
	public void findpass(String name, String password, String code) {
		JSONObject fields = new JSONObject();
		try {
			fields.put("name", name);
			fields.put("password", password);
			fields.put("code", code);
		} catch (JSONException e) {
		}
		post(ProtocolConst.FINDPWD, fields);
	}
}
