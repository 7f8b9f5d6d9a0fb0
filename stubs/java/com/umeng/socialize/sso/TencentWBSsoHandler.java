package com.umeng.socialize.sso;

/**
 * Stand-in for the Umeng share SDK (TencentWBSsoHandler): the Tencent Weibo sign-in handler (does nothing here).
 */
public class TencentWBSsoHandler extends UMSsoHandler {
}
