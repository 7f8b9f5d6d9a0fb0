/*
 * Tests the wallet screens with users logged in through the app's own models: points records,
 * top-up with a payment picker and three gateways, the pay password, and the prize draw. start
 * builds an activity from a plain intent, and results between screens are passed on by hand with
 * receiveResult, since screens built this way are not linked. Each test checks both the screen and
 * the user record in the stub server's store, which the tests also seed under its lock. waitLong
 * covers the prize spin, which can take longer than one waitFor.
 */
package com.braneza.ecmobile;

import static com.braneza.ecmobile.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.braneza.BeeFramework.activity.WebViewActivity;
import com.braneza.BeeFramework.view.MyDialog;
import com.braneza.ecmobile.activity.C2_PaymentActivity;
import com.braneza.ecmobile.activity.E3_IntegralActivity;
import com.braneza.ecmobile.activity.E3_MoneyActivity;
import com.braneza.ecmobile.activity.E3_MoneyPassActivity;
import com.braneza.ecmobile.activity.E3_PrizeActivity;
import com.braneza.ecmobile.component.PaymentCell;
import com.braneza.ecmobile.component.PrizeRecordCell;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.nineshop.R;
import com.external.maxwin.view.XListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** J8 points, J9 top-up, J10 pay password, J11 prize draw, logged in through the app's own models. */
public class WalletJobsTest extends ShopTestCase {

	static <T extends Activity> T start(Class<T> c, Intent i) {
		// setClass fills in the component, so callers can pass a bare intent that carries only
		// extras.
		return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
	}

	static void waitLong(Callable<Boolean> c) throws Exception {
		// Up to two timed-out waits are swallowed, stopping early once the condition holds; the
		// last waitFor then asserts, so the total is at most 30 s.
		for (int i = 0; i < 2 && !c.call(); i++) {
			try {
				waitFor(c);
			} catch (AssertionError e) {
			}
		}
		waitFor(c);
	}

	// ---- J8 points

	static ListView openPoints(Store.User u, int rows) throws Exception {
		E3_IntegralActivity a = start(E3_IntegralActivity.class, new Intent().putExtra("score", u.points));
		assertEquals(String.valueOf(u.points), text(a, R.id.bonus_mynum));
		ListView list = (ListView) a.findViewById(R.id.integral_list);
		// With no records the empty page must show; otherwise the adapter must hold the rows plus
		// a header and a footer.
		waitFor(() -> rows == 0 ? a.findViewById(R.id.null_pager).getVisibility() == View.VISIBLE
				: list.getAdapter() != null && list.getAdapter().getCount() == rows + 2);
		return list;
	}

