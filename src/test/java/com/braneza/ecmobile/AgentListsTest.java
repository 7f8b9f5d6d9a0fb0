/*
 * Robolectric tests that drive the agent screens against the stub server and check what they show
 * against `server.store`. The screens covered are the goods of a class, members by level, users
 * under a member, withdrawals, and buying a higher agent level. Each test logs in (or makes a new
 * user) and starts a screen with an intent built by `intent()`. It waits with `waitFor` until the
 * list has an adapter, then compares rows, footer state and store fields. Paged lists are checked
 * against a page size of 10. Flows that start another screen read the started intent from the
 * shadow activity and open that screen with it.
 */
package com.braneza.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.braneza.ecmobile.activity.C2_PaymentActivity;
import com.braneza.ecmobile.activity.E9_AgentClassActivity;
import com.braneza.ecmobile.activity.E9_AgentGoodsActivity;
import com.braneza.ecmobile.activity.E9_AgentMemberActivity;
import com.braneza.ecmobile.activity.E9_AgentMoneyActivity;
import com.braneza.ecmobile.activity.E9_AgentOpenActivity;
import com.braneza.ecmobile.activity.E9_AgentUserActivity;
import com.braneza.ecmobile.component.AgentTypeCell;
import com.braneza.nineshop.R;
import com.external.maxwin.view.XListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.Store.User;

/** Agent lists, withdraw and open level (J15 to J18) against the stub server. */
public class AgentListsTest extends ShopTestCase {
	/**
	 * Phone number of the seeded agent account passed to `login()` in the agent tests.
	 */
	static final String AGENT = "13800000001";

