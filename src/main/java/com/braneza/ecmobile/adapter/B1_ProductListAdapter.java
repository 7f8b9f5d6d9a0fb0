/*
 * Feeds a goods list view. Each new row is a GoodsCell that its holder keeps, and binding hands
 * the SIMPLEGOODS at the position to that cell's setData.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.ecmobile.component.GoodsCell;
import com.braneza.ecmobile.protocol.SIMPLEGOODS;

import java.util.ArrayList;

/**
 * Goods rows: each row is a GoodsCell bound to one SIMPLEGOODS of dataList.
 */
public class B1_ProductListAdapter extends BeeBaseAdapter {

	public B1_ProductListAdapter(Context c, ArrayList<SIMPLEGOODS> dataList) {
		super(c, dataList);
	}

	@Override
	protected BeeCellHolder createCellHolder(View cellView) {
		GoodsHolder holder = new GoodsHolder();
		// The cast holds because createCellView makes every row a GoodsCell.
		holder.goodsCell = (GoodsCell) cellView;
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			BeeBaseAdapter.BeeCellHolder h) {
		GoodsHolder holder = (GoodsHolder) h;
		// dataList is untyped in the base class, so each item is cast here, and the list must hold
		// SIMPLEGOODS only.
		SIMPLEGOODS goods = (SIMPLEGOODS) dataList.get(position);
		holder.goodsCell.setData(goods);
		return cellView;
	}

	@Override
	public View createCellView() {
		// GoodsCell inflates R.layout.goods_cell into itself.
		GoodsCell cellView = new GoodsCell(mContext);
		return cellView;
	}

	public class GoodsHolder extends BeeCellHolder {
		GoodsCell goodsCell;
	}
}
