/*
 * Checks the agent dashboard and the screens it opens, logged in as the seeded agent, by
 * recomputing each expected figure from the stub server's store and comparing it with the text the
 * views show. Before each test the main screen is opened on its agent tab and the dashboard header
 * view is kept in head. Tests that add users do so inside synchronized (server.store) and remove
 * them in finally, so later tests see the seeded team. Images are checked by decoding the QR code
 * a view holds and by comparing bitmaps; saves are caught through the shadow content resolver.
 */
package com.braneza.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.BeeFramework.view.MyDialog;
import com.braneza.ecmobile.activity.E8_AgentGetInfoActivity;
import com.braneza.ecmobile.activity.E8_AgentQrcodeActivity;
import com.braneza.ecmobile.activity.E8_AgentSetInfoActivity;
import com.braneza.ecmobile.activity.E9_AgentRankActivity;
import com.braneza.ecmobile.activity.EcmobileMainActivity;
import com.braneza.nineshop.R;
import com.external.maxwin.view.XListView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Images;
import stubserver.Store;
import stubserver.Store.Order;
import stubserver.Store.User;

/** J12 agent dashboard, J13 my info, J14 QR / authorisation images, J19 ranking, share; as the seeded agent. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AgentDashboardTest extends ShopTestCase {
	private static final String AGENT = "13800000001";
	private Activity main;
	private ListView list;
	private View head;

	/**
	 * Logs in through the base class, opens the agent tab and keeps the dashboard header, taken
	 * from position 1 of the header-wrapping adapter.
	 */
	@Before
	public void logInAndOpenAgentTab() throws Exception {
		login(AGENT);
		main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
		main.findViewById(R.id.tab_two).performClick();
		waitFor(() -> main.findViewById(R.id.agent_list) != null);
		list = (ListView) main.findViewById(R.id.agent_list);
		head = ((HeaderViewListAdapter) list.getAdapter()).getView(1, null, list);
		// Text in agent_rank_1 is taken as the sign that the dashboard reply has been shown.
		waitFor(() -> text(head, R.id.agent_rank_1).length() > 0);
	}

	@Test
	public void dashboardShowsTheServersSumsAndEveryPullReloads() throws Exception {
		assertFigures();
		List<User> added = new ArrayList<User>();
		try {
			for (int pull = 0; pull < 2; pull++) {
				// Adding under the store's lock keeps the server thread from reading the user map
				// mid-change; the user is added under the agent's id.
				synchronized (server.store) {
					added.add(server.store.addUser("139" + System.nanoTime() % 100000000, "x", agent().id));
				}
				pull(list);
				// The level-1 count matching the store shows that this pull's reply has been
				// shown.
				waitFor(() -> text(head, R.id.agent_one_count).equals("" + server.store.level(agent(), 1).size()));
				assertFigures();
			}
		} finally {
			for (User u : added) {
				server.store.users.remove(u.id);
			}
		}
	}

	@Test
	public void moreOpensTheRankingInRankOrder() throws Exception {
		head.findViewById(R.id.agent_more).performClick();
		Activity rank = start(E9_AgentRankActivity.class);
		ListView rows = (ListView) rank.findViewById(R.id.agent_user_list);
		waitFor(() -> ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter() != null);
		ListAdapter a = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
		List<User> agents = ranking();
		assertEquals(agents.size(), a.getCount());
		for (int i = 0; i < agents.size(); i++) {
			View row = a.getView(i, null, rows);
			// Rows are numbered from 1, and each shows the agent's login name and team sales in
			// Store.money form.
			assertEquals("" + (i + 1), text(row, R.id.agent_ranking));
			assertEquals(agents.get(i).name, text(row, R.id.agent_phone));
			assertEquals(Store.money(sales(agents.get(i))), text(row, R.id.agent_usermoney));
		}
		pullToRefresh((XListView) rows);
		// A pull reloads the list rather than adding rows, so the count stays the same.
		assertEquals(agents.size(), a.getCount());
	}

	@Test
	public void myInfoPromptsSetsAndThenShowsTheKeptInfo() throws Exception {
		// With the info cleared, the tap must show the prompt dialog instead of opening the info
		// screen.
		clearInfo();
		head.findViewById(R.id.agent_myinfo).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
		MyDialog prompt = (MyDialog) ShadowDialog.getLatestDialog();
		assertEquals("您需要完善资料", text(prompt.getWindow().getDecorView(), R.id.my_dialog_message));
		prompt.positive.performClick();
		Activity set = start(E8_AgentSetInfoActivity.class);
		fill(set, "张三", "13900001111", "110101199001011234", "工商银行", "6222000011112222");
		set.findViewById(R.id.agent_infoset).performClick();
		waitFor(set::isFinishing);
		User u = agent();
		assertEquals("张三|13900001111|110101199001011234|工商银行|6222000011112222",
				u.realName + "|" + u.mobilePhone + "|" + u.cardId + "|" + u.openBank + "|" + u.bankCardNo);

		head.findViewById(R.id.agent_myinfo).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Activity get = start(E8_AgentGetInfoActivity.class);
		// Waiting on the card number lets the reply load; the other four fields are then checked.
		waitFor(() -> text(get.getWindow().getDecorView(), R.id.agent_infocardno).equals("6222000011112222"));
		int[] ids = {R.id.agent_infoname, R.id.agent_infophone, R.id.agent_infocardid, R.id.agent_infobank};
		String[] kept = {"张三", "13900001111", "110101199001011234", "工商银行"};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(kept[i], text(get.getWindow().getDecorView(), ids[i]));
		}
	}

	@Test
	public void bookShowsQrAndAuthorisationAndEachImageSavesToTheGallery() throws Exception {
		List<ByteArrayOutputStream> saved = new ArrayList<ByteArrayOutputStream>();
		// Gives the content resolver a byte buffer for each of the first five image ids an insert
		// could return, so each saved picture's bytes land in saved.
		for (int id = 1; id <= 5; id++) {
			shadowOf(main.getContentResolver()).registerOutputStreamSupplier(
					ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), () -> {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						saved.add(out);
						return out;
					});
		}
		head.findViewById(R.id.agent_book).performClick();
		Activity book = start(E8_AgentQrcodeActivity.class);
		ImageView qr = (ImageView) book.findViewById(R.id.agent_qrcode);
		ImageView empower = (ImageView) book.findViewById(R.id.agent_book);
		String link = server.registerUrl("" + agent().id);
		// qrText returns null until the view holds a decodable QR, so the wait polls until the QR
		// encodes the agent's register link.
		waitFor(() -> link.equals(qrText(bitmap(qr))));
		// The authorisation picture depends on the agent's type; the view must show exactly the
		// stub server's image for it.
		Bitmap expected = BitmapFactory.decodeByteArray(Images.empower(agent().agentType), 0, Images.empower(agent().agentType).length);
		waitFor(() -> bitmap(empower).sameAs(expected));

		confirmSave(book, qr);
		// The first saved file must decode to the same link, showing that the QR was saved as an
		// image.
		assertEquals(link, qrText(BitmapFactory.decodeByteArray(saved.get(0).toByteArray(), 0, saved.get(0).size())));
		confirmSave(book, empower);
		confirmSave(main, main.findViewById(R.id.qrcode_image));
		assertEquals(3, saved.size());
		int inserts = 0;
		for (ShadowContentResolver.InsertStatement s : shadowOf(main.getContentResolver()).getInsertStatements()) {
			inserts += s.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? 1 : 0;
		}
		assertEquals(3, inserts);
	}

	@Test
	public void shareHandsTitleTextAndRegisterLinkToTheChooser() throws Exception {
		head.findViewById(R.id.agent_qrcode).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("九号购", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text ends with the register link for the uid kept in the login preferences.
		assertEquals("万千美妆 极致畅享 一部手机  能花会赚 " + server.registerUrl(uidKept()), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void infoCheckSendsNothingWithARequiredFieldMissingAndRefreshNeedsLogin() throws Exception {
		clearInfo();
		Activity set = Robolectric.buildActivity(E8_AgentSetInfoActivity.class).setup().get();
		// The card id is left empty on purpose: it is optional, so only positions 0, 1, 3 and 4
		// are emptied in turn.
		String[] full = {"李四", "13900002222", "", "建设银行", "6217000033334444"};
		for (int missing : new int[] {0, 1, 3, 4}) {
			String[] f = full.clone();
			f[missing] = "";
			fill(set, f);
			set.findViewById(R.id.agent_infoset).performClick();
			assertEquals("请填写相关资料", ShadowToast.getTextOfLatestToast());
		}
		// Half a second lets any request a tap might have sent land before the test checks that
		// nothing changed.
		idle(500);
		assertFalse(set.isFinishing());
		// All four required fields are still empty on the server; clearInfo set them to "" rather
		// than null, so the join is "".
		assertEquals("", agent().realName + agent().mobilePhone + agent().openBank + agent().bankCardNo);
		// the card id is not required
		fill(set, full);
		set.findViewById(R.id.agent_infoset).performClick();
		waitFor(set::isFinishing);
		assertEquals("李四", agent().realName);

		// logged out: a pull does not reload, and its header folds away
		main.getSharedPreferences("userInfo", 0).edit().clear().commit();
		String before = text(head, R.id.agent_one_count);
		User extra;
		synchronized (server.store) {
			extra = server.store.addUser("139" + System.nanoTime() % 100000000, "x", agent().id);
		}
		try {
			pull(list);
			idle(500);
			// The refresh header is back at its idle hint and the count did not move, even though
			// a user was added.
			assertEquals("下拉刷新", refreshHint((XListView) list).getText().toString());
			assertEquals(before, text(head, R.id.agent_one_count));
		} finally {
			server.store.users.remove(extra.id);
		}
	}

	// ---- helpers

	private void assertFigures() {
		synchronized (server.store) {
			Store st = server.store;
			User u = agent();
			List<User> team = st.team(u);
			// A start of 0 takes all orders; monthStart limits them to this month's.
			List<Order> all = Store.goodsOrders(team, 0), month = Store.goodsOrders(team, Store.monthStart());
			double expand = 0, join = 0;
			// rates[0] is unused, so index n is the level: 10 %, 5 % and 3 % of the goods sales of
			// levels 1 to 3; e.g. sales of 100, 200 and 300 give 10 + 10 + 9 = 29.
			double[] rates = {0, 0.10, 0.05, 0.03};
			for (int n = 1; n <= 3; n++) {
				expand += Store.sum(Store.goodsOrders(st.level(u, n), 0)) * rates[n];
			}
			for (User m : team) {
				for (Order o : m.orders) {
					// The join figure is 20 % of every paid order of kind "agent" in the team;
					// e.g. two paid agent orders of 99 give 39.6.
					join += o.paid && o.kind.equals("agent") ? o.money * 0.2 : 0;
				}
			}
			int first = st.level(u, 1).size(), second = st.level(u, 2).size(), third = st.level(u, 3).size();
			List<User> ranking = ranking();
			int[] ids = {R.id.agent_alluser_count, R.id.agent_allorder_count, R.id.agent_order_count, R.id.agent_money_count,
					R.id.agent_money_regist_count, R.id.agent_money_good_count, R.id.agent_money_join_count,
					R.id.agent_user_count, R.id.agent_one_count, R.id.agent_two_count, R.id.agent_three_count,
					R.id.agent_rank_1, R.id.agent_rank_2};
			String[] expected = {"" + team.size(), "" + all.size(), "" + month.size(), Store.money(Store.sum(month)),
					"￥" + Store.money(expand), "￥" + Store.money(Store.sum(all)), "￥" + Store.money(join),
					"" + (first + second + third), "" + first, "" + second, "" + third, name(ranking.get(0)),
					name(ranking.get(1))};
			for (int i = 0; i < ids.length; i++) {
				// The view's resource name is the failure message, naming which figure differs.
				assertEquals(main.getResources().getResourceEntryName(ids[i]), expected[i], text(head, ids[i]));
			}
		}
	}

	/** The agents by their teams' sales, highest first (ties: lower id first). */
	private static List<User> ranking() {
		synchronized (server.store) {
			List<User> agents = new ArrayList<User>();
			for (User m : server.store.users.values()) {
				if (m.agentType > 0) {
					agents.add(m);
				}
			}
			// Sorting by id first and then by sales with the stable List.sort keeps agents with
			// equal sales in id order; e.g. ids 3 and 7 with 50 each stay 3, 7.
			Collections.sort(agents, (a, b) -> a.id - b.id);
			agents.sort((a, b) -> Double.compare(sales(b), sales(a)));
			return agents;
		}
	}

	private static double sales(User agent) {
		// An agent's sales are the summed all-time goods orders of its team.
		return Store.sum(Store.goodsOrders(server.store.team(agent), 0));
	}

	private static String name(User u) {
		// Falls back to the login name when no real name is set, as the dashboard's ranking shows.
		return u.realName.length() > 0 ? u.realName : u.name;
	}

	private static User agent() {
		return server.user(AGENT);
	}

	private static void clearInfo() {
		synchronized (server.store) {
			User u = agent();
			// Empty strings, not null, so name() and the concatenated checks work on them.
			u.realName = u.mobilePhone = u.cardId = u.openBank = u.bankCardNo = "";
		}
	}

	private String uidKept() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getString("uid", "");
	}

	/** Starts the activity the last tap asked for, checking it is the one expected. */
	private Activity start(Class<? extends Activity> type) {
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().get();
	}

	private static void fill(Activity a, String... values) {
		int[] ids = {R.id.agent_infoname, R.id.agent_infophone, R.id.agent_infocardid, R.id.agent_infobank, R.id.agent_infocardno};
		for (int i = 0; i < ids.length; i++) {
			((TextView) a.findViewById(ids[i])).setText(values[i]);
		}
	}

	private static void confirmSave(Activity a, View image) {
		image.performClick();
		MyDialog d = (MyDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.positive.performClick();
		assertFalse(d.isShowing());
	}

	private static Bitmap bitmap(ImageView v) {
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	private static String qrText(Bitmap b) {
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		try {
			// Any decoding failure, including an image with no QR in it, yields null so that
			// waitFor can keep polling.
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
		} catch (Exception notAQrCode) {
			return null;
		}
	}

	private static void idle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		// Runs the main looper every 20 ms until the time is up, so posted UI work and replies are
		// handled while real time passes.
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
