package com.braneza.mobile;

import android.content.Context;

import com.braneza.nineshop.R;

/*
 * Stand-in: the maker's app registration service is not to be had, so registerApp answers
 * onRegisterResponse(false) at once. The WeChat and Tencent keys are placeholders in
 * res/values/strings_framework.xml.
 */

/**
 * The app's registration and the keys of the share and payment platforms.
 */
public class EcmobileManager {

	public interface RegisterApp {
		void onRegisterResponse(boolean success);
	}

	public static void registerApp(RegisterApp callback) {
		// This answers false synchronously, on the caller's thread, before registerApp returns. No
		// later callback follows.
		callback.onRegisterResponse(false);
	}

	/**
	 * Each key is read from the string resources through the given context.
	 */
	public static String getWeixinAppId(Context context) {
		return context.getString(R.string.weixin_app_id);
	}

	public static String getWeixinAppKey(Context context) {
		return context.getString(R.string.weixin_app_key);
	}

	public static String getTencentKey(Context context) {
		return context.getString(R.string.tencent_key);
	}

	public static String getTencentSecret(Context context) {
		return context.getString(R.string.tencent_secret);
	}
}
