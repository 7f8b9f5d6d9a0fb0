/*
 * Shows a good's description. The "id" int extra goes to GoodDetailModel.fetchGoodDesc, and when
 * the GOODSDESC reply arrives, the model's goodsDesc HTML is rendered in the WebView.
 */
package com.braneza.ecmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.model.GoodDetailModel;
import com.braneza.ecmobile.model.ProtocolConst;
import com.braneza.nineshop.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The description page (HTML) of the good whose id arrives in the "id" int extra.
 */
public class B6_ProductDescActivity extends BaseActivity implements BusinessResponse
{
	private TextView title;
	private ImageView back;
	private WebView webView;

	private GoodDetailModel dataModel;
	private int goodId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.b6_product_desc);

		title = (TextView)findViewById(R.id.top_view_text);
		title.setText(getResources().getString(R.string.screens_product_desc));
		back = (ImageView)findViewById(R.id.top_view_back);
		back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		webView = (WebView)findViewById(R.id.product_desc_web);

		// The id is 0 when the extra is absent.
		goodId = getIntent().getIntExtra("id", 0);

		dataModel = new GoodDetailModel(this);
		dataModel.addResponseListener(this);
		dataModel.fetchGoodDesc(goodId);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		if (url.endsWith(ProtocolConst.GOODSDESC))
		{
			// The check is on the URL alone, so a reply whose succeed is not 1 also loads whatever
			// goodsDesc holds at that point. The HTML is given as a UTF-8 string with no base URL.
			webView.loadDataWithBaseURL(null, dataModel.goodsDesc, "text/html", "utf-8", null);
		}
	}
}