	@Test
	public void pointsShowTheAgentsRecords() throws Exception {
		Store.User u = login("13800000001");
		List<JSONObject> records = new ArrayList<JSONObject>(u.pointsRecords);
		// The screen lists the newest record first, and the store keeps them oldest first.
		Collections.reverse(records);
		ListView list = openPoints(u, records.size());
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		for (int i = 0; i < records.size(); i++) {
			JSONObject r = records.get(i);
			View row = adapter.getWrappedAdapter().getView(i, null, list);
			assertEquals(r.getString("goods_name"), text(row, R.id.integral_name));
			assertEquals(r.getString("source_name"), text(row, R.id.integral_source));
			assertEquals(r.getString("use_type") + r.getString("amount"), text(row, R.id.integral_num));
			// Only sources "2" and "4" have a known icon; rows from other sources are not checked
			// for one.
			int icon = r.getString("source").equals("2") ? R.drawable.ecmobile_logo : r.getString("source").equals("4") ? R.drawable.icon_type_integral : 0;
			if (icon != 0) {
				assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.integral_image)).getDrawable()).getCreatedFromResId());
			}
		}
	}

	@Test
	public void pointsNoneThenPaged() throws Exception {
		Store.User u = newUser();
		Activity a = (Activity) openPoints(u, 0).getContext();
		// A user with no records gets the empty toast and a hidden list.
		assertEquals(a.getString(R.string.profile_integralno), toast());
		assertEquals(View.GONE, a.findViewById(R.id.integral_list).getVisibility());
		synchronized (server.store) {
			for (int i = 1; i <= 12; i++) {
				// Twelve records, record i carrying amount i, so the newest one reads "+12".
				u.pointsRecords.add(server.store.pointsRecord(String.valueOf(i), "+", "4", "p" + i, 0, i));
			}
		}
		ListView list = openPoints(u, 10);
		assertEquals("+12", text(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list),
				R.id.integral_num));
		((E3_IntegralActivity) list.getContext()).onLoadMore(1);
		// Load-more brings the last 2 records: 12 rows plus header and footer make 14.
		waitFor(() -> list.getAdapter().getCount() == 14);
		pullToRefresh((XListView) list);
		// A pull keeps only the first page: 10 rows plus header and footer make 12.
		assertEquals(12, list.getAdapter().getCount());
	}

	// ---- J9 top-up

	/** Opens the top-up screen, the payment picker from it, and picks the payment with this pay_code. */
	static E3_MoneyActivity topUp(Store.User u, String payCode, String amount) throws Exception {
		E3_MoneyActivity a = start(E3_MoneyActivity.class, new Intent().putExtra("money", Store.money(u.balance)));
		assertEquals(a.getString(R.string.app_yuan_unit) + Store.money(u.balance), text(a, R.id.pro_money_num));
		Intent[] pick = new Intent[1];
		// The tap is repeated until the started intent carries the payment list, which comes from
		// the server; each try takes one intent off the queue.
		waitFor(() -> {
			a.findViewById(R.id.pro_money_pay).performClick();
			pick[0] = shadowOf(a).getNextStartedActivity();
			return pick[0].getStringExtra("payment") != null;
		});
		C2_PaymentActivity c = start(C2_PaymentActivity.class, pick[0]);
		LinearLayout rows = (LinearLayout) c.findViewById(R.id.payment_list);
		assertEquals(server.store.payments.length(), rows.getChildCount());
		for (int i = 0; i < rows.getChildCount(); i++) {
			PaymentCell cell = (PaymentCell) rows.getChildAt(i);
			JSONObject p = server.store.payments.getJSONObject(i);
			assertEquals(p.getString("pay_name"), cell.payment_item_name.getText().toString());
			// Only the balance payment shows a fee text, the user's balance; every other row shows
			// none.
			assertEquals(p.getString("pay_code").equals("balance") ? "余额：￥" + Store.money(u.balance) : "",
					cell.payment_item_fee.getText().toString());
			if (p.getString("pay_code").equals(payCode)) {
				cell.performClick();
				assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
				// Feeds the picker's result back to the top-up screen, which then shows the picked
				// payment's name.
				shadowOf(a).receiveResult(pick[0], Activity.RESULT_OK, shadowOf(c).getResultIntent());
				assertEquals(p.getString("pay_name"), text(a, R.id.pro_money_type));
			}
		}
		type(a, R.id.pro_money_input, amount);
		return a;
	}

	/** Taps "sure" and waits for the unpaid order the charge makes. */
	static Store.Order charge(Activity a, Store.User u, String payCode) throws Exception {
		// The new order is appended to the user's list, so it is the entry at the old size.
		int orders = u.orders.size();
		a.findViewById(R.id.pro_money_sure).performClick();
		waitFor(() -> u.orders.size() == orders + 1);
		Store.Order o = u.orders.get(orders);
		assertEquals(payCode, o.payCode);
		assertEquals("charge", o.kind);
		return o;
	}

	@Test
	public void topUpSetsPayPasswordThenChargesByAlipay() throws Exception {
		Store.User u = newUser();
		E3_MoneyActivity a = topUp(u, "alipay", "100");
		// A new user has no pay password, so tapping sure first opens the password screen in "add"
		// mode.
		a.findViewById(R.id.pro_money_sure).performClick();
		Intent[] pass = new Intent[1];
		waitFor(() -> (pass[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals("add", pass[0].getStringExtra("type"));
		E3_MoneyPassActivity p = start(E3_MoneyPassActivity.class, pass[0]);
		type(p, R.id.money_pass_input, "135790");
		p.findViewById(R.id.money_pass_sure).performClick();
		waitFor(p::isFinishing);
		assertEquals("135790", u.payPass);
		// Passes the password screen's result back so the top-up screen can go on.
		shadowOf(a).receiveResult(pass[0], shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		assertEquals(a.getString(R.string.profile_pass_succ), toast());

		Store.Order o = charge(a, u, "alipay");
		// The alipay charge ends with this toast and the order stays unpaid.
		waitFor(() -> "支付未完成".equals(toast()));
		assertEquals(100.0, o.money, 0.001);
		assertFalse(o.paid);
	}

	@Test
	public void topUpChecksAndOtherGateways() throws Exception {
		Store.User u = newUser();
		// Setting the password directly in the store skips the password screen for the charges
		// below.
		u.payPass = "111111";
		E3_MoneyActivity a = start(E3_MoneyActivity.class, new Intent().putExtra("money", "0.00"));
		a.findViewById(R.id.pro_money_sure).performClick();
		// With no amount the hint toast shows; with an amount but no payment picked, the warning
		// toast shows.
		assertEquals(a.getString(R.string.profile_moneyhint), toast());
		type(a, R.id.pro_money_input, "20");
		a.findViewById(R.id.pro_money_sure).performClick();
		assertEquals(a.getString(R.string.warn_no_pay), toast());

		a = topUp(u, "Wechat_pay", "20");
		Store.Order o = charge(a, u, "Wechat_pay");
		// The Wechat charge shows the app's dialog and does not pay the order.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(o.paid);

		a = topUp(u, "yeepay", "30");
		o = charge(a, u, "yeepay");
		E3_MoneyActivity y = a;
		Intent[] web = new Intent[1];
		waitFor(() -> (web[0] = shadowOf(y).getNextStartedActivity()) != null);
		assertEquals(WebViewActivity.class.getName(), web[0].getComponent().getClassName());
		String url = web[0].getStringExtra("weburl");
		// The yeepay link carries the session id and ends with the order's number.
		assertTrue(url.contains("session=" + SESSION.getInstance().sid) && url.endsWith("order_sn=" + o.sn));
		// Fetches the page from the stub server; the \A delimiter makes Scanner read the whole
		// stream as one token.
		String page = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(page.contains(o.sn) && page.contains("订单仍为未支付"));
		assertFalse(o.paid);
	}

	// ---- J10 pay password

	static E3_MoneyPassActivity pass(String type, String input) throws Exception {
		E3_MoneyPassActivity p = start(E3_MoneyPassActivity.class, new Intent().putExtra("type", type));
		// The title depends on the mode: "add" sets a password, any other type checks one.
		assertEquals(p.getString(type.equals("add") ? R.string.profile_passset : R.string.profile_passinput),
				text(p, R.id.money_pass_title));
		ShadowToast.reset();
		type(p, R.id.money_pass_input, input);
		p.findViewById(R.id.money_pass_sure).performClick();
		// Each attempt ends either by finishing the screen or by a toast, which the reset above
		// makes fresh.
		waitFor(() -> p.isFinishing() || toast() != null);
		return p;
	}

	@Test
	public void payPasswordAddAndCheck() throws Exception {
		Store.User u = newUser();
		// Three digits are refused with the error toast and the screen stays open.
		E3_MoneyPassActivity p = pass("add", "123");
		assertEquals(p.getString(R.string.profile_pass_error), toast());
		assertFalse(p.isFinishing());
		p = pass("add", "246810");
		assertEquals(p.getString(R.string.profile_pass_succ), toast());
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		assertEquals("246810", u.payPass);
		// A wrong password in check mode keeps the screen open; the right one finishes it with
		// RESULT_OK.
		p = pass("check", "246811");
		assertEquals(p.getString(R.string.profile_pass_inerror), toast());
		assertFalse(p.isFinishing());
		p = pass("check", "246810");
		assertTrue(p.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
	}

	// ---- J11 prize draw

	@Test
	public void prizeDrawSpinsToTheWonCellAndCreditsIt() throws Exception {
		Store.User u = newUser();
		synchronized (server.store) {
			// One draw left and four earlier wins; only three records are shown, and view 1010
			// holds the latest, "w4".
			u.draws = 1;
			Collections.addAll(u.wins, "w1", "w2", "w3", "w4");
		}
		E3_PrizeActivity a = start(E3_PrizeActivity.class, new Intent());
		waitFor(() -> text(a, R.id.prize_goods_num).equals("1"));
		LinearLayout records = (LinearLayout) a.findViewById(R.id.profile_prize_record);
		assertEquals(3, records.getChildCount());
		assertEquals("w4", ((PrizeRecordCell) a.findViewById(1010)).prize_record_name.getText().toString());
		JSONArray prizes = server.store.prizes;
		for (int i = 0; i < 10; i++) {
			JSONObject p = prizes.getJSONObject(i);
			String t = p.getString("type");
			int res = a.getResources().getIdentifier("prize_goods_image_" + (i + 1), "id", a.getPackageName());
			int num = a.getResources().getIdentifier("prize_goods_num_" + (i + 1), "id", a.getPackageName());
			// Each of the 10 prize cells shows the icon for its type, and its number with ￥ unless
			// the type is integral.
			assertEquals(a.getResources().getIdentifier("icon_type_" + t, "drawable", a.getPackageName()),
					shadowOf(((ImageView) a.findViewById(res)).getDrawable()).getCreatedFromResId());
			assertEquals((t.equals("integral") ? "" : "￥") + p.getString("number"), text(a, num));
		}
		double balance = u.balance, bonus = u.bonus;
		int points = u.points;

		a.findViewById(R.id.prize_goods_btn).performClick();
		// The server appends the new win as the fifth; the spin can run longer than one waitFor
		// before the record shows it.
		waitFor(() -> u.wins.size() == 5);
		String won = u.wins.get(4);
		waitLong(() -> records.getChildCount() > 0 && ((PrizeRecordCell) a.findViewById(1010)).prize_record_name.getText().toString().equals(won));
		assertEquals(0, u.draws);
		int index = 0;
		while (!prizes.getJSONObject(index).getString("name").equals(won)) {
			index++;
		}
		for (int i = 0; i < 10; i++) {
			View cell = a.findViewById(a.getResources().getIdentifier("prize_goods_item_" + (i + 1), "id", a.getPackageName()));
			// Only the won prize's cell stays lit when the spin stops.
			assertEquals(i == index ? R.drawable.f_fbg : R.drawable.f_wbg, shadowOf(cell.getBackground()).getCreatedFromResId());
		}
		JSONObject p = prizes.getJSONObject(index);
		double n = Double.parseDouble(p.getString("number"));
		String t = p.getString("type");
		// The prize is credited to balance, bonus or points by its type; the other two stay
		// unchanged.
		assertEquals(balance + (t.equals("money") ? n : 0), u.balance, 0.001);
		assertEquals(bonus + (t.equals("bonus") ? n : 0), u.bonus, 0.001);
		assertEquals(points + (t.equals("integral") ? (int) n : 0), u.points);

		// Advances the looper 4 s so the draw count refreshes to 0; a later tap must add no win.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		waitFor(() -> text(a, R.id.prize_goods_num).equals("0"));
		ShadowToast.reset();
		a.findViewById(R.id.prize_goods_btn).performClick();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, u.wins.size());
		assertNotEquals("抽奖次数已用完", toast());
	}

	/** The highlighted prize cell, -1 before the first step. */
	private static int lit(Activity a) {
		// Returns the index of the first cell with the lit background.
		for (int i = 0; i < 10; i++) {
			View cell = a.findViewById(a.getResources().getIdentifier("prize_goods_item_" + (i + 1), "id", a.getPackageName()));
			if (shadowOf(cell.getBackground()).getCreatedFromResId() == R.drawable.f_fbg) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void drawAgainWhileSpinningStopsOnTheNewPrize() throws Exception {
		Store.User u = newUser();
		synchronized (server.store) {
			u.draws = 2;
		}
		E3_PrizeActivity a = start(E3_PrizeActivity.class, new Intent());
		waitFor(() -> text(a, R.id.prize_goods_num).equals("2"));
		JSONArray prizes = server.store.prizes;
		try {
			// the server draws the last prize, whose spin stops after 49 steps
			server.store.prizes = new JSONArray().put(prizes.getJSONObject(9));
			a.findViewById(R.id.prize_goods_btn).performClick();
			int steps = 0, at = 0;
			long end = System.currentTimeMillis() + 20000;
			while (steps < 43 && System.currentTimeMillis() < end) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
				int now = lit(a);
				if (now >= 0) {
					// Counts forward steps modulo 10: a move from cell 8 to cell 1 adds (1 - 8 +
					// 10) % 10 = 3.
					steps += (now - at + 10) % 10;
					at = now;
				}
			}
			// 43 steps in, past the stop of the first prize, which is drawn now
			assertEquals(43, steps, 3);
			server.store.prizes = new JSONArray().put(prizes.getJSONObject(0));
			a.findViewById(R.id.prize_goods_btn).performClick();
			String won = prizes.getJSONObject(0).getString("name");
			waitLong(() -> a.findViewById(1010) != null
					&& ((PrizeRecordCell) a.findViewById(1010)).prize_record_name.getText().toString().equals(won));
			// The second draw wins, so the spin ends lit on cell 0.
			assertEquals(0, lit(a));
		} finally {
			// Restores the seeded prizes for later tests.
			server.store.prizes = prizes;
		}
	}
}
