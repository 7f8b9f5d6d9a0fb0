/*
 * Shows the agent ranking in a pull-to-refresh XListView with a header row. onCreate sets the
 * title and back button, adds the header and requests the rank list. The AGENTRANK reply stops the
 * refresh and load indicators, and setAgentUser then binds the model's rank_list. Refresh and
 * load-more both request the same full list again, so load-more fetches no further pages.
 */
package com.braneza.ecmobile.activity;

import android.content.res.Resources;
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
import com.braneza.ecmobile.adapter.E9_AgentRankAdapter;
import com.braneza.ecmobile.model.AgentUserModel;
import com.braneza.ecmobile.model.ProtocolConst;
import com.braneza.nineshop.R;

import org.json.JSONException;
import org.json.JSONObject;

public class E9_AgentRankActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
	
    private View headView;
    private XListView xlistView;
    
    private AgentUserModel agentUserModel;
    private E9_AgentRankAdapter agentRankAdapter;
    
    private String mType;
	
	private TextView title;
    private ImageView back;
    
    public Handler messageHandler;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.e9_agentuser);
        
        getIntent();
        
        Resources resource = getBaseContext().getResources();

        title = (TextView) findViewById(R.id.top_view_text);
        title.setText(resource.getString(R.string.agent_rankmore));
        
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        headView = LayoutInflater.from(this).inflate(
                R.layout.e9_agentrank_head, null);
        
        xlistView = (XListView)findViewById(R.id.agent_user_list);
        xlistView.addHeaderView(headView);
        // Load-more stays enabled; nothing in this screen turns it off.
        xlistView.setPullLoadEnable(true);
        xlistView.setRefreshTime();
        xlistView.setXListViewListener(this,1);
        
        agentUserModel = new AgentUserModel(this);
        agentUserModel.addResponseListener(this);
        
        agentUserModel.getAgentRankList();
    }
	
	/**
	 * An empty rank_list hides the whole list, header included. Otherwise the adapter is created
	 * on the first reply, and on later replies it gets the new list and is told that its data
	 * changed.
	 */
	public void setAgentUser(){
		if (agentUserModel.rank_list.size() == 0) {
            xlistView.setVisibility(View.GONE);
        } else {
            xlistView.setVisibility(View.VISIBLE);
            if (agentRankAdapter == null) {
            	agentRankAdapter = new E9_AgentRankAdapter(this, agentUserModel.rank_list);
                xlistView.setAdapter(agentRankAdapter);
            } else {
            	agentRankAdapter.dataList = agentUserModel.rank_list;
                agentRankAdapter.notifyDataSetChanged();
            }
        }
		
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
		// Only AGENTRANK replies are handled; the indicators stop before the data is rebound, so a
		// reply of either kind ends the spinner.
		if(url.endsWith(ProtocolConst.AGENTRANK)){
			xlistView.setRefreshTime();
	        xlistView.stopRefresh();
	        xlistView.stopLoadMore();
	        
	        setAgentUser();
		}
	}
	
	@Override
    public void onRefresh(int id) {
    	agentUserModel.getAgentRankList();
    }

    @Override
    public void onLoadMore(int id) {
    	// Calls the same request as onRefresh, so the list is replaced rather than extended.
    	agentUserModel.getAgentRankList();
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
