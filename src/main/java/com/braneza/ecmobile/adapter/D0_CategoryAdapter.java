/*
 * Shows CATEGORY items in d0_category_right_cell rows with an image and a name, and opens
 * B0_ArticleGoodsActivity for the tapped category. That activity receives a FILTER whose only set
 * field is category_id, passed as a JSON string under the filter key. Binding runs through the
 * BeeBaseAdapter hooks and casts each dataList element to CATEGORY.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.ecmobile.activity.B0_ArticleGoodsActivity;
import com.braneza.ecmobile.protocol.CATEGORY;
import com.braneza.ecmobile.protocol.FILTER;
import com.braneza.mobile.EcmobileApp;
import com.braneza.nineshop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;

public class D0_CategoryAdapter extends BeeBaseAdapter {

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    
    protected Context context;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	
    public D0_CategoryAdapter(Context c, ArrayList dataList) {
        super(c, dataList);
        context = c;
    }

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
    	CategoryHolder holder = new CategoryHolder();
    	holder.category_item = (LinearLayout) cellView.findViewById(R.id.category_item);
        holder.category_image = (ImageView) cellView.findViewById(R.id.category_image);
        holder.category_name = (TextView) cellView.findViewById(R.id.category_name);
        return holder;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent,
    		BeeBaseAdapter.BeeCellHolder h) {
    	
        final CATEGORY categoryItem = (CATEGORY) dataList.get(position);
        CategoryHolder holder = (CategoryHolder) h;

        shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();

        // Preferences are read on each bind, yet all four branches load the same imgurl, so the
        // image never depends on imageType or netType.
        String str = shared.getString("imageType", "mind");
        if (str.equals("high")) {
            imageLoader.displayImage(categoryItem.imgurl, holder.category_image, EcmobileApp.options);
        } else if (str.equals("low")) {
            imageLoader.displayImage(categoryItem.imgurl, holder.category_image, EcmobileApp.options);
        } else {
            if(shared.getString("netType", "wifi").equals("wifi")) {
                imageLoader.displayImage(categoryItem.imgurl, holder.category_image, EcmobileApp.options);
            } else {
                imageLoader.displayImage(categoryItem.imgurl, holder.category_image, EcmobileApp.options);
            }
        }
        
        holder.category_name.setText(categoryItem.name);
        
        // Replaced on every bind, so a reused row opens its current category; categoryItem is
        // final so the listener can capture it.
        holder.category_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	try {
            		Intent intent = new Intent(mContext, B0_ArticleGoodsActivity.class);
    				FILTER filter = new FILTER();
    				// The id goes in as its string form, e.g. 12 becomes "12". Unlike the article
    				// list, no category_name extra is sent.
    				filter.category_id = (String) String.valueOf(categoryItem.id);
    				intent.putExtra("filter", filter.toJson().toString());
                	mContext.startActivity(intent);
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
            }
        });
        return cellView;
    }

    @Override
    public View createCellView() {
        View cellView = mInflater.inflate(R.layout.d0_category_right_cell, null);
        return cellView;
    }
    
    public class CategoryHolder extends BeeCellHolder {
    	LinearLayout category_item;
        ImageView category_image;
        TextView category_name;
    }
}
