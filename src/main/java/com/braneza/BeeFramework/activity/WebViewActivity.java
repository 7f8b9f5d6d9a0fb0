/*
 * Opens a web page inside the app. The "weburl" extra is loaded into a WebView under a top bar
 * whose text is the "webtitle" extra, and the back arrow closes the screen.
 */
package com.braneza.BeeFramework.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.nineshop.R;

/**
 * Shows the web page "weburl" under the top bar titled "webtitle". Links open in the same view.
 */
public class WebViewActivity extends BaseActivity {

	private ImageView back;
	private TextView title;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		String weburl = getIntent().getStringExtra("weburl");
		String webtitle = getIntent().getStringExtra("webtitle");

		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(webtitle);
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		webView = (WebView) findViewById(R.id.web_view);
		// Loading the tapped address here and returning true keeps every followed link inside this
		// WebView, instead of letting the system pick an app for it.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(weburl);
	}
}
