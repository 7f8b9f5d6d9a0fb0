/*
 * Shows the articles of one article class, identified by the "id" extra, in a pull-to-refresh list
 * backed by ArticleModel. ArticleClass runs at start and on refresh, and ArticleClassMore runs on
 * load-more. Each ARTICLECLASS reply stops both indicators, sets load-more from the model's
 * paginatedClass.more, then draws the list or the empty view.
 */
package com.braneza.ecmobile.activity;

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
import com.braneza.ecmobile.adapter.B0_ArticleListAdapter;
import com.braneza.ecmobile.model.ArticleModel;
import com.braneza.ecmobile.model.ProtocolConst;
import com.braneza.nineshop.R;

import org.json.JSONException;
import org.json.JSONObject;

public class B0_ArticleListActivity extends BaseActivity implements BusinessResponse, IXListViewListener
{
	private TextView title;
	private ImageView back;
	
	private XListView xlistView;
	private View null_pager;
	private B0_ArticleListAdapter listAdapter;
	
	private String articleid;
	
	private ArticleModel homeModel;

	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.b0_article);
        
        title = (TextView)findViewById(R.id.top_view_text);
        String set = getBaseContext().getResources().getString(R.string.class_five);
        title.setText(set);
        back = (ImageView)findViewById(R.id.top_view_back);
        back.setOnClickListener(new OnClickListener() 
        {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        // The same id is reused for every refresh and load-more request.
        articleid = getIntent().getStringExtra("id");
        
        null_pager = findViewById(R.id.null_pager);
        xlistView = (XListView)findViewById(R.id.article_list);
        xlistView.setPullLoadEnable(true);
        xlistView.setRefreshTime();
        // Listener id 1 reaches onRefresh and onLoadMore but is not read there.
        xlistView.setXListViewListener(this,1);
        
        homeModel = new ArticleModel(this);
        // Added before the first request so its reply gets to OnMessageResponse.
        homeModel.addResponseListener(this);
        homeModel.ArticleClass(articleid);
        
	}
	
	/**
	 * No articles shows null_pager instead of the list; the adapter is made once, then repointed
	 * at homeModel.articleClass and refreshed on later replies.
	 */
	public void setArticleList()
	{
	    if(homeModel.articleClass.size() == 0)
	    {
	    	null_pager.setVisibility(View.VISIBLE);
	    	xlistView.setVisibility(View.GONE);
	    }
	    else
	    {
	    	xlistView.setVisibility(View.VISIBLE);
	    	null_pager.setVisibility(View.GONE);
	    	if(listAdapter == null)
	    	{
	    		listAdapter = new B0_ArticleListAdapter(this,homeModel.articleClass,1);
		        xlistView.setAdapter(listAdapter);
	    	}
	    	else
	    	{
	    		listAdapter.dataList = homeModel.articleClass;
	    		listAdapter.notifyDataSetChanged();
	    	}
	    }
	    
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException 
	{	
		if (url.endsWith(ProtocolConst.ARTICLECLASS)) 
		{	
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			// more == 0 marks the last page, so pulling up stops requesting more; any other value
			// keeps it on.
			if(homeModel.paginatedClass.more == 0)
		    {
		    	xlistView.setPullLoadEnable(false);
		    } 
		    else
		    {
		    	xlistView.setPullLoadEnable(true);
		    }
			setArticleList();
		}
	}
	
	@Override
	public void onRefresh(int id) {
		// Repeats the start-up request for articleid.
		homeModel.ArticleClass(articleid);
	}

	@Override
	public void onLoadMore(int id) {
		// Load-more uses ArticleClassMore with the same articleid.
		homeModel.ArticleClassMore(articleid);
		
	}

	@Override
	public void onResume()
	{
		super.onResume();	
	}
	
	@Override
	public void onPause()
	{
		super.onPause();		
	}
}
