/*
 * Shows the user's points total and a paged list of point records. The total comes from the
 * "score" intent extra, and the list is fetched through IntegralModel. onCreate makes this
 * activity the listener for both the pull-to-refresh list and the model, then requests the list.
 * Refresh repeats that request and pull-up load asks the model for more. Each INTEGRALLIST reply
 * stops the list's spinners, sets whether load-more stays enabled, and calls setIntegralList to
 * switch between the empty placeholder and the list.
 */
package com.braneza.ecmobile.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.adapter.E3_IntegralAdapter;
import com.braneza.ecmobile.model.IntegralModel;
import com.braneza.ecmobile.model.ProtocolConst;
import com.braneza.nineshop.R;

import org.json.JSONException;
import org.json.JSONObject;

public class E3_IntegralActivity extends BaseActivity implements BusinessResponse,IXListViewListener{
	private ImageView back;
	private TextView title;
	private TextView myintegral;
	private View null_pager;
	private XListView xlistView;
	private E3_IntegralAdapter integralAdapter;
	private IntegralModel integralModel;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e3_integral);
		title = (TextView)findViewById(R.id.top_view_text);
		Resources resource = (Resources)getBaseContext().getResources();			
		String titleText = resource.getString(R.string.profile_myintegral);
		title.setText(titleText);
		back = (ImageView)findViewById(R.id.top_view_back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				E3_IntegralActivity.this.finish();
			}
		});
		myintegral = (TextView)findViewById(R.id.bonus_mynum);
		// The extra defaults to 0 when the caller did not pass it, so the header then shows "0".
		int score = getIntent().getIntExtra("score", 0);
		myintegral.setText(String.valueOf(score));
		
		null_pager = findViewById(R.id.null_pager);
		xlistView = (XListView)findViewById(R.id.integral_list);
		xlistView.setPullLoadEnable(true);
		xlistView.setRefreshTime();
		// The id 1 given here comes back as the id argument of onRefresh and onLoadMore, and both
		// ignore it.
		xlistView.setXListViewListener(this,1);
		integralModel = new IntegralModel(this);
		// The listener is registered before the first request so that the reply is routed to
		// OnMessageResponse.
		integralModel.addResponseListener(this);
		integralModel.getIntegralList();
    }
	
	/**
	 * Reads the model's integral_list after each reply. An empty list shows a toast and the
	 * placeholder and hides the list. A non-empty list does the reverse and binds the rows.
	 */
	public void setIntegralList()
	{
		Log.d("setIntegralList", "size="+integralModel.integral_list.size());
		if(integralModel.integral_list.size() == 0)
		{
			Resources resource = (Resources)getBaseContext().getResources();			
			String nof = resource.getString(R.string.profile_integralno);
			ToastView toast = new ToastView(this, nof);		
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// An adapter left from an earlier non-empty reply is pointed at the empty list too, so
			// stale rows are not drawn if the list is shown again.
			if(integralAdapter != null)
			{
				integralAdapter.list = integralModel.integral_list;
				integralAdapter.notifyDataSetChanged();
			}
			null_pager.setVisibility(View.VISIBLE);
			xlistView.setVisibility(View.GONE);
		}
		else
		{
			null_pager.setVisibility(View.GONE);
			xlistView.setVisibility(View.VISIBLE);
			// The first non-empty reply creates and attaches the adapter. Later replies reuse it
			// by swapping in the model's current list and calling notifyDataSetChanged.
			if(integralAdapter == null)
			{
				integralAdapter = new E3_IntegralAdapter(this, integralModel.integral_list);
				xlistView.setAdapter(integralAdapter);
			}
			else
			{
				integralAdapter.list = integralModel.integral_list;
				integralAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Replies for any other URL are ignored.
		if(url.endsWith(ProtocolConst.INTEGRALLIST))
		{
			xlistView.setRefreshTime();
	    	xlistView.stopRefresh();
	    	xlistView.stopLoadMore();
	    	// A more value of 0 means the server has no further page, so pull-up loading is
	    	// switched off. Any other value, such as 1, switches it back on.
	    	if(integralModel.paginatedi.more == 0)
	    	{
	    		xlistView.setPullLoadEnable(false);
	    	}
	    	else
	    	{
	    		xlistView.setPullLoadEnable(true);
	    	}
			setIntegralList();
		}
	}
	
	/**
	 * Reissues the same request onCreate made.
	 */
	@Override
	public void onRefresh(int id) {
		integralModel.getIntegralList();
	}
	/**
	 * Asks the model for the next page. The reply comes back through the same INTEGRALLIST branch.
	 */
	@Override
	public void onLoadMore(int id) {
		integralModel.getIntegralListMore();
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
