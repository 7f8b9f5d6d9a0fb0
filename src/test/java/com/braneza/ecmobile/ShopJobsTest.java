/*
 * Tests the goods list opened with a JSON filter and the goods detail and description screens
 * against the stub server. goodsList builds the list activity through HomeTest.list, so it is
 * started and loaded before the checks, and rows and item read the list's adapter past its header
 * and footer. The tests compare what is shown with server.store: filtered goods sorted by price
 * from high to low, paging by load-more until the footer hides, the fields of one good, and the
 * toast for an id the server does not know.
 */
package com.braneza.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.activity.B0_ArticleGoodsActivity;
import com.braneza.ecmobile.activity.B2_ProductDetailActivity;
import com.braneza.ecmobile.activity.B6_ProductDescActivity;
import com.braneza.ecmobile.protocol.SIMPLEGOODS;
import com.braneza.nineshop.R;
import com.external.maxwin.view.XListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J2 the goods list of a filter, J3 goods detail and description. */
public class ShopJobsTest extends ShopTestCase {

	/**
	 * The title extra becomes the screen's top text; the filter is a JSON string such as
	 * {"category_id":"2"}.
	 */
	private static Activity goodsList(String filter, String title) throws Exception {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), B0_ArticleGoodsActivity.class)
				.putExtra("filter", filter).putExtra("category_name", title);
		return HomeTest.list(it);
	}

	private static int rows(Activity a) {
		// The article list has one header and one footer view, so 12 adapter entries mean 10
		// goods.
		return ((XListView) a.findViewById(R.id.article_list)).getAdapter().getCount() - 2;
	}

	private static SIMPLEGOODS item(Activity a, int i) {
		// Goods start at adapter position 1 because position 0 is the header.
		return (SIMPLEGOODS) ((XListView) a.findViewById(R.id.article_list)).getAdapter().getItem(i + 1);
	}

	@Test
	public void goodsListShowsTheFilteredGoodsHighestPriceFirst() throws Exception {
		Activity a = goodsList("{\"category_id\":\"2\"}", "服装鞋包");
		assertEquals("服装鞋包", text(a, R.id.top_view_text));
		// Counts the seeded goods in category 2 to know how many rows the filter must give.
		int n = 0;
		for (int i = 0; i < server.store.goods.length(); i++) {
			n += server.store.goods.getJSONObject(i).getInt("category_id") == 2 ? 1 : 0;
		}
		assertEquals(n, rows(a));
		for (int i = 0; i < n; i++) {
			assertEquals(2, server.store.good(item(a, i).goods_id).getInt("category_id"));
			if (i > 0) {
				// Each price is no higher than the one before it, so the order is from high to
				// low.
				assertTrue(Double.parseDouble(item(a, i - 1).shop_price) >= Double.parseDouble(item(a, i).shop_price));
			}
		}
		View row = ((XListView) a.findViewById(R.id.article_list)).getAdapter().getView(1, null, null);
		assertEquals(item(a, 0).name, ((TextView) row.findViewById(R.id.gooditem_text)).getText().toString());
		assertEquals(item(a, 0).buy_num + "人已购买", ((TextView) row.findViewById(R.id.gooditem_count)).getText().toString());
	}

	@Test
	public void goodsListLoadMoreAppendsTheNextPageUntilTheLastAndAPullReloadsTheFirst() throws Exception {
		Activity a = goodsList("{}", "");
		XListView list = a.findViewById(R.id.article_list);
		// The footer is the last adapter position and its first child is the load-more view.
		View footer = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		assertEquals(10, rows(a));
		String first = item(a, 0).name;
		int total = server.store.goods.length();
		// Each tap must add rows, and the loop ends when the footer hides after the last page.
		while (footer.getVisibility() == View.VISIBLE) {
			int had = rows(a);
			footer.performClick();
			waitFor(() -> rows(a) > had);
		}
		assertEquals(total, rows(a));
		assertEquals(first, item(a, 0).name);
		for (int i = 1; i < total; i++) {
			assertTrue(Double.parseDouble(item(a, i - 1).shop_price) >= Double.parseDouble(item(a, i).shop_price));
		}
		// After a pull only the first 10 goods remain, starting with the same good as before
		// paging.
		pullToRefresh(list);
		assertEquals(10, rows(a));
		assertEquals(first, item(a, 0).name);
	}

	@Test
	public void goodsDetailAndDescriptionShowTheSeededGood() throws Exception {
		JSONObject g = server.store.good(7);
		Intent it = new Intent(RuntimeEnvironment.getApplication(), B2_ProductDetailActivity.class).putExtra("good_id", 7);
		Activity d = Robolectric.buildActivity(B2_ProductDetailActivity.class, it).setup().get();
		// the server's picture (240 px) replaces the 48 px logo shown while loading
		waitFor(() -> text(d, R.id.product_detail_name).length() > 0
				&& ((ImageView) d.findViewById(R.id.product_detail_image)).getDrawable().getIntrinsicWidth() > 48);
		assertEquals(g.getString("name"), text(d, R.id.product_detail_name));
		assertEquals("￥" + g.getString("shop_price"), text(d, R.id.product_detail_price));
		assertEquals("￥" + g.getString("market_price"), text(d, R.id.product_detail_marketprice));
		// The buy-count text begins with the seeded sales number and may carry more text after it.
		assertTrue(text(d, R.id.product_detail_buynum).startsWith(g.getInt("sales") + ""));

		it = new Intent(RuntimeEnvironment.getApplication(), B6_ProductDescActivity.class).putExtra("id", 16);
		Activity p = Robolectric.buildActivity(B6_ProductDescActivity.class, it).setup().get();
		WebView web = p.findViewById(R.id.product_desc_web);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		// The description screen loads the good's desc as HTML data, read back from the WebView's
		// last loadDataWithBaseURL call.
		assertEquals(server.store.good(16).getString("desc"), shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void goodsDetailOfAnUnknownGoodShowsTheServersToastAndNoNull() throws Exception {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), B2_ProductDetailActivity.class).putExtra("good_id", 4242);
		Activity d = Robolectric.buildActivity(B2_ProductDetailActivity.class, it).setup().get();
		waitFor(() -> "商品不存在".equals(toast()));
		for (int id : new int[] {R.id.product_detail_name, R.id.product_detail_price, R.id.product_detail_marketprice,
				R.id.product_detail_buynum}) {
			// After the server refuses id 4242, none of the four fields may show the text "null".
			assertFalse(text(d, id).contains("null"));
		}
	}
}
