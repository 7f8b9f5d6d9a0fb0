package com.braneza.mobile;

import android.app.Application;

import com.braneza.BeeFramework.model.BeeQuery;
import com.braneza.nineshop.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: sets up the image loader and its display options, and points the requests at
 * the shop server (server_url).
 */
public class EcmobileApp extends Application {

	/** How every list and cell shows a picture: the logo until it loads, cached in memory and on disk. */
	public static DisplayImageOptions options;

	@Override
	public void onCreate() {
		super.onCreate();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ecmobile_logo)
				.showImageForEmptyUri(R.drawable.ecmobile_logo)
				.showImageOnFail(R.drawable.ecmobile_logo)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		// The loader must be initialised here, before any list or cell asks it to show a picture.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Every request goes to the address in the server_url string resource. Pointing at another
		// server means changing that resource.
		BeeQuery.serverAddress = getString(R.string.server_url);
	}
}
