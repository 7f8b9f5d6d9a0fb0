/*
 * Tests the launcher's home tab against the stub shop server. startHome builds the main activity
 * and waits until the banner pager, the class row, the time-limited row and the recommended goods
 * list are all filled. The v, text, next and row helpers then read views or started intents from
 * that one activity. Each test compares what is shown with the seeded data in server.store, and
 * checks which activity and extras a tap launches. Tests that change the shared store do it under
 * its lock and put it back in finally; list(Intent) is static so other test classes can open a
 * goods list the same way.
 */
package com.braneza.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.braneza.ecmobile.activity.B0_ArticleGoodsActivity;
import com.braneza.ecmobile.activity.B0_ArticleListActivity;
import com.braneza.ecmobile.activity.B2_ProductDetailActivity;
import com.braneza.ecmobile.activity.B6_ProductDescActivity;
import com.braneza.ecmobile.activity.BannerWebActivity;
import com.braneza.ecmobile.activity.EcmobileMainActivity;
import com.braneza.ecmobile.activity.HelpWebActivity;
import com.braneza.ecmobile.adapter.Bee_PageAdapter;
import com.braneza.ecmobile.component.GoodsCell;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.SIMPLEGOODS;
import com.braneza.nineshop.R;
import com.external.maxwin.view.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J1 the home tab of the launcher activity, J5 add to cart from its goods rows (GoodsCell). */
public class HomeTest extends ShopTestCase {

	/**
	 * The activity startHome built; every view helper looks ids up in it, so startHome must run
	 * before any of them.
	 */
	protected Activity main;
	/**
	 * The home list carries header and footer views, so positions and counts taken from its
	 * adapter have to skip them.
	 */
	protected XListView list;

	/**
	 * Generic so callers assign straight to a typed variable; a wrong id type fails with a
	 * ClassCastException at that assignment.
	 */
	protected <T extends View> T v(int id) {
		return main.findViewById(id);
	}

	protected String text(int id) {
		return ((TextView) v(id)).getText().toString();
	}

	/**
	 * Each call takes one intent off the activity's queue, so a test reads them in the same order
	 * as its taps.
	 */
	protected Intent next() {
		return shadowOf(main).getNextStartedActivity();
	}

	/** Starts the launcher and waits for the home data and the first page of recommended goods. */
	protected void startHome() throws Exception {
		main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
		list = v(R.id.home_listview);
		// Waits on all four parts together so no later assertion reads a part that is still empty.
		waitFor(() -> rows() > 0 && ((ViewPager) v(R.id.banner_viewpager)).getAdapter().getCount() > 0
				&& v(R.id.home_class_cell).getVisibility() == View.VISIBLE
				&& v(R.id.home_time_cell).getVisibility() == View.VISIBLE);
	}

	protected int rows() {
		// Counts only goods rows: with one header and one footer, an adapter count of 12 gives 10.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	protected View row(int i) {
		// Shifts i past the headers; passing null as the recycled view asks the adapter for a
		// fresh row.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	protected String rowName(int i) {
		return ((TextView) row(i).findViewById(R.id.gooditem_text)).getText().toString();
	}

	protected View footer() {
		// The last adapter position is the footer; its first child is the load-more view, whose
		// visibility the tests read as "more pages remain".
		return ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
	}

	/** The goods list an intent opens, started and loaded. */
	protected static Activity list(Intent it) throws Exception {
		final Activity a = Robolectric.buildActivity(B0_ArticleGoodsActivity.class, it).setup().get();
		// An empty result (the empty page) and a filled one (an adapter) both end the wait, so
		// callers check which one they got.
		waitFor(() -> a.findViewById(R.id.null_pager).getVisibility() == View.VISIBLE
				|| ((XListView) a.findViewById(R.id.article_list)).getAdapter() != null);
		return a;
	}

	protected static String filter(Intent it, String key) throws Exception {
		// The goods list takes its filter as a JSON string; optString gives "" for a missing key,
		// so an absent key compares as empty instead of throwing.
		return new JSONObject(it.getStringExtra("filter")).optString(key);
	}

