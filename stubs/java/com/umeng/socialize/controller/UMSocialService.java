package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

/**
 * Stand-in for the Umeng share SDK (UMSocialService). No share platform is to be had here: openShare hands the title, text and
 * link of the last media set with setShareMedia to Android's share chooser (ACTION_SEND).
 */
public class UMSocialService {

	private SocializeConfig mConfig = new SocializeConfig();
	private BaseShareContent mShareMedia;

	public SocializeConfig getConfig() {
		return mConfig;
	}

	public void setShareMedia(BaseShareContent media) {
		mShareMedia = media;
	}

	public void openShare(Activity activity, boolean forceLogin) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, mShareMedia.getTitle());
		send.putExtra(Intent.EXTRA_TEXT, mShareMedia.getShareContent() + " " + mShareMedia.getTargetUrl());
		activity.startActivity(Intent.createChooser(send, mShareMedia.getTitle()));
	}
}
