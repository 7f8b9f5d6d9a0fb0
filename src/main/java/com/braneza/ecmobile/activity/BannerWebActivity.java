package com.braneza.ecmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.nineshop.R;

/**
 * The web page of a banner, whose address arrives in the "url" extra.
 */
public class BannerWebActivity extends BaseActivity
{
	private TextView title;
	private ImageView back;
	private WebView webView;

	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.banner_web);

		title = (TextView)findViewById(R.id.top_view_text);
		title.setText(getResources().getString(R.string.screens_banner_web));
		back = (ImageView)findViewById(R.id.top_view_back);
		back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The banner's address as given; this screen sets its title itself.
		url = getIntent().getStringExtra("url");

		webView = (WebView)findViewById(R.id.banner_web);
		// JavaScript is turned on for banner pages. The description and article screens leave the
		// WebView default, which is off.
		webView.getSettings().setJavaScriptEnabled(true);
		// Links of the page open in this view, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}
}
