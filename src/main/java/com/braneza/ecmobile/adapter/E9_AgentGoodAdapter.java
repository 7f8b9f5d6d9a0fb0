/*
 * Feeds a list view with goods rows, each showing a name, a struck-through market price, a shop
 * price and a discount, each price prefixed by the app's currency unit string. getView recycles
 * rows by keeping a ViewHolder in each row's tag, so child lookups happen only when a row is first
 * inflated. On every bind it reads the "userInfo" preferences to choose between the thumb and
 * small image URL.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.AGENTGOODS;
import com.braneza.mobile.EcmobileApp;
import com.braneza.nineshop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class E9_AgentGoodAdapter extends BaseAdapter{
	/**
	 * Caches a row's child views once per inflated row, so rebinding a recycled row skips
	 * findViewById.
	 */
	class ViewHolder
	{
	    public TextView goodsName, goods_price,market_price,rebateMoney;
	    public ImageView goodsImage;
	    public LinearLayout bak;
	}
	private Context context;
	public List <AGENTGOODS> list;
	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call, not set up in the constructor.
	 */
	private SharedPreferences shared; 
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public E9_AgentGoodAdapter(Context context, List<AGENTGOODS> list) {
        	this.context = context;
        	this.list = list;
        	inflater = LayoutInflater.from(context);
	}
	 @Override
	public int getCount() {
		return list.size();
	 }
		
	 @Override
	public Object getItem(int position) {
		return list.get(position);
	 }
	
	 @Override
	public long getItemId(int position) {
		// The id is only the position, so it changes whenever items are inserted or removed before
		// it.
		return position;
	 }
	
	 @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// A null convertView means a new row: inflate it and attach a holder. Otherwise the tag is
		// assumed to be a ViewHolder, which holds as long as every recycled row came from this
		// method.
		if (convertView == null) {
			holder = new ViewHolder();
	        convertView = inflater.inflate(R.layout.e9_agentgoods_cell, null);	
	    	holder.goodsImage = (ImageView) convertView.findViewById(R.id.goodsImage);
	    	holder.goodsName = (TextView) convertView.findViewById(R.id.goodsName); 
	    	holder.market_price = (TextView) convertView.findViewById(R.id.market_price);
	    	holder.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
	    	holder.rebateMoney = (TextView) convertView.findViewById(R.id.rebateMoney);
	    	
	    	// 中划线
	    	holder.market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);   
	    	holder.market_price.getPaint().setAntiAlias(true);
	    	convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
		
		AGENTGOODS goods = list.get(position);
		
		 // Each price is the unit string followed by the raw value, e.g. unit U and shop_price
		 // "99.00" display as "U99.00".
		 String yuan = context.getResources().getString(R.string.app_yuan_unit);
		
		// 商品名称
		holder.goodsName.setText(goods.goods_name);  
		// 市场价
		holder.market_price.setText(yuan+goods.market_price);
		// 商城价
		holder.goods_price.setText(yuan+goods.shop_price);
		//返利价格
		holder.rebateMoney.setText(yuan+goods.discount);
		
		
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// The default "mind" matches neither "high" nor "low", so an unset preference falls
		// through to the network-based choice.
		String imageType = shared.getString("imageType", "mind");
		
		// An image loads only when both the thumb and small URLs are present. Otherwise the image
		// view is left as it was.
		if (goods!=null && goods.img!=null && goods.img.thumb!=null && goods.img.small!=null){
			 if(imageType.equals("high")){//高清
					imageLoader.displayImage(goods.img.thumb, holder.goodsImage, EcmobileApp.options);   
			   }else if(imageType.equals("low")){ //流畅
				    imageLoader.displayImage(goods.img.small, holder.goodsImage, EcmobileApp.options);  
			   }else{                                                //智能
					// Any stored netType other than "wifi" gets the small image. A missing key
					// counts as wifi and gets thumb.
					String netType = shared.getString("netType", "wifi"); 
					   if(netType.equals("wifi")){
						   imageLoader.displayImage(goods.img.thumb, holder.goodsImage, EcmobileApp.options);  
					   }else{
						   imageLoader.displayImage(goods.img.small, holder.goodsImage, EcmobileApp.options);  
					   }
			   }
		}
		
	    return convertView;
	}
}
