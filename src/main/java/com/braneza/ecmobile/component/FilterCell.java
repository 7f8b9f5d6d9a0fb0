/*
 * Holds references to a filter item's frame, image, selection marker and name label, looked up
 * among the children this view was inflated with; callers read and write the public fields
 * directly.
 */
package com.braneza.ecmobile.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.nineshop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FilterCell extends LinearLayout
{
    public FrameLayout filter_item;
    public ImageView filter_image;
    public ImageView filter_select;
    public TextView filter_name;
    
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    
	public FilterCell(Context context, AttributeSet attrs) 
	{
		super(context,attrs);
		
	}
	
	/**
	 * Call this only once the child views exist, because findViewById returns null for any id not
	 * yet in this view's hierarchy.
	 */
	public void init()
	{
	    filter_item = (FrameLayout) findViewById(R.id.filter_item);
	    filter_image = (ImageView) findViewById(R.id.filter_image);
	    filter_select = (ImageView) findViewById(R.id.filter_select);
	    filter_name = (TextView) findViewById(R.id.filter_name);
	}
	

	
}