	/**
	 * Builds the activity with the intent, takes it through setup (create, start, resume) and
	 * returns the live instance.
	 */
	static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * Extras come as name/value pairs, so an odd count throws on `extras[n + 1]`. A null value is
	 * stored as a null string extra, as the member and user screens are given for "name" and
	 * "userId".
	 */
	static Intent intent(Class<?> c, String... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int n = 0; n < extras.length; n += 2) {
			i.putExtra(extras[n], extras[n + 1]);
		}
		return i;
	}

	/** Rows of a list (headers and footers left out), -1 while it has no adapter. */
	static int rows(XListView lv) {
		// Returns -1 while no adapter is set, which lets `waitFor(rows >= 0)` wait for the first
		// reply even when that reply is empty. Example: an adapter count of 12 with one header and
		// one footer gives 10 rows.
		ListAdapter a = lv.getAdapter();
		return a == null ? -1 : a.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	static View row(XListView lv, int n) {
		// Shifts by the header count so that n = 0 is the first data row; a null convertView makes
		// a fresh row view on each call.
		return lv.getAdapter().getView(n + lv.getHeaderViewsCount(), null, lv);
	}

	/** The "load more" footer of an XListView. */
	static TextView more(XListView lv) {
		// Takes the footer as the adapter's last item and its text as the footer group's first
		// child.
		return (TextView) ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
	}

	@Test
	public void classRowOpensGoodsOfThatClassWithRebate() throws Exception {
		User u = login(AGENT);
		E9_AgentClassActivity classes = open(E9_AgentClassActivity.class, intent(E9_AgentClassActivity.class));
		classes.findViewById(R.id.agent_class_c).performClick();
		Intent next = shadowOf(classes).getNextStartedActivity();
		assertEquals(3, next.getIntExtra("class", 0));
		// Opens the goods screen with the exact intent the class tap produced, so the class extra
		// 3 is what it loads.
		E9_AgentGoodsActivity goods = open(E9_AgentGoodsActivity.class, next);
		XListView lv = (XListView) goods.findViewById(R.id.agent_goods_list);
		waitFor(() -> rows(lv) > 0);
		// Rebate factor of the logged-in agent's level; each row's rebate text must end with the
		// shop price times this factor, formatted by `Store.money`.
		double rebate = server.store.agentType(u.agentType).getDouble("rebate");
		JSONArray all = server.store.goods;
		int n = 0;
		for (int i = 0; i < all.length(); i++) {
			JSONObject g = all.getJSONObject(i);
			if (g.getInt("category_id") == 3) {
				// n advances only on goods of category 3, so row n is the n-th such goods in store
				// order.
				View r = row(lv, n++);
				assertEquals(g.getString("name"), text(r, R.id.goodsName));
				assertTrue(text(r, R.id.rebateMoney).endsWith(Store.money(g.getDouble("shop_price") * rebate)));
			}
		}
		assertEquals(n, rows(lv));
		// All goods of the class fit in one page here, so the load-more footer is hidden.
		assertEquals(View.GONE, more(lv).getVisibility());
	}

	@Test
	public void membersOfEachLevelAndUsersUnderAMember() throws Exception {
		User u = login(AGENT);
		// The "type" extra for levels 1, 2 and 3 in order.
		String[] types = {"first", "second", "third"};
		E9_AgentMemberActivity first = null;
		for (int n = 1; n <= 3; n++) {
			E9_AgentMemberActivity m = open(E9_AgentMemberActivity.class,
					intent(E9_AgentMemberActivity.class, "name", null, "type", types[n - 1]));
			XListView lv = (XListView) m.findViewById(R.id.agent_user_list);
			waitFor(() -> rows(lv) >= 0);
			List<User> level = server.store.level(u, n);
			// Lists are paged by 10, so a level with 14 members shows 10 rows and one with 3 shows
			// 3.
			assertEquals(Math.min(10, level.size()), rows(lv));
			assertEquals(level.get(0).name, text(row(lv, 0), R.id.agent_phone));
			if (n == 1) {
				first = m;
				// Refresh reloads page one rather than appending, so the row count is unchanged.
				pullToRefresh(lv);
				assertEquals(Math.min(10, level.size()), rows(lv));
				// Only the first level's first row is tapped; the intent it starts is read after
				// the loop from `first`.
				row(lv, 0).findViewById(R.id.agent_layout).performClick();
			}
		}
		Intent next = shadowOf(first).getNextStartedActivity();
		User member = server.store.level(u, 1).get(0);
		// The user screen is keyed by the member's id sent as a string extra.
		assertEquals(String.valueOf(member.id), next.getStringExtra("userId"));
		E9_AgentUserActivity users = open(E9_AgentUserActivity.class, next);
		XListView ulv = (XListView) users.findViewById(R.id.agent_user_list);
		waitFor(() -> rows(ulv) >= 0);
		List<User> children = server.store.children(member.id);
		assertEquals(children.size(), rows(ulv));
		assertEquals(children.get(0).name, text(row(ulv, 0), R.id.agent_phone));
		pullToRefresh(ulv);
		assertEquals(children.size(), rows(ulv));
		// the dashboard's users row: every user under the agent
		users = open(E9_AgentUserActivity.class, intent(E9_AgentUserActivity.class, "name", null, "userId", null));
		XListView all = (XListView) users.findViewById(R.id.agent_user_list);
		waitFor(() -> rows(all) >= 0);
		assertEquals(Math.min(10, server.store.team(u).size()), rows(all));

		// a user with nobody under him: the lists are hidden
		newUser();
		E9_AgentMemberActivity empty = open(E9_AgentMemberActivity.class,
				intent(E9_AgentMemberActivity.class, "name", null, "type", "first"));
		View elv = empty.findViewById(R.id.agent_user_list);
		// With no team the list view is hidden instead of showing zero rows.
		waitFor(() -> elv.getVisibility() == View.GONE);
		users = open(E9_AgentUserActivity.class, intent(E9_AgentUserActivity.class, "name", null, "userId", null));
		View eu = users.findViewById(R.id.agent_user_list);
		waitFor(() -> eu.getVisibility() == View.GONE);
	}

	@Test
	public void withdrawHundredLowersWalletAndAddsRecord() throws Exception {
		User u = login(AGENT);
		// Wallet and record count are taken before the withdrawal so the store can be compared
		// afterwards.
		double wallet = u.wallet;
		int records = u.moneyRecords.size();
		E9_AgentMoneyActivity a = open(E9_AgentMoneyActivity.class,
				intent(E9_AgentMoneyActivity.class, "money", Store.money(wallet)));
		XListView lv = (XListView) a.findViewById(R.id.agent_record_list);
		waitFor(() -> rows(lv) > 0);
		// The newest record is last in the store list but is shown in row 0.
		JSONObject newest = u.moneyRecords.get(records - 1);
		assertEquals("￥" + newest.getString("money"), text(row(lv, 0), R.id.agent_money_num));
		assertEquals(newest.getString("isCheck"), text(row(lv, 0), R.id.agent_money_state));
		((EditText) a.findViewById(R.id.agent_input)).setText("100");
		a.findViewById(R.id.agent_submit).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog message ends with the remaining wallet. For example, a wallet of 500 gives a
		// message ending in `Store.money(400)`.
		assertTrue(((TextView) d.findViewById(R.id.my_dialog_message)).getText().toString().endsWith(Store.money(wallet - 100)));
		assertEquals(wallet - 100, u.wallet, 0.001);
		assertEquals(records + 1, u.moneyRecords.size());
		// Confirming the dialog finishes the withdraw screen.
		d.findViewById(R.id.my_dialog_positive).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void withdrawRulesSendNothingAndRecordsPage() throws Exception {
		User u = newUser();
		E9_AgentMoneyActivity a = open(E9_AgentMoneyActivity.class,
				intent(E9_AgentMoneyActivity.class, "money", Store.money(u.wallet)));
		XListView lv = (XListView) a.findViewById(R.id.agent_record_list);
		waitFor(() -> lv.getVisibility() == View.GONE);
		EditText input = (EditText) a.findViewById(R.id.agent_input);
		// Input text paired with the resource name of the toast it must produce; none of these
		// reach the store, as the wallet and record count checked at the end show.
		String[][] cases = {{"", "agent_message1"}, {"150", "agent_message1"}, {"100", "agent_message2"},
				{"10000000000", "agent_message2"}};
		for (String[] c : cases) {
			input.setText(c[0]);
			a.findViewById(R.id.agent_submit).performClick();
			// Maps the resource name in the case to its string id.
			assertEquals(a.getString(c[1].equals("agent_message1") ? R.string.agent_message1 : R.string.agent_message2), toast());
		}
		for (int i = 0; i < 12; i++) {
			// Twelve records with amounts 100 to 111 go straight into the store, so the screen
			// pages them as 10 plus 2.
			u.moneyRecords.add(server.store.moneyRecord(100 + i, "处理中", System.currentTimeMillis()));
		}
		a = open(E9_AgentMoneyActivity.class, intent(E9_AgentMoneyActivity.class, "money", Store.money(u.wallet)));
		XListView plv = (XListView) a.findViewById(R.id.agent_record_list);
		waitFor(() -> rows(plv) == 10);
		assertEquals(View.VISIBLE, more(plv).getVisibility());
		more(plv).performClick();
		// Tapping the footer loads the remaining 2 records.
		waitFor(() -> rows(plv) == 12);
		assertEquals(View.GONE, more(plv).getVisibility());
		// The records are listed newest first, so the last row (index 11) is the first one added,
		// for 100.
		assertEquals("￥100.00", text(row(plv, 11), R.id.agent_money_num));
		assertEquals(0, u.wallet, 0);
		assertEquals(12, u.moneyRecords.size());
	}

	/**
	 * Opens the level screen and waits until it has one cell for each agent type in the store.
	 */
	static E9_AgentOpenActivity openLevels() throws Exception {
		E9_AgentOpenActivity a = open(E9_AgentOpenActivity.class, intent(E9_AgentOpenActivity.class));
		LinearLayout list = (LinearLayout) a.findViewById(R.id.agent_type_list);
		waitFor(() -> list.getChildCount() == server.store.agentTypes.length());
		return a;
	}

	static AgentTypeCell cell(Activity a, int n) {
		// Cells are the direct children of the type list, in display order.
		return (AgentTypeCell) ((LinearLayout) a.findViewById(R.id.agent_type_list)).getChildAt(n);
	}

	/** Picks a payment (by pay_code) through C2_PaymentActivity, as the screen's payment row starts it. */
	static void pay(E9_AgentOpenActivity a, String code) throws Exception {
		// The payment row starts the payment screen; that started intent is reused to open it and
		// to deliver its result.
		a.findViewById(R.id.pro_money_pay).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		C2_PaymentActivity p = open(C2_PaymentActivity.class, it);
		JSONArray ps = server.store.payments;
		for (int i = 0; i < ps.length(); i++) {
			// Assumes the payment screen lists its rows in the same order as `store.payments`, so
			// index i is the row for that pay_code.
			if (ps.getJSONObject(i).getString("pay_code").equals(code)) {
				((LinearLayout) p.findViewById(R.id.payment_list)).getChildAt(i).performClick();
			}
		}
		// Robolectric does not route the result back by itself, so the payment screen's result
		// code and intent are handed to the level screen here.
		shadowOf(a).receiveResult(it, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	@Test
	public void openHigherLevelFromBalance() throws Exception {
		User u = login(AGENT);
		int level = u.agentType, count = server.store.agentTypes.length();
		double balance = u.balance;
		E9_AgentOpenActivity a = openLevels();
		// listed last to first: cell n shows level count - n
		for (int n = 0; n < count; n++) {
			// For example, with 4 types cell 0 shows id 4 and cell 3 shows id 1.
			int id = count - n;
			AgentTypeCell c = cell(a, n);
			if (id == level) {
				assertEquals(R.drawable.agent_open_max, shadowOf(c.image.getDrawable()).getCreatedFromResId());
			}
			// Only ids smaller than the agent's current id can be ticked; the test treats a
			// smaller id as a higher level.
			assertEquals(id < level ? View.VISIBLE : View.GONE, c.check.getVisibility());
		}
		int target = level - 1;
		// The cell for id `target` is at index count - target; for example, count 4 and target 2
		// give cell 2.
		cell(a, count - target).check.performClick();
		pay(a, "balance");
		a.findViewById(R.id.pro_money_sure).performClick();
		// The purchase succeeds once the store's agent type becomes the target id.
		waitFor(() -> u.agentType == target);
		double price = server.store.agentType(target).getDouble("price");
		// The balance drops by exactly the target level's price.
		assertEquals(balance - price, u.balance, 0.001);
		// agent/is answers the new level: it is now the max, the old one is greyed
		a = openLevels();
		assertEquals(R.drawable.agent_open_max, shadowOf(cell(a, count - target).image.getDrawable()).getCreatedFromResId());
		// The previous level is now below the new one, so its check is gone.
		assertEquals(View.GONE, cell(a, count - level).check.getVisibility());
	}

	@Test
	public void openRulesNoPaymentNoLevelShortBalanceAndAlipayUnpaid() throws Exception {
		User u = newUser();
		E9_AgentOpenActivity a = openLevels();
		// a level ticked, no payment picked
		cell(a, 0).check.performClick();
		a.findViewById(R.id.pro_money_sure).performClick();
		assertEquals(a.getString(R.string.warn_no_pay), toast());
		// a payment picked, no level ticked: nothing is sent
		a = openLevels();
		pay(a, "balance");
		// Clears earlier toasts so `toast()` reflects only what the next clicks show.
		ShadowToast.reset();
		a.findViewById(R.id.pro_money_sure).performClick();
		// balance too short: the server's error text, the level stays
		cell(a, 0).check.performClick();
		a.findViewById(R.id.pro_money_sure).performClick();
		// The server replies asynchronously, so the test waits for its toast.
		waitFor(() -> toast() != null);
		assertEquals("余额不足", toast());
		// alipay: an order is made and stays unpaid
		pay(a, "alipay");
		ShadowToast.reset();
		a.findViewById(R.id.pro_money_sure).performClick();
		waitFor(() -> toast() != null);
		assertEquals("支付未完成", toast());
		// Only the alipay attempt made an order; the short-balance attempt left none, and level
		// and balance stay at 0.
		assertEquals(1, u.orders.size());
		assertTrue(!u.orders.get(0).paid && u.orders.get(0).payCode.equals("alipay"));
		assertEquals(0, u.agentType);
		assertEquals(0, u.balance, 0);
	}
}
