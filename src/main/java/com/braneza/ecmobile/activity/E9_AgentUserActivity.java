/*
 * Shows the users under one agent, identified by the userId and name extras from the launching
 * intent, in a paged pull-to-refresh XListView. onCreate sets the title to the name, adds the
 * header and requests the first page. Each AGENTUSER reply stops the indicators, turns load-more
 * on or off from the model's paging flag and rebinds user_list. Refresh requests the first page
 * again, and load-more asks the model for the next page.
 */
package com.braneza.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.adapter.E9_AgentUserAdapter;
import com.braneza.ecmobile.model.AgentUserModel;
import com.braneza.ecmobile.model.ProtocolConst;
import com.braneza.nineshop.R;

import org.json.JSONException;
import org.json.JSONObject;

public class E9_AgentUserActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
	
    private View headView;
    private XListView xlistView;
    
    private AgentUserModel agentUserModel;
    private E9_AgentUserAdapter agentUserAdapter;
    
    private String userId;
	
	private TextView title;
    private ImageView back;
    
    public Handler messageHandler;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.e9_agentuser);
        
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        // userId is passed to every list request; it is null if the launching intent did not
        // supply it.
        userId = intent.getStringExtra("userId");

        title = (TextView) findViewById(R.id.top_view_text);
        title.setText(name);
        
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        headView = LayoutInflater.from(this).inflate(
                R.layout.e9_agentuser_head, null);
        
        xlistView = (XListView)findViewById(R.id.agent_user_list);
        xlistView.addHeaderView(headView);
        xlistView.setPullLoadEnable(true);
        xlistView.setRefreshTime();
        xlistView.setXListViewListener(this,1);
        
        agentUserModel = new AgentUserModel(this);
        agentUserModel.addResponseListener(this);
        
        agentUserModel.getAgentUserList(userId);
    }
	
	/**
	 * An empty user_list hides the whole list, header included. Otherwise the adapter is created
	 * once, and later replies give it the new list and notify it of the change.
	 */
	public void setAgentUser(){
		if (agentUserModel.user_list.size() == 0) {
            xlistView.setVisibility(View.GONE);
        } else {
            xlistView.setVisibility(View.VISIBLE);
            if (agentUserAdapter == null) {
            	agentUserAdapter = new E9_AgentUserAdapter(this, agentUserModel.user_list);
                xlistView.setAdapter(agentUserAdapter);
            } else {
            	agentUserAdapter.dataList = agentUserModel.user_list;
                agentUserAdapter.notifyDataSetChanged();
            }
        }
		
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
		if(url.endsWith(ProtocolConst.AGENTUSER)){
			xlistView.setRefreshTime();
	        xlistView.stopRefresh();
	        xlistView.stopLoadMore();
	        // A more flag of 0 means the server has no further pages, so pull-to-load is disabled;
	        // any other value keeps it enabled.
	        if (agentUserModel.paginatedu.more == 0) {
	            xlistView.setPullLoadEnable(false);
	        } else {
	            xlistView.setPullLoadEnable(true);
	        }
	        
	        setAgentUser();
		}
	}
	
	@Override
    public void onRefresh(int id) {
    	agentUserModel.getAgentUserList(userId);
    }

    @Override
    public void onLoadMore(int id) {
    	// Uses the model's paging call instead of the first-page request, so the model's paging
    	// state decides which rows come back.
    	agentUserModel.getAgentUserListMore(userId);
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
