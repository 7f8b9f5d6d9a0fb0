/*
 * A tappable category tile. The constructor inflates a layout into the cell and finds its name and
 * image views. setData shows a CATEGORY's name and image URL and installs a click handler. A tap
 * opens the goods list screen with the category id packed into a FILTER as JSON, plus the category
 * name.
 */
package com.braneza.ecmobile.component;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.activity.B0_ArticleGoodsActivity;
import com.braneza.ecmobile.protocol.CATEGORY;
import com.braneza.ecmobile.protocol.FILTER;
import com.braneza.mobile.EcmobileApp;
import com.braneza.nineshop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryCell extends RelativeLayout implements BusinessResponse {
	public LinearLayout item;
	public ImageView image;
	public TextView name;

	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	
	public CategoryCell(Context context) {
		super(context);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.d0_category_right_cell, this);	
		
		item = (LinearLayout) findViewById(R.id.category_item);
		image = (ImageView) findViewById(R.id.category_image);
		name = (TextView) findViewById(R.id.category_name);
	}
	
	/**
	 * Can be called again to rebind the cell; each call replaces the earlier click listener.
	 */
	public void setData(final CATEGORY category) {
		name.setText(category.name);
		
		imageLoader.displayImage(category.imgurl, image, EcmobileApp.options);
		
		// The listener is on the whole cell, so a tap anywhere on it triggers the navigation.
		setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
            	// startActivity sits inside the try, so if filter.toJson throws JSONException, the
            	// exception is swallowed and no screen opens.
            	try {
            		Intent it = new Intent(mContext, B0_ArticleGoodsActivity.class);
            		FILTER filter = new FILTER();
            		// The numeric category id is sent as a string inside the filter JSON.
            		filter.category_id = String.valueOf(category.id);
            		it.putExtra("filter", filter.toJson().toString());
            		it.putExtra("category_name", category.name);
	            	mContext.startActivity(it);
				} catch (JSONException e) {
				}
            }
        });
	
	}

	/**
	 * Empty, so network responses routed to this cell have no effect.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
	}
	
}
