/*
 * Inflates a prize item holding an image and a count label, and exposes both as public fields.
 * setData applies the item's background drawable.
 */
package com.braneza.ecmobile.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.GOODSTIME;
import com.braneza.nineshop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PrizeCell extends LinearLayout
{	
	public LinearLayout prize_goods_item;
	public ImageView prize_goods_image;
	public TextView prize_goods_num;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	private SharedPreferences shared;


	public PrizeCell(Context context)
	{
		super(context);
		mContext = context;
		
		//inflating view
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated into this view itself, so the lookups below search its own
		// children.
		inflater.inflate(R.layout.e3_prize_cell, this);
		
		prize_goods_item = (LinearLayout) this.findViewById(R.id.prize_goods_item);
		prize_goods_image = (ImageView) this.findViewById(R.id.prize_goods_image);
		prize_goods_num = (TextView) this.findViewById(R.id.prize_goods_num);
		
	}
	
	/**
	 * Sets the background to a fixed drawable on every bind, so a reused cell drops any background
	 * set on it earlier.
	 */
	public void setData(GOODSTIME good)
	{
		prize_goods_item.setBackgroundResource(R.drawable.f_wbg);
		
	}
}
