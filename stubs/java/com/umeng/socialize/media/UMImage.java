package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the Umeng share SDK (UMImage): the address of a shared image.
 */
public class UMImage {

	private String mUrl;

	public UMImage(Context context, String url) {
		mUrl = url;
	}
}
