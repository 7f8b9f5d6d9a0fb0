/*
 * Shows a time-limited offer: the discount followed by a suffix character, the time-limit price,
 * and a photo chosen by the saved image preferences. A tap opens the product detail screen for the
 * offer's goods id.
 */
package com.braneza.ecmobile.component;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.activity.B2_ProductDetailActivity;
import com.braneza.ecmobile.protocol.GOODSTIME;
import com.braneza.mobile.EcmobileApp;
import com.braneza.nineshop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsTimeCell extends RelativeLayout implements BusinessResponse
{
	public LinearLayout item;
	public ImageView image;
	public TextView desc;
	public TextView price;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	private SharedPreferences shared;

	
	public GoodsTimeCell(Context context)
	{
		super(context);
		mContext = context;
		
		//inflating view
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.b0_index_time_goods_cell, this);
		
		item = (LinearLayout) this.findViewById(R.id.goods_time_item);
		image = (ImageView) this.findViewById(R.id.goods_time_image);
		desc = (TextView) this.findViewById(R.id.goods_time_desc);
		price = (TextView) this.findViewById(R.id.goods_time_price);
		
	}
	
	/**
	 * Binds one offer and replaces the click listener on each call, so a reused cell opens the
	 * latest offer.
	 */
	public void setData(final GOODSTIME goods)
	{
		// The discount value is printed exactly as received, followed by a fixed suffix; no
		// scaling or rounding is done here.
		desc.setText(goods.discount + "折");
		price.setText("￥" + goods.time_limit_price);
		
		shared=getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// "high" loads thumb and "low" loads small. Otherwise, netType "wifi" (the default) loads
		// thumb and any other netType loads small, with "mind" as the default imageType.
		String imageType = shared.getString("imageType", "mind");
		
		// When thumb or small is missing, no load starts and the image view keeps what it showed
		// before.
		if (goods != null && goods.img != null && goods.img.thumb != null && goods.img.small != null)
		{
			
			if (imageType.equals("high"))
			{
				imageLoader.displayImage(goods.img.thumb, image, EcmobileApp.options);
			}
			else if (imageType.equals("low"))
			{
				imageLoader.displayImage(goods.img.small, image, EcmobileApp.options);
			}
			else
			{
				String netType = shared.getString("netType", "wifi");
				if (netType.equals("wifi"))
				{
					imageLoader.displayImage(goods.img.thumb, image, EcmobileApp.options);
				}
				else
				{
					imageLoader.displayImage(goods.img.small, image, EcmobileApp.options);
				}
			}
			
			
		}
		
		setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(mContext, B2_ProductDetailActivity.class);
				intent.putExtra("good_id", goods.goods_id);
				mContext.startActivity(intent);
			}

		});
	}

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
	}
}
