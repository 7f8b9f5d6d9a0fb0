/*
 * Shows a paged, pull-to-refresh list of one article class. onCreate asks ArticleModel for the
 * first page of the class in the "id" extra; refresh asks for it again and load-more asks for the
 * next page. Every reply whose URL ends with ARTICLEONE stops the list's spinners, turns load-more
 * on or off from the model's paging and redraws from articleOneList. When that list is empty, an
 * empty page is shown instead.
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

/**
 * Lists the articles of the class whose id arrives in the "id" extra, titled with the "name"
 * extra, paged through ArticleModel.
 */
public class B1_ArticleListActivity extends BaseActivity implements BusinessResponse, IXListViewListener
{
	private TextView title;
	private ImageView back;

	private XListView xlistView;
	private View null_pager;
	private B0_ArticleListAdapter listAdapter;

	private String articleid;
	private String name;

	private ArticleModel articleModel;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.b1_article_list);

		articleid = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");

		title = (TextView)findViewById(R.id.top_view_text);
		title.setText(name);
		back = (ImageView)findViewById(R.id.top_view_back);
		back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		null_pager = findViewById(R.id.null_pager);
		xlistView = (XListView)findViewById(R.id.article_list);
		// Load-more starts on, and each reply then turns it off when the paging's more is 0 or
		// back on otherwise.
		xlistView.setPullLoadEnable(true);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 1);

		articleModel = new ArticleModel(this);
		articleModel.addResponseListener(this);
		articleModel.articleList(articleid);
	}

	/**
	 * The adapter is built on the first non-empty reply only. Later replies point it at the
	 * model's current list and redraw, so the list view keeps one adapter across pages and
	 * refreshes.
	 */
	public void setArticleList()
	{
		if (articleModel.articleOneList.size() == 0)
		{
			null_pager.setVisibility(View.VISIBLE);
			xlistView.setVisibility(View.GONE);
		}
		else
		{
			xlistView.setVisibility(View.VISIBLE);
			null_pager.setVisibility(View.GONE);
			if (listAdapter == null)
			{
				// nType 2: the rows are single articles (ARTICLEONE).
				listAdapter = new B0_ArticleListAdapter(this, articleModel.articleOneList, 2);
				xlistView.setAdapter(listAdapter);
			}
			else
			{
				listAdapter.dataList = articleModel.articleOneList;
				listAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		// Replies whose succeed is not 1 reach here too, because BaseModel.callback toasts the
		// error and still calls the listeners. So the refresh and load-more spinners stop either
		// way.
		if (url.endsWith(ProtocolConst.ARTICLEONE))
		{
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			if (articleModel.paginatedOne.more == 0)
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
		articleModel.articleList(articleid);
	}

	@Override
	public void onLoadMore(int id) {
		articleModel.articleListMore(articleid);
	}
}
