package com.umeng.socialize.sso;

/**
 * Stand-in for the Umeng share SDK (UMSsoHandler): a platform's sign-in handler. No platform is to be had here, so adding one
 * to the SDK does nothing.
 */
public class UMSsoHandler {

	public void addToSocialSDK() {
	}
}
