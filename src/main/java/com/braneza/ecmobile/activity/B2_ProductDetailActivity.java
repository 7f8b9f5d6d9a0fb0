/*
 * Shows one good. onCreate reads the "good_id" int extra and asks GoodDetailModel for that good's
 * detail. When a GOODSDETAIL reply with succeed 1 arrives, the name, prices, sales count and
 * thumbnail are filled from the model's goodDetail. A failed reply leaves the views as the layout
 * drew them.
 */
package com.braneza.ecmobile.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.model.GoodDetailModel;
import com.braneza.ecmobile.model.ProtocolConst;
import com.braneza.ecmobile.protocol.SIMPLEGOODS;
import com.braneza.mobile.EcmobileApp;
import com.braneza.nineshop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One good, whose id arrives in the "good_id" int extra: its picture, name, prices and sales.
 */
public class B2_ProductDetailActivity extends BaseActivity implements BusinessResponse
{
	private TextView title;
	private ImageView back;

	private ImageView goods_image;
	private TextView goods_name;
	private TextView goods_price;
	private TextView goods_marketprice;
	private TextView goods_buynum;

	private GoodDetailModel dataModel;
	private int goodId;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.b2_product_detail);

		title = (TextView)findViewById(R.id.top_view_text);
		title.setText(getResources().getString(R.string.screens_product_detail));
		back = (ImageView)findViewById(R.id.top_view_back);
		back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		goods_image = (ImageView)findViewById(R.id.product_detail_image);
		goods_name = (TextView)findViewById(R.id.product_detail_name);
		goods_price = (TextView)findViewById(R.id.product_detail_price);
		goods_marketprice = (TextView)findViewById(R.id.product_detail_marketprice);
		goods_buynum = (TextView)findViewById(R.id.product_detail_buynum);

		// The market price is drawn struck through.
		goods_marketprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		goods_marketprice.getPaint().setAntiAlias(true);

		// A missing extra gives id 0, which is still sent as the request.
		goodId = getIntent().getIntExtra("good_id", 0);

		dataModel = new GoodDetailModel(this);
		dataModel.addResponseListener(this);
		dataModel.fetchGoodDetail(goodId);
	}

	public void setGoodDetail()
	{
		SIMPLEGOODS goods = dataModel.goodDetail;
		// The unit string goes before each price and the buy-count string after the count. For
		// example, shop_price 9.90 shows as the unit then 9.90, and buy_num 12 shows as 12 then
		// the buy-count text.
		String yuan = getResources().getString(R.string.app_yuan_unit);
		String buynum = getResources().getString(R.string.gooddetail_buynum);

		goods_name.setText(goods.name);
		goods_price.setText(yuan + goods.shop_price);
		goods_marketprice.setText(yuan + goods.market_price);
		goods_buynum.setText(goods.buy_num + buynum);

		// Without an image or a thumbnail address, the image view keeps what the layout gave it.
		// Otherwise Universal Image Loader fetches the thumbnail with the app-wide display
		// options.
		if (goods.img != null && goods.img.thumb != null)
		{
			imageLoader.displayImage(goods.img.thumb, goods_image, EcmobileApp.options);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		// Only successful replies fill the views, so a failed fetch never reads goodDetail here.
		if (url.endsWith(ProtocolConst.GOODSDETAIL) && dataModel.responseStatus.succeed == 1)
		{
			setGoodDetail();
		}
	}
}
