package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK (SinaShareContent): the Sina Weibo share content.
 */
public class SinaShareContent extends BaseShareContent {
}
