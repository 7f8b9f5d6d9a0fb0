package com.braneza.ecmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.model.ArticleModel;
import com.braneza.ecmobile.model.ProtocolConst;
import com.braneza.nineshop.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One article, whose id arrives in the "id" int extra: its content (HTML) under the "title" extra,
 * or under the article's own title when the extra is empty.
 */
public class HelpWebActivity extends BaseActivity implements BusinessResponse
{
	private TextView title;
	private ImageView back;
	private WebView webView;

	private ArticleModel articleModel;
	private int articleId;
	private String titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.help_web);

		// A missing extra asks for article 0.
		articleId = getIntent().getIntExtra("id", 0);
		// May be null or empty; the title is then taken from the reply.
		titleText = getIntent().getStringExtra("title");

		title = (TextView)findViewById(R.id.top_view_text);
		// A null title shows as empty text until the reply arrives.
		title.setText(titleText);
		back = (ImageView)findViewById(R.id.top_view_back);
		back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		webView = (WebView)findViewById(R.id.help_web);

		articleModel = new ArticleModel(this);
		// Registered before the request, so the reply reaches this screen.
		articleModel.addResponseListener(this);
		articleModel.fetchArticle(articleId);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		if (url.endsWith(ProtocolConst.ARTICLE))
		{
			// Without a title from the caller the article's own title is shown.
			if (titleText == null || titleText.equals(""))
			{
				title.setText(articleModel.articleTitle);
			}
			// With a null base URL, relative links in the content have nothing to resolve against.
			webView.loadDataWithBaseURL(null, articleModel.articleContent, "text/html", "utf-8", null);
		}
	}
}
