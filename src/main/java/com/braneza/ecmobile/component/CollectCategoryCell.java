/*
 * Holds the item container and name view of a collection category row, found after inflation.
 */
package com.braneza.ecmobile.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.nineshop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CollectCategoryCell extends LinearLayout {
	public LinearLayout category_item;
	public TextView category_name;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	public CollectCategoryCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must be called after the children exist; the two fields are null before.
	 */
	public void init(){
		category_item = (LinearLayout) findViewById(R.id.collect_category_item);
		category_name = (TextView) findViewById(R.id.collect_category_name);
	}
}
