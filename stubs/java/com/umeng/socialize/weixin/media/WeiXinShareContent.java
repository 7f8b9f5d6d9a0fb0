package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

/**
 * Stand-in for the Umeng share SDK (WeiXinShareContent): the WeChat friends share content.
 */
public class WeiXinShareContent extends BaseShareContent {
}
