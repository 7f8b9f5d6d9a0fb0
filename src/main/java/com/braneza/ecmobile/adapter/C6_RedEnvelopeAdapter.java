/*
 * Lists REDENVELOPE items in c6_bonus_cell rows showing the amount, type name, source and end
 * date, and shows a check mark on at most one row. The marked row comes from selectedPosition,
 * which is set from outside by setSelectedPosition and read on each bind. The check mark therefore
 * only moves when rows are bound again after the value changes.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.ecmobile.protocol.REDENVELOPE;
import com.braneza.nineshop.R;

import java.util.ArrayList;

public class C6_RedEnvelopeAdapter extends BeeBaseAdapter {

    /**
     * Stored offset by one: a value of n marks row n - 1, so the default -1, or 0, marks no row.
     */
    private int selectedPosition = -1;

    public C6_RedEnvelopeAdapter(Context c, ArrayList dataList) {
        super(c, dataList);
    }

    @Override
    protected BeeBaseAdapter.BeeCellHolder createCellHolder(View cellView) {
        RedPacketsHolder cellHolder = new RedPacketsHolder();
        cellHolder.redpacket_money = (TextView) cellView.findViewById(R.id.redpacket_money);
        cellHolder.redpacket_name = (TextView) cellView.findViewById(R.id.redpacket_name);
        cellHolder.redpacket_source = (TextView) cellView.findViewById(R.id.redpacket_source);
        cellHolder.redpacket_etime = (TextView) cellView.findViewById(R.id.redpacket_etime);
        cellHolder.redPacket_Check = (ImageView) cellView.findViewById(R.id.redPacket_Check);
        return cellHolder;
    }
    
    
    public void setSelectedPosition(int position){
    	this.selectedPosition = position;
    }

    @Override
    protected View bindData(int position, View cellView,ViewGroup parent, BeeBaseAdapter.BeeCellHolder h) {
        final REDENVELOPE item = (REDENVELOPE) dataList.get(position);
        RedPacketsHolder holder = (RedPacketsHolder) h;
        holder.redpacket_money.setText(item.bonus_money_formated);
        holder.redpacket_name.setText(item.type_name);
        holder.redpacket_source.setText(item.source);
        holder.redpacket_etime.setText(item.use_end_date);
        
        // For example, after setSelectedPosition(3) only the row at position 2 shows the check;
        // every other row hides it with GONE.
        if ( (selectedPosition - 1) == position){
            holder.redPacket_Check.setVisibility(View.VISIBLE);
        }else{
	        holder.redPacket_Check.setVisibility(View.GONE);
        }
        return cellView;
    }

    @Override
    public View createCellView() {
        View cellView = LayoutInflater.from(mContext).inflate(R.layout.c6_bonus_cell, null);
        return cellView;
    }
    

    public class RedPacketsHolder extends BeeCellHolder {
        public TextView redpacket_money;
        public TextView redpacket_name;
        public TextView redpacket_source;
        public TextView redpacket_etime;
        public ImageView redPacket_Check;
    }

}
