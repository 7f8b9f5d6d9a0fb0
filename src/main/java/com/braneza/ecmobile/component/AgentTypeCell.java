/*
 * A full-width selectable image cell. It inflates its layout, finds the frame, image and
 * check-mark views, and sizes the frame and image to the screen width at a fixed aspect ratio.
 * bCheck is a public flag for callers, and setData has no body.
 */
package com.braneza.ecmobile.component;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braneza.ecmobile.protocol.AGENTTYPE;
import com.braneza.nineshop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AgentTypeCell extends LinearLayout {
	public FrameLayout item;
	public ImageView image;
	public ImageView check;
	public boolean bCheck = false; // 是否勾选
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	
	public AgentTypeCell(Context context) {
		super(context);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.e9_agentopen_cell, this);	
		
		item = (FrameLayout) findViewById(R.id.open_one_item);
		image = (ImageView) findViewById(R.id.open_one_image);
		check = (ImageView) findViewById(R.id.open_one_check);
		
		// The context must be an Activity, or the cast on the next line throws ClassCastException.
		DisplayMetrics dm = new DisplayMetrics();
		 ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		 
		 int width = dm.widthPixels;
		 int image_w = 670;
		 int image_h = 220;
		 // The height keeps a 670:220 ratio to the screen width. For example, width 1080 gives
		 // 1080/670×220 ≈ 354.6, and the int cast truncates that to 354.
		 int h = (int)((double)width/(double)image_w * (double)image_h);
		 
		 // The frame and the image get separate params objects of the same width and height.
		 LinearLayout.LayoutParams params_item = new LinearLayout.LayoutParams(width,h);
		 item.setLayoutParams(params_item);
		 
		 LinearLayout.LayoutParams params_image = new LinearLayout.LayoutParams(width,h);
		 image.setLayoutParams(params_image);
		
	}
	
	public void setData(AGENTTYPE agent) {
	}
	
}
