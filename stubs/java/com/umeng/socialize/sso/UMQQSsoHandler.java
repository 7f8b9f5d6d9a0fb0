package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * Stand-in for the Umeng share SDK (UMQQSsoHandler): the QQ sign-in handler (does nothing here).
 */
public class UMQQSsoHandler extends UMSsoHandler {

	private String mTargetUrl;

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}

	public void setTargetUrl(String url) {
		mTargetUrl = url;
	}
}
