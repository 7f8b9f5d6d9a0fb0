/*
 * Lists an agent's users through BeeBaseAdapter's hooks. createCellView inflates the user row,
 * createCellHolder finds three text views, and bindData fills them from the AGENTUSER at the
 * position: username, order count and money.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.ecmobile.protocol.AGENTUSER;
import com.braneza.nineshop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class E9_AgentUserAdapter extends BeeBaseAdapter{
	private SharedPreferences.Editor editor;
	private SharedPreferences shared; 
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	protected Context context;
	
	
	/**
	 * dataList is raw. Every element must be an AGENTUSER, or the cast in bindData fails.
	 */
	public E9_AgentUserAdapter(Context c, ArrayList dataList) {
        super(c, dataList);
        context = c;
    }

    @Override
	protected BeeCellHolder createCellHolder(View cell) {

		CategoryHolder holder = new CategoryHolder();
		holder.layout = (LinearLayout) cell.findViewById(R.id.agent_layout);
		holder.phone = (TextView) cell.findViewById(R.id.agent_phone);
		holder.userorder = (TextView) cell.findViewById(R.id.agent_userorder);
		holder.usermoney = (TextView) cell.findViewById(R.id.agent_usermoney);
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder cellHolder) {
		CategoryHolder holder = (CategoryHolder) cellHolder;
		final AGENTUSER item = (AGENTUSER)dataList.get(position);
		
		// The view named phone shows the username.
		holder.phone.setText(item.username);
		// orderSum is converted with String.valueOf. money, on the next line, is passed to setText
		// as it is.
		holder.userorder.setText(String.valueOf(item.orderSum));
		holder.usermoney.setText(item.money);
		
		// Setting a listener makes the row clickable, so a tap is taken by the row, and the empty
		// body then does nothing with it.
		holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
			
		});
		return cellView;
	}
    @Override
	public View createCellView() {
		View v = mInflater.inflate(R.layout.e9_agentuser_cell, null);
		return v;
	}
    @SuppressWarnings("rawtypes")
	public class CategoryHolder extends BeeCellHolder {
    	
		LinearLayout layout;
		TextView phone;
		TextView userorder;
		TextView usermoney;
    }
    
}
