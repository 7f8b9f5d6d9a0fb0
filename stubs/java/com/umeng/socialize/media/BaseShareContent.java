package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK (the share contents' common base): title, text, link and image of one platform's share.
 */
public class BaseShareContent {

	private String mTitle;
	private String mTargetUrl;
	private String mShareContent;
	private UMImage mShareImage;

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTargetUrl(String url) {
		mTargetUrl = url;
	}

	public String getTargetUrl() {
		return mTargetUrl;
	}

	public void setShareContent(String text) {
		mShareContent = text;
	}

	public String getShareContent() {
		return mShareContent;
	}

	/**
	 * The image is only stored: unlike Umeng, nothing here shares it.
	 */
	public void setShareImage(UMImage image) {
		mShareImage = image;
	}
}
