package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the Umeng share SDK (SocializeConfig): takes the SSO handlers; no platform
 * sign-in is to be had, so it does nothing with them.
 */
public class SocializeConfig {

	public void setSsoHandler(UMSsoHandler handler) {
	}
}
