/*
 * Fills b0_article_cell rows with either article categories or single articles, chosen by the
 * nType given to the constructor, through the BeeBaseAdapter hooks createCellView,
 * createCellHolder and bindData. Each row shows an image and a name, and gets a click listener
 * that opens a follow-up screen. For categories that screen is the article list; for single
 * articles it is picked by the item's action. Rows are read from dataList as ARTICLECLASS when
 * nType is 1 and as ARTICLEONE otherwise, so the list must hold the matching type.
 */
package com.braneza.ecmobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.ecmobile.activity.B0_ArticleGoodsActivity;
import com.braneza.ecmobile.activity.B1_ArticleListActivity;
import com.braneza.ecmobile.activity.B2_ProductDetailActivity;
import com.braneza.ecmobile.activity.HelpWebActivity;
import com.braneza.ecmobile.protocol.ARTICLECLASS;
import com.braneza.ecmobile.protocol.ARTICLEONE;
import com.braneza.ecmobile.protocol.FILTER;
import com.braneza.mobile.EcmobileApp;
import com.braneza.nineshop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;

public class B0_ArticleListAdapter extends BeeBaseAdapter {
	
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    
    /**
     * 1 selects category mode; any other value selects single-article mode.
     */
    private int nType;
    protected Context context;
    private SharedPreferences shared;
	private SharedPreferences.Editor editor;

    public B0_ArticleListAdapter(Context c, ArrayList dataList, int nType) {
        super(c, dataList);
        this.nType = nType;
        context = c;
    }

    @Override
    protected BeeBaseAdapter.BeeCellHolder createCellHolder(View cellView) {
        CategoryHolder cellHolder = new CategoryHolder();
        cellHolder.layout = (LinearLayout) cellView.findViewById(R.id.article_layout);
        cellHolder.name = (TextView) cellView.findViewById(R.id.article_name);
        cellHolder.image = (ImageView) cellView.findViewById(R.id.article_image);
        
        // mContext is cast to Activity to read the display size, so this adapter must be built
        // with an Activity context.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The image spans the screen width and keeps a 316:710 height-to-width ratio. On a
        // 1080-pixel-wide screen, 316 * (1080 / 710.0) = 480.67, which the cast cuts to 480.
        int picHeight = (int) (316 * (screenWidth * 1.0 / 710));
        int checkHeight = (int) (316 * (screenWidth * 1.0 / 710));
        cellHolder.image.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, picHeight));
        return cellHolder;
    }

    @Override
    protected View bindData(int position, View cellView,
            ViewGroup parent, BeeBaseAdapter.BeeCellHolder h) {
        CategoryHolder holder = (CategoryHolder) h;
        shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();

        if (nType == 1) {    	
            // The cast needs every element to be ARTICLECLASS in this mode; the final local lets
            // the click listener open this row's own item.
            final ARTICLECLASS item = (ARTICLECLASS) dataList.get(position);
            String str = shared.getString("imageType", "mind");
			imageLoader.displayImage(item.img, holder.image, EcmobileApp.options);					
            holder.name.setText(item.name);

			// A new listener is set on each bind, replacing the one from the item this row showed
			// before.
			holder.layout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {            	
                	Intent intent = new Intent(mContext, B1_ArticleListActivity.class);
                	intent.putExtra("id", item.artclassid);
                	intent.putExtra("name", item.name);
                    mContext.startActivity(intent);
				}
            });
        } else {
            final ARTICLEONE item = (ARTICLEONE) dataList.get(position);
            String str = shared.getString("imageType", "mind");
			imageLoader.displayImage(item.img, holder.image, EcmobileApp.options);
            holder.name.setText(item.name);
            
            holder.layout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					// An empty or article action opens the help web screen; Integer.valueOf throws
					// NumberFormatException if articleid is not a decimal integer.
					if (item.action.equals("") || item.action.equals("article")) {
						Intent intent = new Intent(mContext, HelpWebActivity.class);
						intent.putExtra("id", Integer.valueOf(item.articleid).intValue());
						intent.putExtra("title", item.name);
						mContext.startActivity(intent);
						return;
					} else if (item.action.equals("goods")) {
						Intent intent = new Intent(mContext, B2_ProductDetailActivity.class);
						intent.putExtra("good_id", item.action_id);
						mContext.startActivity(intent);
						return;
					} else if (item.action.equals("category")) {
						try{
							Intent intent = new Intent(mContext, B0_ArticleGoodsActivity.class);
							FILTER filter = new FILTER();
							filter.category_id = (String) String.valueOf(item.action_id);
							intent.putExtra("filter", filter.toJson().toString());
							intent.putExtra("category_name", item.name);
							mContext.startActivity(intent);
							} catch (JSONException e) {}
						return;
					}
				}

            });

        }

        return cellView;
    }

    @Override
    public View createCellView() {
        View cellView = mInflater.inflate(R.layout.b0_article_cell, null);
        return cellView;
    }
    
    public class CategoryHolder extends BeeCellHolder {
    	LinearLayout layout;
    	TextView name;
		ImageView image;
    }

}
