/*
 * Lists goods for one category, paged through GoodsListModel. The filter arrives as a JSON string
 * extra, gets its sort forced to PRICE_DESC and is sent with fetchPreSearch. Pull-to-refresh
 * repeats that search, and load-more calls fetchPreSearchMore with the same filter. Each SEARCH
 * reply stops both list indicators, switches load-more on or off from the paging block, and
 * redraws the list or the empty view.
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
import com.braneza.ecmobile.adapter.B0_ArticleGoodsAdapter;
import com.braneza.ecmobile.model.GoodsListModel;
import com.braneza.ecmobile.model.ProtocolConst;
import com.braneza.ecmobile.protocol.FILTER;
import com.braneza.ecmobile.protocol.PAGINATED;
import com.braneza.nineshop.R;

import org.json.JSONException;
import org.json.JSONObject;

public class B0_ArticleGoodsActivity extends BaseActivity implements
		BusinessResponse, IXListViewListener {
	
	/**
	 * Intent extra key whose value is the FILTER serialized as a JSON string.
	 */
	public static final String EXTRA_FILTER = "filter";
	/**
	 * Stays null unless the parsed filter carries a category_id.
	 */
	public String predefine_category_id;
	/**
	 * Empty filter, used as-is when the extra is absent or fails to parse.
	 */
	FILTER filter = new FILTER();
	private TextView title;
	private ImageView back;

	private XListView xlistView;
	private View null_pager;
	private B0_ArticleGoodsAdapter articleGoodsAdapter;

	private GoodsListModel dataModel;
    
    private String category_name;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.b0_article_goods);
        
        category_name = getIntent().getStringExtra("category_name");

		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(category_name);
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		null_pager = findViewById(R.id.null_pager);
		xlistView = (XListView) findViewById(R.id.article_list);
		xlistView.setPullLoadEnable(true);
		xlistView.setRefreshTime();
		// The id 1 comes back in onRefresh and onLoadMore, where it is not read.
		xlistView.setXListViewListener(this, 1);

		dataModel = new GoodsListModel(this);
		String filter_string = getIntent().getStringExtra(EXTRA_FILTER);
		if (filter_string != null) {
			try {
				JSONObject filterJSONObject = new JSONObject(filter_string);
				filter = FILTER.fromJson(filterJSONObject);
				// Overrides whatever sort order the extra carried.
				filter.sort_by = GoodsListModel.PRICE_DESC;
				if (filter.category_id != null) {
					predefine_category_id = filter.category_id;
				}
			} catch (JSONException e) {
				// On a parse error the stack trace is printed and the search still runs with the
				// filter currently held, which is the default one if the JSON text itself was
				// malformed.
				e.printStackTrace();
			}
		}
		// The listener is added before the first fetch so its reply reaches OnMessageResponse.
		dataModel.addResponseListener(this);
		dataModel.fetchPreSearch(filter);
	}

	/**
	 * An empty result hides the list behind null_pager; otherwise the adapter is built on the
	 * first non-empty result, and later results only point it at the model's current list and
	 * refresh it.
	 */
	public void setArticleList() {
		if (dataModel.simplegoodsList.size() == 0) {
			null_pager.setVisibility(View.VISIBLE);
			xlistView.setVisibility(View.GONE);
		} else {
			xlistView.setVisibility(View.VISIBLE);
			null_pager.setVisibility(View.GONE);
			if (articleGoodsAdapter == null) {
				articleGoodsAdapter = new B0_ArticleGoodsAdapter(this,
						dataModel.simplegoodsList);
				xlistView.setAdapter(articleGoodsAdapter);
			} else {
				articleGoodsAdapter.datalist = dataModel.simplegoodsList;
				articleGoodsAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith(ProtocolConst.SEARCH)) {
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			PAGINATED paginated = PAGINATED.fromJson(jo
					.optJSONObject("paginated"));
			// more == 0 means the last page was loaded, so load-more is turned off; so does a
			// reply without paging.
			if (paginated == null || paginated.more == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			setArticleList();
		}
	}

	@Override
	public void onRefresh(int id) {
		dataModel.fetchPreSearch(filter);
	}

	@Override
	public void onLoadMore(int id) {
		dataModel.fetchPreSearchMore(filter);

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
