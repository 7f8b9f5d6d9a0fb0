package com.braneza.ecmobile.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.SESSION;

/**
 * The login state. Building one takes the session kept in the "userInfo" preferences (by sign-up
 * or find password) into SESSION when SESSION has none yet, so a restarted app stays logged in.
 */
public class LoginModel extends BaseModel {

	public LoginModel(Context context) {
		super(context);
		SESSION session = SESSION.getInstance();
		// A null or empty uid counts as logged out. Only then are the stored values read, so a
		// live session is never overwritten.
		if (session.uid == null || session.uid.equals("")) {
			SharedPreferences shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			// With nothing stored, uid and sid both become "", which still reads as logged out.
			session.uid = shared.getString("uid", "");
			session.sid = shared.getString("sid", "");
		}
	}
}
