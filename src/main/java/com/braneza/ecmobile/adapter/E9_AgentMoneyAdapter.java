/*
 * Feeds the withdraw-record list. Each row is an AgentMoneyCell kept in its own holder, and
 * binding passes the MONEYRECORD at the position to the cell's setData.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.ecmobile.component.AgentMoneyCell;
import com.braneza.ecmobile.protocol.MONEYRECORD;

import java.util.ArrayList;

/**
 * Withdraw records: each row is an AgentMoneyCell bound to one MONEYRECORD of dataList.
 */
public class E9_AgentMoneyAdapter extends BeeBaseAdapter {

	/**
	 * The list is untyped here, so any item other than a MONEYRECORD fails its cast when its row
	 * is bound.
	 */
	public E9_AgentMoneyAdapter(Context c, ArrayList dataList) {
		super(c, dataList);
	}

	@Override
	protected BeeCellHolder createCellHolder(View cellView) {
		MoneyHolder holder = new MoneyHolder();
		// The cast holds because createCellView makes every row an AgentMoneyCell.
		holder.moneyCell = (AgentMoneyCell) cellView;
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			BeeBaseAdapter.BeeCellHolder h) {
		MoneyHolder holder = (MoneyHolder) h;
		MONEYRECORD record = (MONEYRECORD) dataList.get(position);
		holder.moneyCell.setData(record);
		return cellView;
	}

	@Override
	public View createCellView() {
		// AgentMoneyCell inflates R.layout.e9_agentmoney_cell into itself.
		AgentMoneyCell cellView = new AgentMoneyCell(mContext);
		return cellView;
	}

	public class MoneyHolder extends BeeCellHolder {
		AgentMoneyCell moneyCell;
	}
}
