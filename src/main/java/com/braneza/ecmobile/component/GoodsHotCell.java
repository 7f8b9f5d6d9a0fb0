/*
 * Shows a full-width banner image and routes a tap by the item's action. "goods" opens the product
 * detail screen with action_id as the id. "category" opens the goods list with a filter holding
 * that category id and the theme as its title. Any other action does nothing on tap.
 */
package com.braneza.ecmobile.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braneza.ecmobile.activity.B0_ArticleGoodsActivity;
import com.braneza.ecmobile.activity.B2_ProductDetailActivity;
import com.braneza.ecmobile.protocol.FILTER;
import com.braneza.ecmobile.protocol.GOODSHOT;
import com.braneza.mobile.EcmobileApp;
import com.braneza.nineshop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;

public class GoodsHotCell extends LinearLayout
{
	public FrameLayout goods_hot_cell;
	public ImageView goods_hot_cell_image;
	public ImageView goods_hot_cell_sign;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	
	public GoodsHotCell(Context context)
	{
		super(context);
		mContext = context;
		
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.b0_index_hot_cell, this);
		
		goods_hot_cell = (FrameLayout) this.findViewById(R.id.goods_hot_cell);
		goods_hot_cell_image = (ImageView) this.findViewById(R.id.goods_hot_cell_image);
		goods_hot_cell_sign = (ImageView) this.findViewById(R.id.goods_hot_cell_sign);
		
		// The context must be an Activity, because its window supplies the screen width used
		// below.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// Height keeps a 750:340 ratio to the screen width and is truncated to int; for example,
		// 1080 px wide gives 1080 / 750 * 340 = 489.6, so 489 px.
		int height = (int) (1.0 * width / 750 * 340);

		LinearLayout.LayoutParams flp = new LayoutParams(width, height);
		goods_hot_cell.setLayoutParams(flp);
		
		LinearLayout.LayoutParams flpImage = new LayoutParams(width, height);
		goods_hot_cell_image.setLayoutParams(flpImage);

	}
	
	public void setData(final GOODSHOT goods)
	{
		imageLoader.displayImage(goods.img, goods_hot_cell_image , EcmobileApp.options);

		setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				if (goods.action.equals("goods"))
				{
					Intent intent = new Intent(mContext, B2_ProductDetailActivity.class);
					// The id extra is stored as an Integer produced by Integer.valueOf.
					intent.putExtra("good_id", Integer.valueOf(goods.action_id));
					mContext.startActivity(intent);	
				}
				else if (goods.action.equals("category"))
				{
					Intent it = new Intent(mContext, B0_ArticleGoodsActivity.class);
					FILTER filter = new FILTER();
					filter.category_id = String.valueOf(goods.action_id);
					try {
						// The filter travels as a JSON string. If serialising throws, both extras
						// are skipped, but the list screen still opens.
						it.putExtra("filter", filter.toJson().toString());
						it.putExtra("category_name", String.valueOf(goods.theme));
					} catch (JSONException e) {
					}
					mContext.startActivity(it);
				}
				
			}
			
		});
	}
	
	
}
