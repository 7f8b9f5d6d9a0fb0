/*
 * Robolectric tests of the article flow: the classes of a button group, then the articles of a
 * class, then one article, a goods detail or a goods list. Helpers read the `article_list` list
 * through its adapter, skipping headers and footers. `seed()` appends classes and articles to the
 * stub store under a fresh group id so that paging (10 per page, load-more, refresh) and empty
 * states can be checked. Article actions are checked by the intent each tapped row starts and the
 * screen opened with it.
 */
package com.braneza.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.ecmobile.activity.B0_ArticleGoodsActivity;
import com.braneza.ecmobile.activity.B0_ArticleListActivity;
import com.braneza.ecmobile.activity.B1_ArticleListActivity;
import com.braneza.ecmobile.activity.B2_ProductDetailActivity;
import com.braneza.ecmobile.activity.HelpWebActivity;
import com.braneza.ecmobile.protocol.FILTER;
import com.braneza.nineshop.R;
import com.external.maxwin.view.XListView.IXListViewListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** J4: article classes -> articles of a class -> one article / goods detail / goods list. */
public class ArticleJobsTest extends ShopTestCase {

	/**
	 * Counter behind each seeded group id; static, so ids stay unique across the tests of one run.
	 */
	private static int seq;

	private static ListView list(Activity a) {
		return a.findViewById(R.id.article_list);
	}

	private static int rows(Activity a) {
		ListView l = list(a);
		// 0 while no adapter is set, so waiting on rows also waits for the first reply.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	private static View row(Activity a, int i) {
		ListView l = list(a);
		return l.getAdapter().getView(l.getHeaderViewsCount() + i, null, l);
	}

