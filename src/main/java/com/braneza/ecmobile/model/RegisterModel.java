package com.braneza.ecmobile.model;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up: asks for a verification code, then registers; a successful sign-up logs the user in.
 */
public class RegisterModel extends SessionModel {

	public RegisterModel(Context context) {
		super(context);
	}

	public void signup(String name, String password, String code, JSONArray field) {
		JSONObject fields = new JSONObject();
		try {
			fields.put("name", name);
			fields.put("password", password);
			fields.put("code", code);
			// The extra sign-up fields go as a nested array. A null array removes the key, so no
			// "field" is sent.
			fields.put("field", field);
		} catch (JSONException e) {
		}
		post(ProtocolConst.SIGNUP, fields);
	}
}
