package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK (QQShareContent): the QQ share content.
 */
public class QQShareContent extends BaseShareContent {
}
