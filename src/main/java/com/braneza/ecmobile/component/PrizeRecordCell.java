/*
 * Shows one prize record line made of two text views around a name. Only the name is set through
 * setData; the other two text views are exposed as public fields.
 */
package com.braneza.ecmobile.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.nineshop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class PrizeRecordCell extends RelativeLayout implements BusinessResponse
{
	public TextView prize_record_text1;
	public TextView prize_record_name;
	public TextView prize_record_text2;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	
	public PrizeRecordCell(Context context)
	{
		super(context);
		mContext = context;

		//inflating view
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated into this view, so the lookups below search its own children.
		inflater.inflate(R.layout.e3_prize_record_cell, this);
		
		prize_record_text1 = (TextView) this.findViewById(R.id.prize_record_text1);
		prize_record_name = (TextView) this.findViewById(R.id.prize_record_name);
		prize_record_text2 = (TextView) this.findViewById(R.id.prize_record_text2);
		
	}
	
	/**
	 * Replaces the name text on each call; the surrounding text views keep whatever the layout or
	 * a caller set.
	 */
	public void setData(String name)
	{
		prize_record_name.setText(name);
		

	}


	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
	throws JSONException {
		
	}
}
