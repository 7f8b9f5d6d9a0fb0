/*
 * Shows an agent ranking list through BeeBaseAdapter's hooks. createCellView inflates the rank
 * row, createCellHolder finds its text views, and bindData copies one AGENTRANK's sort position,
 * real name, user name, order total and goods money into them. Rows have no click handling.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.ecmobile.protocol.AGENTRANK;
import com.braneza.nineshop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class E9_AgentRankAdapter extends BeeBaseAdapter{
	private SharedPreferences.Editor editor;
	private SharedPreferences shared; 
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	protected Context context;

    /**
     * dataList is raw. Its elements must be AGENTRANK instances for the cast in bindData to
     * succeed.
     */
    public E9_AgentRankAdapter(Context c, ArrayList dataList) {
        super(c, dataList);
        context = c;
    }

    @Override
	protected BeeCellHolder createCellHolder(View cell) {

		CategoryHolder holder = new CategoryHolder();
		holder.layout = (LinearLayout) cell.findViewById(R.id.agent_layout);
		holder.ranking = (TextView) cell.findViewById(R.id.agent_ranking);
		holder.name = (TextView) cell.findViewById(R.id.agent_name);
		holder.phone = (TextView) cell.findViewById(R.id.agent_phone);
		holder.order = (TextView) cell.findViewById(R.id.agent_userorder);
		holder.money = (TextView) cell.findViewById(R.id.agent_usermoney);
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder cellHolder) {
		CategoryHolder holder = (CategoryHolder) cellHolder;
		final AGENTRANK item = (AGENTRANK)dataList.get(position);
		
		// The ranking column shows the item's sort value as text, not the list position.
		holder.ranking.setText(String.valueOf(item.sort));
		holder.name.setText(item.realName);
		// The view looked up as the phone field displays user_name.
		holder.phone.setText(item.user_name);
		holder.order.setText(String.valueOf(item.totalOrder));
		// Numbers go through String.valueOf, so setText gets text and not a resource id.
		holder.money.setText(String.valueOf(item.goodsMoney));
		return cellView;
	}
    @Override
	public View createCellView() {
		View v = mInflater.inflate(R.layout.e9_agentrank_cell, null);
		return v;
	}
    /**
     * layout is looked up but bindData never touches it.
     */
    @SuppressWarnings("rawtypes")
	public class CategoryHolder extends BeeCellHolder {
    	
		LinearLayout layout;
		TextView ranking;
		TextView name;
		TextView phone;
		TextView order;
		TextView money;
    }
    
}
