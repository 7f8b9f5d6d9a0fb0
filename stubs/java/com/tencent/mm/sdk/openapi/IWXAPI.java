package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's IWXAPI (billing). See WXAPIFactory: WeChat is not installed here.
 */
public interface IWXAPI {
	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	boolean registerApp(String appId);

	/**
	 * Takes a PayReq only, where the SDK's sendReq accepts any BaseReq.
	 */
	boolean sendReq(PayReq req);
}
