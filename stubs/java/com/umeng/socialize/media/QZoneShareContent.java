package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK (QZoneShareContent): the QQ Zone share content.
 */
public class QZoneShareContent extends BaseShareContent {
}
