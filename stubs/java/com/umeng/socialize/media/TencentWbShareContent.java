package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK (TencentWbShareContent): the Tencent Weibo share content.
 */
public class TencentWbShareContent extends BaseShareContent {
}
