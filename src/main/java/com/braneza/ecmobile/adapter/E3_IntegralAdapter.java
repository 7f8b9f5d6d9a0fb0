/*
 * Binds INTEGRAL records to e3_integral_cell rows showing the goods name, the source name, an
 * amount line and an icon chosen by the record's source code. getView reuses rows through a
 * ViewHolder tag and reads the list by reference on each call.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.INTEGRAL;
import com.braneza.mobile.EcmobileApp;
import com.braneza.nineshop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class E3_IntegralAdapter extends BaseAdapter{

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	private Context context;
	public List<INTEGRAL> list;
	private LayoutInflater inflater;
	private SharedPreferences shared;
	
	public E3_IntegralAdapter(Context c, List<INTEGRAL> l) {
		this.context = c;
		this.list = l;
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
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		E3_IntegralAdapter.ViewHolder holder;
		// When convertView is null, the row is inflated and its four children are cached;
		// otherwise the cached holder is reused.
		if (convertView == null){
			holder = new E3_IntegralAdapter.ViewHolder();
			convertView = inflater.inflate(R.layout.e3_integral_cell, null);
			holder.image = (ImageView) convertView.findViewById(R.id.integral_image);
			holder.name = (TextView) convertView.findViewById(R.id.integral_name);
			holder.source = (TextView) convertView.findViewById(R.id.integral_source);
			holder.num = (TextView) convertView.findViewById(R.id.integral_num);

			convertView.setTag(holder);
		} else {
			holder = (E3_IntegralAdapter.ViewHolder) convertView.getTag();
		}
		
		INTEGRAL item = list.get(position);
		
		holder.name.setText(item.goods_name);
		holder.source.setText(item.source_name);
		// The string form of use_type is put directly before amount, with no separator.
		holder.num.setText(String.valueOf(item.use_type) + item.amount);
		
		// The icon is set only when goods_img is non-null. Sources 1 and 5 load goods_img, 2 and 4
		// use fixed drawables, and any other code leaves the image the reused row already had.
		// source must not be null when goods_img is set.
		if (item != null && item.goods_img != null) {	
			if (item.source.equals("1") || item.source.equals("5")) {
				imageLoader.displayImage(item.goods_img, holder.image, EcmobileApp.options);
        	} else if (item.source.equals("2")) {
        		holder.image.setImageResource(R.drawable.ecmobile_logo);
        	} else if (item.source.equals("4")) {
        		holder.image.setImageResource(R.drawable.icon_type_integral);
        	}
		}

		return convertView;
	}
	
	class ViewHolder {
		public ImageView image;
		public TextView name;
		public TextView source;
		public TextView num;
	}
}
