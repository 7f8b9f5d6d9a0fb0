/*
 * Lets an agent withdraw money from a balance passed in the intent and shows a paged record of
 * past withdrawals. The submit button checks the typed amount locally and only sends it through
 * AgentUserModel when it passes. The withdrawal reply updates the balance label and opens a dialog
 * whose buttons both close the screen. Record-list replies stop the list's spinners, set pull-up
 * loading from paginatedr.more and rebind record_list through setAgentRecord.
 */
package com.braneza.ecmobile.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyDialog;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.adapter.E9_AgentMoneyAdapter;
import com.braneza.ecmobile.model.AgentUserModel;
import com.braneza.ecmobile.model.ProtocolConst;
import com.braneza.nineshop.R;

import org.json.JSONException;
import org.json.JSONObject;

public class E9_AgentMoneyActivity extends BaseActivity implements BusinessResponse, IXListViewListener{

	
	private ImageView back;
	private TextView title;
	private String money;
	private AgentUserModel agentUserModel;
	private E9_AgentMoneyAdapter agentMoneyAdapter;
	
	private TextView agent_money;
	private EditText input;
	private Button submit;
	private XListView xlistView;
	
	private MyDialog mDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e9_agentmoney);
		
		// The balance stays text until submit is pressed; if it cannot be parsed, every
		// valid-looking amount ends in the balance warning.
		money = getIntent().getStringExtra("money");
		
		agentUserModel = new AgentUserModel(this);
		agentUserModel.addResponseListener(this);
		
		title = (TextView)findViewById(R.id.top_view_text);
		Resources res = getBaseContext().getResources();
		String name = res.getString(R.string.agent_submit);
		title.setText(name);
		back = (ImageView)findViewById(R.id.top_view_back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		
		agent_money = (TextView)findViewById(R.id.agent_money);
		input = (EditText)findViewById(R.id.agent_input);
		
		agent_money.setText("￥"+money);
		
		submit = (Button)findViewById(R.id.agent_submit);
		submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Resources res = getBaseContext().getResources();
				// nSign holds the outcome: 0 sends the request, 1 shows the multiple-of-100
				// warning, 2 shows the balance warning.
				int nSign = 0;
				String strInput = input.getText().toString();
				String multipleWarning = res.getString(R.string.agent_message1);
				String balanceWarning = res.getString(R.string.agent_message2);
				// amount must be a multiple of 100 and not exceed the balance
				if (strInput.equals("")) {
					nSign = 1;
				}
				else {
					int nMoney;
					float mMoney;
					// An amount too large for an int, or a money extra that is not a number, is
					// more than the balance that can be withdrawn.
					try {
						nMoney = Integer.valueOf(strInput);
						mMoney = Float.parseFloat(money);
						if (nMoney % 100 != 0) {
							nSign = 1;
						}
						else if(nMoney>(int)mMoney) {
							nSign = 2;
						}
					} catch (NumberFormatException e) {
						nSign = 2;
					}
				}
				if (nSign == 1) {
					ToastView toast = new ToastView(E9_AgentMoneyActivity.this, multipleWarning);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				else if(nSign==2) {
					ToastView toast = new ToastView(E9_AgentMoneyActivity.this, balanceWarning);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				else {
					// Sends the text as typed, the same string that was just validated.
					agentUserModel.getAgentMoney(input.getText().toString());
				}
			}
		});
		
		xlistView = (XListView) findViewById(R.id.agent_record_list);
		xlistView.setPullLoadEnable(true);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 1);
		
		// Replaces the model created above and registers this activity again; the submit listener
		// reads the field when clicked, so withdrawals and record requests both go through this
		// instance.
		agentUserModel = new AgentUserModel(this);
		agentUserModel.addResponseListener(this);
		agentUserModel.getAgentMoneyRecord();
		
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException {
		if(url.endsWith(ProtocolConst.AGENTMONEY)){
			String submoney;
			String summoney;
			JSONObject data = jo.getJSONObject("data");
			// A missing key throws JSONException from this handler.
			submoney = data.getString("money");
			summoney = data.getString("moneySum");
			// The label is rebuilt from the server's moneySum, not from the intent extra.
			agent_money.setText("￥"+summoney+"元");
			mDialog = new MyDialog(this, "提示", "提现"+submoney+"成功,余额"+summoney);
			mDialog.show();
			// Both dialog buttons dismiss and finish, so the screen closes whichever one is
			// pressed after a successful withdrawal.
			mDialog.positive.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mDialog.dismiss();
					finish();
					
				}
			});
			mDialog.negative.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mDialog.dismiss();
					finish();
				}
			});
		}
		if(url.endsWith(ProtocolConst.MONEYRECORD)){
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			if(agentUserModel.paginatedr.more == 0){
				xlistView.setPullLoadEnable(false);
			}else{
				xlistView.setPullLoadEnable(true);
			}
			
			setAgentRecord();
		}
	}
	
	public void setAgentRecord(){
		// With no records the list is hidden; otherwise the adapter is created once and then
		// handed the model's record_list on each reply.
		if(agentUserModel.record_list.size()==0){
			xlistView.setVisibility(View.GONE);
		}else{
			xlistView.setVisibility(View.VISIBLE);
			if(agentMoneyAdapter==null){
				agentMoneyAdapter = new E9_AgentMoneyAdapter(this,agentUserModel.record_list);
				xlistView.setAdapter(agentMoneyAdapter);
			}else{
				agentMoneyAdapter.dataList = agentUserModel.record_list;
				agentMoneyAdapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onRefresh(int id) {
		
		agentUserModel.getAgentMoneyRecord();
	}
	
	@Override
	public void onLoadMore(int id) {
		// Requests the next page of records; the reply, not this call, updates the list.
		agentUserModel.getAgentMoneyRecordMore();
	}
	
}
