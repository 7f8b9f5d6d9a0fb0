/*
 * Holds the views of a left-side category row, found by name after inflation.
 */
package com.braneza.ecmobile.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.nineshop.R;

public class CategoryLeftCell extends LinearLayout {
	public FrameLayout category_item;
	public ImageView category_image;
	public TextView category_name;
	public ImageView category_line;
	
	/**
	 * Used when inflating from XML, since it takes the AttributeSet.
	 */
	public CategoryLeftCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Call once the children exist; until then every field stays null.
	 */
	public void init(){
		category_item = (FrameLayout) findViewById(R.id.category_item);
		category_image = (ImageView) findViewById(R.id.category_image);
		category_name = (TextView) findViewById(R.id.category_name);
		category_line = (ImageView) findViewById(R.id.category_line);
	}
}
