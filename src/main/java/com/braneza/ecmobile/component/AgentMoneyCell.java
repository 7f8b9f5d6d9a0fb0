/*
 * A list cell for a money record: its constructor inflates a layout into itself and finds three
 * text views. setData then fills them with the creation time, the amount and the check state. It
 * is also a BusinessResponse whose callback does nothing.
 */
package com.braneza.ecmobile.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.protocol.MONEYRECORD;
import com.braneza.nineshop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentMoneyCell extends RelativeLayout implements BusinessResponse {
	public TextView agent_money_time;
	public TextView agent_money_num;
	public TextView agent_money_state;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	
	public AgentMoneyCell(Context context) {
		super(context);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root adds the layout's views as children, which is what lets
		// the findViewById calls below find them.
		inflater.inflate(R.layout.e9_agentmoney_cell, this);	
		
		agent_money_time = (TextView) findViewById(R.id.agent_money_time);
		agent_money_num = (TextView) findViewById(R.id.agent_money_num);
		agent_money_state = (TextView) findViewById(R.id.agent_money_state);
	}
	
	public void setData(MONEYRECORD agent) {
		agent_money_time.setText(agent.createtime);
		// The amount is shown after a fixed "￥" sign, e.g. money "12.50" becomes "￥12.50".
		agent_money_num.setText("￥"+agent.money);
		// isCheck is shown exactly as received, with no mapping to other text.
		agent_money_state.setText(agent.isCheck);
	}

	/**
	 * Empty, so any network response delivered to this cell is ignored.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
	}
	
}
