package com.umeng.socialize.sso;

/**
 * Stand-in for the Umeng share SDK (SinaSsoHandler): the Sina Weibo sign-in handler (does nothing here).
 */
public class SinaSsoHandler extends UMSsoHandler {
}
