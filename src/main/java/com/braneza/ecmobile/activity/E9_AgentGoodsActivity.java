/*
 * Shows a paged list of agent goods for a goods class passed in the intent, with pull-to-refresh
 * and pull-up loading. onCreate sets up the title bar and list, registers the activity for
 * AgentUserModel replies and asks for the first page. When the goods-list reply arrives,
 * OnMessageResponse ends any running refresh or load, switches pull-up loading from the model's
 * paging flag and hands goods_list to setGoodsList. Refresh and load-more gestures only send
 * requests, and the list is redrawn when their replies come back.
 */
package com.braneza.ecmobile.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.adapter.E9_AgentGoodAdapter;
import com.braneza.ecmobile.model.AgentUserModel;
import com.braneza.ecmobile.model.ProtocolConst;
import com.braneza.nineshop.R;

import org.json.JSONException;
import org.json.JSONObject;

public class E9_AgentGoodsActivity extends BaseActivity implements BusinessResponse, IXListViewListener{

	private ImageView back;
	private TextView title;
	private XListView xlistView;
	private AgentUserModel agentUserModel;
	private E9_AgentGoodAdapter agentGoodAdapter;
	private int ngoodsType = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e9_agentgoods);
		
		// Replaces the initial 1, and an intent without a "class" extra yields 0; this value is
		// sent with the first, refresh and load-more requests alike.
		ngoodsType = getIntent().getIntExtra("class", 0);
		
		title = (TextView)findViewById(R.id.top_view_text);
		Resources res = getBaseContext().getResources();
		String name = res.getString(R.string.agent_good_list);
		title.setText(name);
		back = (ImageView)findViewById(R.id.top_view_back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		
		xlistView = (XListView) findViewById(R.id.agent_goods_list); 
		xlistView.setPullLoadEnable(true);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 1);
		
		agentUserModel = new AgentUserModel(this);
		agentUserModel.addResponseListener(this);
		agentUserModel.getAgentGoodsList(ngoodsType);
	}
	/**
	 * The adapter is created on the first non-empty result, and later results, empty ones
	 * included, are pushed into it so cleared data clears the rows; an empty first result attaches
	 * no adapter at all.
	 */
	public void setGoodsList(){
		if(agentUserModel.goods_list.size()==0){
			if(agentGoodAdapter!=null){
				agentGoodAdapter.list = agentUserModel.goods_list;
				agentGoodAdapter.notifyDataSetChanged();
			}
			
		}else{
			if(agentGoodAdapter==null){
				agentGoodAdapter = new E9_AgentGoodAdapter(this,agentUserModel.goods_list);
				xlistView.setAdapter(agentGoodAdapter);
				
			}else{
				// Points the adapter at whatever list object the model holds now before notifying,
				// so the rows follow the model's current goods_list.
				agentGoodAdapter.list = agentUserModel.goods_list;
				agentGoodAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException {
		if(url.endsWith(ProtocolConst.AGENTGOODSLIST)){
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			// A more flag of 0 marks the last page, so pull-up loading stays off until a later
			// reply reports more pages.
			if(agentUserModel.paginatedg.more == 0){
				xlistView.setPullLoadEnable(false);
			}else{
				xlistView.setPullLoadEnable(true);
			}
			
			setGoodsList();
		}
	}
	@Override
	public void onRefresh(int id) {
		agentUserModel.getAgentGoodsList(ngoodsType);
	}
	
	@Override
	public void onLoadMore(int id) {
		agentUserModel.getAgentGoodsListMore(ngoodsType);
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
