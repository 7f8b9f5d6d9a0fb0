package com.braneza.BeeFramework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter over dataList. A subclass makes a row (createCellView), finds its views once
 * (createCellHolder, kept in the row's tag) and fills them for a position (bindData). Rows are
 * reused with their holder.
 */
public abstract class BeeBaseAdapter extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	/**
	 * Replaced by the constructor and by callers. getCount and getItem read whichever list is
	 * current, so call notifyDataSetChanged after swapping it.
	 */
	public ArrayList dataList = new ArrayList();

	public BeeBaseAdapter(Context c, ArrayList dataList) {
		mContext = c;
		mInflater = LayoutInflater.from(c);
		this.dataList = dataList;
	}

	protected abstract View createCellView();

	protected abstract BeeCellHolder createCellHolder(View cellView);

	protected abstract View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h);

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BeeCellHolder holder;
		// A null convertView means a new row, whose holder goes into its tag. A reused row brings
		// its holder back, so bindData must set every view for the new position.
		if (convertView == null) {
			convertView = createCellView();
			holder = createCellHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (BeeCellHolder) convertView.getTag();
		}
		return bindData(position, convertView, parent, holder);
	}

	/** The views of one row, found once when the row is made. */
	public static class BeeCellHolder {
	}
}
