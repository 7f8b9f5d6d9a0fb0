/*
 * Lists agent members by filling BeeBaseAdapter's three hooks. createCellView inflates the row
 * layout, createCellHolder looks up its text views, and bindData fills them from the AGENTMEMBER
 * at the position. bindData also makes a tap on the row open the user detail screen for that
 * member's userId.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.ecmobile.activity.E9_AgentUserActivity;
import com.braneza.ecmobile.protocol.AGENTMEMBER;
import com.braneza.nineshop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class E9_AgentMemberAdapter extends BeeBaseAdapter{
	private SharedPreferences.Editor editor;
	private SharedPreferences shared; 
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	protected Context context;
	
	
	/**
	 * dataList is a raw list. Every element must be an AGENTMEMBER, or the cast in bindData throws
	 * ClassCastException.
	 */
	public E9_AgentMemberAdapter(Context c, ArrayList dataList) {
        super(c, dataList);
        context = c;
    }

    @Override
	protected BeeCellHolder createCellHolder(View cell) {

		CategoryHolder holder = new CategoryHolder();
		holder.layout = (LinearLayout) cell.findViewById(R.id.agent_layout);
		holder.level = (TextView) cell.findViewById(R.id.agent_level);
		holder.name = (TextView) cell.findViewById(R.id.agent_name);
		holder.phone = (TextView) cell.findViewById(R.id.agent_phone);
		holder.order = (TextView) cell.findViewById(R.id.agent_userorder);
		holder.money = (TextView) cell.findViewById(R.id.agent_usermoney);
		holder.num = (TextView) cell.findViewById(R.id.agent_num);
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder cellHolder) {
		CategoryHolder holder = (CategoryHolder) cellHolder;
		final AGENTMEMBER item = (AGENTMEMBER)dataList.get(position);
		
		holder.level.setText(item.level);
		holder.name.setText(item.username);
		holder.phone.setText(item.phone);
		// Values are turned into text with String.valueOf. If they are ints, passing them straight
		// to setText would make Android treat them as string resource ids.
		holder.order.setText(String.valueOf(item.myOrderSum));
		holder.money.setText(String.valueOf(item.myMoney));
		holder.num.setText(String.valueOf(item.memberCount));
		
		// The listener is replaced on every bind, so a recycled row always opens the member it
		// currently shows. The final item is what the click captures.
		holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, E9_AgentUserActivity.class);
				// "name" carries a fixed title for the detail screen, and "userId" tells that
				// screen which user to show.
				it.putExtra("name", "用户详情");
				it.putExtra("userId", item.userId);
				context.startActivity(it);
			}
			
		});
		return cellView;
	}
    @Override
	public View createCellView() {
		View v = mInflater.inflate(R.layout.e9_agentmember_cell, null);
		return v;
	}
    /**
     * Fields are package-private and are only filled by createCellHolder above.
     */
    @SuppressWarnings("rawtypes")
	public class CategoryHolder extends BeeCellHolder {
    	
		LinearLayout layout;
		TextView level;
		TextView name;
		TextView phone;
		TextView order;
		TextView money;
		TextView num;
    }
    
}
