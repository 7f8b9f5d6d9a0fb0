/*
 * Shows one product's name, shop price and photo, with the photo size chosen from saved image
 * preferences. A tap opens the product detail screen for that product's goods id.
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
import com.braneza.ecmobile.protocol.SIMPLEGOODS;
import com.braneza.mobile.EcmobileApp;
import com.braneza.nineshop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsRecCell extends RelativeLayout implements BusinessResponse
{
	public LinearLayout item;
	public ImageView image;
	public TextView desc;
	public TextView price;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	private SharedPreferences shared;
	
	public GoodsRecCell(Context context)
	{
		super(context);
		mContext = context;
		
		//inflating view
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.c0_shopping_cart_rec_cell, this);
		
		item = (LinearLayout) this.findViewById(R.id.shop_rec_item);
		image = (ImageView) this.findViewById(R.id.shop_rec_image);
		desc = (TextView) this.findViewById(R.id.shop_rec_name);
		price = (TextView) this.findViewById(R.id.shop_rec_price);
		
	}
	
	/**
	 * Binds one product and replaces the click listener, so a reused cell always opens the latest
	 * product.
	 */
	public void setData(final SIMPLEGOODS goods)
	{
		desc.setText(goods.name);
		// The price is shop_price with a yuan sign in front and no further formatting.
		price.setText("￥" + goods.shop_price);
		
		// Preferences are read on every bind, so a changed image setting takes effect for cells
		// bound afterwards.
		shared=getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String imageType = shared.getString("imageType", "mind");
		
		// An image is shown only when both URLs exist; otherwise the placeholder replaces whatever
		// it last displayed.
		if (goods != null && goods.img != null && goods.img.thumb != null && goods.img.small != null)
		{
			
			// imageType "high" uses thumb and "low" uses small. Any other value, including the
			// default "mind", falls back to netType, where "wifi" (the default) uses thumb and
			// anything else uses small.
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
		else
		{
			imageLoader.displayImage(null, image, EcmobileApp.options);
		}
		
		setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(mContext, B2_ProductDetailActivity.class);
				// The detail screen receives the id under the key "good_id", the same key
				// GoodsCell and GoodsTimeCell use.
				intent.putExtra("good_id", goods.goods_id);
				mContext.startActivity(intent);
			}

		});
		

	}

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
	}
}
