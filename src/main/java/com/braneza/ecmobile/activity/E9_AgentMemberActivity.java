/*
 * Lists agent members of one type with pull-to-refresh and pull-up paging, under a title taken
 * from the intent. onCreate inflates a header row, wires the list's refresh callbacks to this
 * activity, registers for AgentUserModel replies and requests the first page for mType. Only the
 * member-list reply is handled: it stops the list's spinners, sets pull-up loading from
 * paginatedm.more and lets setAgentUser show member_list.
 */
package com.braneza.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.adapter.E9_AgentMemberAdapter;
import com.braneza.ecmobile.model.AgentUserModel;
import com.braneza.ecmobile.model.ProtocolConst;
import com.braneza.nineshop.R;

import org.json.JSONException;
import org.json.JSONObject;

public class E9_AgentMemberActivity extends BaseActivity implements BusinessResponse, IXListViewListener{


	private ImageView back;
	private TextView title;
	private String mType;
	private XListView xlistView;
	private View headView;
	private AgentUserModel agentUserModel;
	private E9_AgentMemberAdapter agentMemberAdapter;
	public Handler messageHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e9_agentuser);
		
		Intent mIntent = getIntent();
		String name = mIntent.getStringExtra("name");
		// The type string from the intent is sent with the first, refresh and load-more requests
		// alike.
		mType = mIntent.getStringExtra("type");
		
		title = (TextView)findViewById(R.id.top_view_text);
		title.setText(name);
		back = (ImageView)findViewById(R.id.top_view_back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		
		headView = LayoutInflater.from(this).inflate(R.layout.e9_agentmember_head, null);

		xlistView = (XListView) findViewById(R.id.agent_user_list);
		// The header row sits above the members and is hidden along with the list when there are
		// none.
		xlistView.addHeaderView(headView);
		xlistView.setPullLoadEnable(true);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 1);
		
		agentUserModel = new AgentUserModel(this);
		agentUserModel.addResponseListener(this);
		agentUserModel.getAgentMemberList(mType);
		
	}
	public void setAgentUser(){
		// An empty member list hides the whole list, header included; any existing adapter keeps
		// its earlier rows but is not shown.
		if(agentUserModel.member_list.size()==0){
			xlistView.setVisibility(View.GONE);
		}else{
			xlistView.setVisibility(View.VISIBLE);
			// The first non-empty result creates the adapter; later ones swap its dataList for the
			// model's list and redraw.
			if(agentMemberAdapter==null){
				agentMemberAdapter = new E9_AgentMemberAdapter(this,agentUserModel.member_list);
				xlistView.setAdapter(agentMemberAdapter);
			}else{
				agentMemberAdapter.dataList = agentUserModel.member_list;
				agentMemberAdapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException {
		if(url.endsWith(ProtocolConst.AGENTMEMBER)){
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			// For example, a reply with more 0 stops further pull-up loads, while a reply with
			// more 1 keeps them enabled.
			if(agentUserModel.paginatedm.more == 0){
				xlistView.setPullLoadEnable(false);
			}else{
				xlistView.setPullLoadEnable(true);
			}
			
			setAgentUser();
		}
	}
	@Override
	public void onRefresh(int id) {
		agentUserModel.getAgentMemberList(mType);
	}
	
	@Override
	public void onLoadMore(int id) {
		agentUserModel.getAgentMemberListMore(mType);
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
}