	@Test
	public void homeShowsTheSeededPartsAndEachOpensWhatItNames() throws Exception {
		startHome();
		// banners: one page each, opened by action, advancing by themselves
		ViewPager pager = v(R.id.banner_viewpager);
		JSONArray banners = server.store.banners;
		Bee_PageAdapter pages = (Bee_PageAdapter) pager.getAdapter();
		assertEquals(banners.length(), pages.getCount());
		// Tapping banner i must open opens[i], so the first five seeded banners have to keep these
		// action kinds in this order.
		Class<?>[] opens = { B2_ProductDetailActivity.class, B0_ArticleGoodsActivity.class, B6_ProductDescActivity.class,
				HelpWebActivity.class, BannerWebActivity.class };
		for (int i = 0; i < opens.length; i++) {
			JSONObject b = banners.getJSONObject(i);
			// Pages are clicked through the adapter's own views, so no swipe is needed to reach
			// banners past the first.
			pages.mListViews.get(i).performClick();
			Intent it = next();
			assertEquals(opens[i].getName(), it.getComponent().getClassName());
			int id = b.getInt("action_id");
			// Product detail gets the id as an int, the goods list gets it as the category filter
			// string plus the description as title, banners 2 and 3 get it as "id", and the web
			// banner gets the server address joined with its relative url.
			if (i == 0) {
				assertEquals(id, it.getIntExtra("good_id", 0));
			} else if (i == 1) {
				assertEquals(String.valueOf(id), filter(it, "category_id"));
				assertEquals(b.getString("description"), it.getStringExtra("category_name"));
			} else if (i < 4) {
				assertEquals(id, it.getIntExtra("id", 0));
			} else {
				assertEquals(server.url() + b.getString("url"), it.getStringExtra("url"));
			}
		}
		// Polls up to 6 s of real time, idling the main looper so the pager's timer can fire, and
		// then expects exactly one step from page 0 to page 1.
		long end = System.currentTimeMillis() + 6000;
		while (pager.getCurrentItem() == 0 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(1, pager.getCurrentItem());

		// class buttons: names; category -> goods list, other -> article classes
		int[] names = { R.id.home_class_one_name, R.id.home_class_two_name, R.id.home_class_three_name,
				R.id.home_class_four_name, R.id.home_class_five_name };
		for (int i = 0; i < names.length; i++) {
			assertEquals(server.store.buttons.getJSONObject(i).getString("name"), text(names[i]));
		}
		// Button two is a category (filter "2"); button five opens the article classes with id
		// "10", as the seeded buttons define.
		v(R.id.home_class_two).performClick();
		assertEquals("2", filter(next(), "category_id"));
		v(R.id.home_class_five).performClick();
		Intent it = next();
		assertEquals(B0_ArticleListActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("10", it.getStringExtra("id"));

		// time-limited: start and end in six views, the arrow opens the time-limited goods only
		long[] at = { server.store.timeLimitStart, server.store.timeLimitEnd };
		int[][] six = { { R.id.home_time_11, R.id.home_time_12, R.id.home_time_13 },
				{ R.id.home_time_21, R.id.home_time_22, R.id.home_time_23 } };
		for (int i = 0; i < 2; i++) {
			// The three views of row i, joined with spaces, must equal the store's time formatted
			// as "M月d日 HH mm" in the default time zone.
			assertEquals(new SimpleDateFormat("M月d日 HH mm").format(new Date(at[i])),
					text(six[i][0]) + " " + text(six[i][1]) + " " + text(six[i][2]));
		}
		JSONArray tl = server.store.home.getJSONObject("time_limit").getJSONArray("goods");
		assertEquals(tl.length(), ((ViewGroup) v(R.id.home_time_list)).getChildCount());
		v(R.id.home_time_click).performClick();
		it = next();
		assertEquals("is_time_limit", filter(it, "keywords"));
		XListView goods = list(it).findViewById(R.id.article_list);
		// The goods list has one header and one footer, so goods start at adapter position 1.
		assertEquals(tl.length(), goods.getAdapter().getCount() - 2);
		for (int i = 0; i < tl.length(); i++) {
			int id = ((SIMPLEGOODS) goods.getAdapter().getItem(i + 1)).goods_id;
			// The trailing comma in the searched text keeps an id of 7 from matching "id":70.
			assertTrue(tl.toString().contains("\"id\":" + id + ","));
		}

		// sale (6), show (9) and hot slots
		JSONObject home = server.store.home;
		// Slots are numbered from 1 and the arrays from 0, so slot 6 shows sale[5] and slot 9
		// shows show[8].
		assertEquals(home.getJSONArray("sale").getJSONObject(5).getString("theme"), text(R.id.good_cell_6_theme));
		assertEquals(home.getJSONArray("show").getJSONObject(8).getString("theme"), text(R.id.good_show_theme_9));
		// Sale cells open the product with an int action_id; show cells open a goods list with
		// action_id as the category string.
		v(R.id.good_cell_1).performClick();
		assertEquals(home.getJSONArray("sale").getJSONObject(0).getInt("action_id"), next().getIntExtra("good_id", 0));
		v(R.id.good_show_cell_8).performClick();
		assertEquals(home.getJSONArray("show").getJSONObject(7).getString("action_id"), filter(next(), "category_id"));
		int hot = home.getJSONArray("hot").length();
		// The first hot entry sits alone in home_hot_cell and the rest go to home_hot_list, so
		// with n entries the list's child n-2 is entry n-1.
		assertEquals(1, ((ViewGroup) v(R.id.home_hot_cell)).getChildCount());
		assertEquals(hot - 1, ((ViewGroup) v(R.id.home_hot_list)).getChildCount());
		((ViewGroup) v(R.id.home_hot_cell)).getChildAt(0).performClick();
		assertEquals(home.getJSONArray("hot").getJSONObject(0).getInt("action_id"), next().getIntExtra("good_id", 0));
		((ViewGroup) v(R.id.home_hot_list)).getChildAt(hot - 2).performClick();
		assertEquals(home.getJSONArray("hot").getJSONObject(hot - 1).getString("action_id"), filter(next(), "category_id"));

		// recommended goods: the first page as GoodsCell rows
		assertEquals(10, rows());
		assertTrue(row(0) instanceof GoodsCell);
		// rec holds goods ids; the first row must show the name of the seeded good with the first
		// id.
		assertEquals(server.store.good(home.getJSONArray("rec").getInt(0)).getString("name"), rowName(0));
	}

	@Test
	public void classButtonsSaleAndShowGoodsPastTheirSlotsAreLeftOut() throws Exception {
		// Adds a copy of each list's first entry at its end; the last slots must still show their
		// own index, so extra entries are not shown.
		JSONArray buttons = server.store.buttons, sale = server.store.home.getJSONArray("sale"),
				show = server.store.home.getJSONArray("show");
		JSONArray[] lists = { buttons, sale, show };
		// The server thread reads the store, so changes to it are made under its lock.
		synchronized (server.store) {
			for (JSONArray l : lists) {
				l.put(new JSONObject(l.getJSONObject(0).toString()));
			}
		}
		try {
			startHome();
			// startHome does not wait for the show slots, so this waits for the last one before
			// reading it.
			waitFor(() -> text(R.id.good_show_theme_9).length() > 0);
			assertEquals(buttons.getJSONObject(4).getString("name"), text(R.id.home_class_five_name));
			assertEquals(sale.getJSONObject(5).getString("theme"), text(R.id.good_cell_6_theme));
			assertEquals(show.getJSONObject(8).getString("theme"), text(R.id.good_show_theme_9));
		} finally {
			// Removing the appended copies restores the shared store for the tests that follow.
			synchronized (server.store) {
				for (JSONArray l : lists) {
					l.remove(l.length() - 1);
				}
			}
		}
	}

	@Test
	public void recommendedGoodsAppendOnLoadMoreAndReloadOnPull() throws Exception {
		startHome();
		int total = server.store.home.getJSONArray("rec").length();
		assertEquals(View.VISIBLE, footer().getVisibility());
		footer().performClick();
		// One load-more must bring every recommended good, so the seed fits in two pages of 10.
		waitFor(() -> rows() == total);
		JSONArray rec = server.store.home.getJSONArray("rec");
		assertEquals(server.store.good(rec.getInt(0)).getString("name"), rowName(0));
		// Row 10 is the first good of the second page, which shows the page was appended after the
		// first in seed order.
		assertEquals(server.store.good(rec.getInt(10)).getString("name"), rowName(10));
		assertEquals(View.GONE, footer().getVisibility());

		// A pull reloads only the first page, dropping back to 10 rows with the footer shown
		// again.
		pull(list);
		waitFor(() -> rows() == 10);
		assertEquals(View.VISIBLE, footer().getVisibility());
	}

	@Test
	public void searchBoxOpensTheMatchingGoodsOrTheEmptyPage() throws Exception {
		startHome();
		EditText input = v(R.id.search_input);
		input.setText("牛奶");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent it = next();
		assertEquals("牛奶", filter(it, "keywords"));
		XListView goods = list(it).findViewById(R.id.article_list);
		// Subtracting the header and footer leaves exactly one match for the keyword.
		assertEquals(1, goods.getAdapter().getCount() - 2);
		assertEquals("纯牛奶 24 盒", ((SIMPLEGOODS) goods.getAdapter().getItem(1)).name);

		input.setText("没有这种东西");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Activity empty = list(next());
		assertEquals(View.VISIBLE, empty.findViewById(R.id.null_pager).getVisibility());
		// A keyword with no match shows the empty page and hides the list instead of showing an
		// empty one.
		assertEquals(View.GONE, empty.findViewById(R.id.article_list).getVisibility());
	}

	protected void addToCart(int row, String toast) throws Exception {
		// Clears earlier toasts so the wait below cannot pass on a toast from an earlier tap.
		ShadowToast.reset();
		row(row).findViewById(R.id.add_to_cart).performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void addToCartFromARowShowsTheToastAndRaisesTheTabCount() throws Exception {
		// Logs in before the activity starts, so the home screen opens with this user's empty cart
		// and a hidden badge.
		String name = newUser().name;
		startHome();
		assertEquals(View.GONE, v(R.id.shopping_cart_num).getVisibility());
		String ok = main.getString(R.string.goods_add_to_cart_success);
		addToCart(0, ok);
		assertEquals("1", text(R.id.shopping_cart_num));
		addToCart(1, ok);
		assertEquals("2", text(R.id.shopping_cart_num));
		// Both adds reach the server: the user's cart there holds two goods.
		assertEquals(2, server.user(name).cart.size());
	}

	@Test
	public void addToCartIsRefusedLoggedOutAndForAGoodOutOfStock() throws Exception {
		// Logs out by clearing the session, and sets the first recommended good's stock to 0.
		JSONObject good = server.store.good(server.store.home.getJSONArray("rec").getInt(0));
		int stock = good.getInt("stock");
		SESSION.getInstance().uid = null;
		SESSION.getInstance().sid = null;
		synchronized (server.store) {
			good.put("stock", 0);
		}
		try {
			startHome();
			// Row 1 is refused while logged out; after logging in, row 0 (no stock) is refused
			// with a different toast.
			addToCart(1, "请先登录");
			String name = newUser().name;
			addToCart(0, "请选择数量");
			assertTrue(server.user(name).cart.isEmpty());
			assertEquals(View.GONE, v(R.id.shopping_cart_num).getVisibility());
		} finally {
			synchronized (server.store) {
				// Puts the seeded stock back so later tests see the good in stock.
				good.put("stock", stock);
			}
		}
	}
}
