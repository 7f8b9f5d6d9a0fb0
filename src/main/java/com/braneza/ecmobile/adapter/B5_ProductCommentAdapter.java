/*
 * Binds COMMENTS to b5_product_comment_cell rows. Each row shows the author's head image, the
 * name, a star-rating drawable, the comment text, up to five photos and a relative time. getView
 * reuses rows through a ViewHolder tag and resets the photo slots and the time for each comment,
 * so a reused row does not mix two comments there. Images go through the shared ImageLoader with
 * the app-wide display options. The list is held by reference and read on each call.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.Utils.TimeUtil;
import com.braneza.ecmobile.protocol.COMMENTS;
import com.braneza.ecmobile.protocol.PHOTO;
import com.braneza.mobile.EcmobileApp;
import com.braneza.nineshop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class B5_ProductCommentAdapter extends BaseAdapter {
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	private Context context;
	public List<COMMENTS> list;
	private LayoutInflater inflater;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	
	public B5_ProductCommentAdapter(Context c, List<COMMENTS> l) {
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
		
		ViewHolder holder;
        // When convertView is null, the row is inflated and its eleven child views are cached in a
        // ViewHolder; otherwise the holder is read back from the tag.
        if (convertView == null) 
        {
        	holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.b5_product_comment_cell, null);
            
            holder.head = (ImageView) convertView.findViewById(R.id.comment_item_head);
            holder.name = (TextView) convertView.findViewById(R.id.comment_item_name);
            holder.star = (ImageView) convertView.findViewById(R.id.comment_item_star);
            holder.cont = (TextView) convertView.findViewById(R.id.comment_item_cont);
            holder.img = (LinearLayout) convertView.findViewById(R.id.comment_item_img);
            holder.img1 = (ImageView) convertView.findViewById(R.id.comment_item_img1);
            holder.img2 = (ImageView) convertView.findViewById(R.id.comment_item_img2);
            holder.img3 = (ImageView) convertView.findViewById(R.id.comment_item_img3);
            holder.img4 = (ImageView) convertView.findViewById(R.id.comment_item_img4);
            holder.img5 = (ImageView) convertView.findViewById(R.id.comment_item_img5);
            holder.time = (TextView) convertView.findViewById(R.id.comment_item_time);
          
            convertView.setTag(holder);
        } 
        else 
        {
            holder = (ViewHolder) convertView.getTag();
        }
		
		COMMENTS comment = list.get(position);
		// The imageType and netType preferences are read here, but every branch below loads the
		// same head URL, so the result does not depend on them.
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
        String str = shared.getString("imageType", "mind");
		if (str.equals("high"))
		{
			imageLoader.displayImage(comment.head, holder.head, EcmobileApp.options);
		}
		else if (str.equals("low"))
		{
			imageLoader.displayImage(comment.head, holder.head, EcmobileApp.options);
		}
		else
		{
			if(shared.getString("netType", "wifi").equals("wifi"))
			{
			    imageLoader.displayImage(comment.head, holder.head, EcmobileApp.options);
			}
			else
			{
				imageLoader.displayImage(comment.head, holder.head, EcmobileApp.options);
			}
		}
		holder.name.setText(comment.author);
		// Stars 0 to 5 each map to their own drawable; any other value leaves the background
		// unchanged, so a reused cell keeps its previous rating image.
		if(comment.star==0){
			holder.star.setBackgroundResource(R.drawable.icon_star0);
		}else if(comment.star==1){
			holder.star.setBackgroundResource(R.drawable.icon_star1);
		}else if(comment.star==2){
			holder.star.setBackgroundResource(R.drawable.icon_star2);
		}else if(comment.star==3){
			holder.star.setBackgroundResource(R.drawable.icon_star3);
		}else if(comment.star==4){
			holder.star.setBackgroundResource(R.drawable.icon_star4);
		}else if(comment.star==5){
			holder.star.setBackgroundResource(R.drawable.icon_star5);
		}
		holder.cont.setText(comment.content);
		
		// comment.img must not be null. With no photos, the whole photo strip is hidden rather
		// than having its slots emptied.
		if (comment.img.size() > 0)
		{
			holder.img.setVisibility(View.VISIBLE);
		// Photo k goes to img(k+1), so photos past the fifth are not shown. The slots past this
		// comment's photos are emptied, so a reused cell shows none of the last comment's.
		ImageView[] slots = { holder.img1, holder.img2, holder.img3, holder.img4, holder.img5 };
		for (int k = comment.img.size(); k < slots.length; k++) {
			imageLoader.displayImage(null, slots[k], EcmobileApp.options);
		}
		// Each photo's small URL is used. For example, with 2 photos, k=0 fills img1 and k=1 fills
		// img2, and the loop above has already cleared img3 to img5.
		for(int k=0;k<comment.img.size();k++){
			PHOTO p = comment.img.get(k);
			if(k== 0){
				imageLoader.displayImage(p.small, holder.img1, EcmobileApp.options);
			}else if(k == 1){
				imageLoader.displayImage(p.small, holder.img2, EcmobileApp.options);
			}else if(k == 2){
				imageLoader.displayImage(p.small, holder.img3, EcmobileApp.options);
			}else if(k == 3){
				imageLoader.displayImage(p.small, holder.img4, EcmobileApp.options);
			}else if(k == 4){
				imageLoader.displayImage(p.small, holder.img5, EcmobileApp.options);
			}
		}
		}
		else
		{
			holder.img.setVisibility(View.GONE);
		}
		// The time is shown only when create is non-empty. TimeUtil.timeAgo turns it into relative
		// text.
		if (comment.create != null && !comment.create.equals(""))
		{
		String time = TimeUtil.timeAgo(comment.create);
		holder.time.setText(time);
		}
		else
		{
			// Cleared so a reused row does not keep the previous comment's time.
			holder.time.setText("");
		}
		
		return convertView;
		
	}

	class ViewHolder
	{
		private ImageView head; //头像
		private TextView name; //用户id
		private ImageView star; //评分
		private TextView cont; //评论内容
		private LinearLayout img; //评论图片
		private ImageView img1;
		private ImageView img2;
		private ImageView img3;
		private ImageView img4;
		private ImageView img5;
		private TextView time; //评论时间
	}
}