	private static String name(Activity a, int i) {
		return ((TextView) row(a, i).findViewById(R.id.article_name)).getText().toString();
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.top_view_text)).getText().toString();
	}

	/** The "load more" footer's text view. */
	private static View footer(Activity a) {
		ListView l = list(a);
		// The load-more footer is the adapter's last item and its text view is the first child.
		return ((ViewGroup) l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l)).getChildAt(0);
	}

	/** Starts a list screen with extras id (and name) and waits for its first reply. */
	private static Activity open(Class<? extends Activity> c, String id, String name) throws Exception {
		Intent it = new Intent().putExtra("id", id).putExtra("name", name);
		final Activity a = Robolectric.buildActivity(c, it).setup().get();
		// Waits for either rows or the empty-state view, so screens with nothing to list also
		// return.
		waitFor(() -> rows(a) > 0 || a.findViewById(R.id.null_pager).getVisibility() == View.VISIBLE);
		return a;
	}

	/** Taps row i and returns the intent it started. */
	private static Intent tap(Activity a, int i) {
		row(a, i).findViewById(R.id.article_layout).performClick();
		// Returns the intent the row's tap started.
		return shadowOf(a).getNextStartedActivity();
	}

	private static String shown(Activity help) throws Exception {
		final ShadowWebView w = shadowOf((WebView) help.findViewById(R.id.help_web));
		// Article content is shown through `loadDataWithBaseURL`; the test waits until that call
		// has happened and returns its data.
		waitFor(() -> w.getLastLoadDataWithBaseURL() != null);
		return w.getLastLoadDataWithBaseURL().data;
	}

	private static JSONObject article(int id) throws Exception {
		// Looks articles up by id - 1, which relies on the store's seeded articles having ids 1,
		// 2, 3 and so on in order.
		return server.store.articles.getJSONObject(id - 1);
	}

	@Test
	public void classesThenArticlesThenOneArticle() throws Exception {
		// The fifth button's id serves as the group whose article classes are listed.
		String button = server.store.buttons.getJSONObject(4).getString("id");
		Activity classes = open(B0_ArticleListActivity.class, button, null);
		assertEquals(3, rows(classes));
		assertEquals("新手指南", name(classes, 0));

		Intent it = tap(classes, 0);
		assertEquals(B1_ArticleListActivity.class.getName(), it.getComponent().getClassName());
		Activity articles = Robolectric.buildActivity(B1_ArticleListActivity.class, it).setup().get();
		waitFor(() -> rows(articles) == 3);
		assertEquals("新手指南", title(articles));
		assertEquals("新手购物指南", name(articles, 0));

		Intent one = tap(articles, 0);
		assertEquals(HelpWebActivity.class.getName(), one.getComponent().getClassName());
		Activity help = Robolectric.buildActivity(HelpWebActivity.class, one).setup().get();
		assertEquals("新手购物指南", title(help));
		assertEquals(article(1).getString("content"), shown(help));
	}

	/** Adds n article classes in a new group (and n articles in its first class); returns the group id. */
	private static String seed(int n) throws Exception {
		// With seq 1 the group is "t1", its classes are "t1-0" to "t1-11", and all articles go
		// into class "t1-0" with ids 1000 to 1011.
		String group = "t" + (++seq);
		JSONArray cs = server.store.articleClasses, as = server.store.articles;
		for (int i = 0; i < n; i++) {
			cs.put(new JSONObject().put("id", group + "-" + i).put("group", group).put("name", "C" + i));
			as.put(new JSONObject().put("id", 900 + seq * 100 + i).put("class_id", group + "-0").put("name", "A" + i)
					.put("action", "").put("action_id", 0).put("content", "<p>" + i + "</p>"));
		}
		return group;
	}

	/** Ten rows and load-more on; more appends the rest and turns it off; refresh reloads page one. */
	private static void pages(Activity a, String first, String eleventh) throws Exception {
		// With 12 seeded items the first page holds 10 and the footer is shown.
		assertEquals(10, rows(a));
		assertEquals(View.VISIBLE, footer(a).getVisibility());
		footer(a).performClick();
		waitFor(() -> rows(a) == 12);
		assertEquals(eleventh, name(a, 10));
		assertEquals(View.GONE, footer(a).getVisibility());
		((IXListViewListener) a).onRefresh(1);
		waitFor(() -> rows(a) == 10);
		assertEquals(first, name(a, 0));
		assertEquals(View.VISIBLE, footer(a).getVisibility());
	}

	@Test
	public void pagingAndEmpty() throws Exception {
		String group = seed(12);
		pages(open(B0_ArticleListActivity.class, group, null), "C0", "C10");
		pages(open(B1_ArticleListActivity.class, group + "-0", "C0"), "A0", "A10");

		// An unknown group, and class "-1" (all seeded articles went to "-0"), both show the empty
		// view and hide the list.
		for (Activity a : new Activity[] { open(B0_ArticleListActivity.class, "no-such", null),
				open(B1_ArticleListActivity.class, group + "-1", "C1") }) {
			assertEquals(View.VISIBLE, a.findViewById(R.id.null_pager).getVisibility());
			assertEquals(View.GONE, list(a).getVisibility());
		}
	}

	@Test
	public void articleActions() throws Exception {
		// The test expects the first three rows of class "102" to open, in order, a goods detail,
		// a goods list filtered by category and an article.
		Activity a = open(B1_ArticleListActivity.class, "102", "商城活动");
		Intent goods = tap(a, 0);
		assertEquals(B2_ProductDetailActivity.class.getName(), goods.getComponent().getClassName());
		// The goods id comes from article 4's `action_id`.
		assertEquals(article(4).getInt("action_id"), goods.getIntExtra("good_id", 0));

		Intent cat = tap(a, 1);
		assertEquals(B0_ArticleGoodsActivity.class.getName(), cat.getComponent().getClassName());
		// The filter is sent as JSON text and decoded back with `FILTER.fromJson`.
		assertEquals("3", FILTER.fromJson(new JSONObject(cat.getStringExtra("filter"))).category_id);
		Activity goodsList = Robolectric.buildActivity(B0_ArticleGoodsActivity.class, cat).setup().get();
		assertEquals("食品饮料专场", title(goodsList));

		Intent help = tap(a, 2);
		assertEquals(6, help.getIntExtra("id", 0));
		assertEquals(article(6).getString("content"),
				shown(Robolectric.buildActivity(HelpWebActivity.class, help).setup().get()));

		// action "article" of class 101
		Intent art = tap(open(B1_ArticleListActivity.class, "101", "新手指南"), 1);
		Activity h = Robolectric.buildActivity(HelpWebActivity.class, art).setup().get();
		assertEquals("如何充值余额", title(h));
		assertEquals(article(2).getString("content"), shown(h));
	}
}
