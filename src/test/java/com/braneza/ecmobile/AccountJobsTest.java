/*
 * Drives the sign-up and find-password screens under Robolectric against the stub shop server,
 * checking toasts, dialogs, the kept login and the server's records. Each helper types into fields
 * by view id, taps, then polls with waitFor until the server's reply has reached the screen. Field
 * ids are passed as five-entry arrays in the order name, code, password, confirm, submit button,
 * which submit and checkFields both rely on. Codes the server sends are read from
 * ShopServer.codes, keyed by the phone name.
 */
package com.braneza.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.braneza.BeeFramework.activity.WebViewActivity;
import com.braneza.ecmobile.activity.A1_FindpwdActivity;
import com.braneza.ecmobile.activity.A1_SignupActivity;
import com.braneza.ecmobile.model.AgentUserModel;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.nineshop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** J6 sign-up and J7 find password, run from their screens against the stub server. */
public class AccountJobsTest extends ShopTestCase {
	private static int n;

	/**
	 * Builds an 11-digit number from "1370", the last three digits of the clock and a four-digit
	 * counter; e.g. nanoTime ending in 042 on the first call gives "13700420001". The counter
	 * keeps names apart within one run.
	 */
	static String fresh() {
		return String.format("1370%03d%04d", System.nanoTime() % 1000, ++n);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String str(Activity a, int id) {
		return a.getString(id);
	}

	/** Taps the code button for a name and waits for the code the server sent. */
	static String getCode(Activity a, int nameId, int buttonId, String name) throws Exception {
		// Dropping any earlier code first makes the wait below see only the code sent for this
		// tap.
		ShopServer.codes.remove(name);
		type(a, nameId, name);
		a.findViewById(buttonId).performClick();
		waitFor(() -> ShopServer.codes.containsKey(name));
		return ShopServer.codes.get(name);
	}

	/** Fills the form, submits it and waits for the server's answer (the progress dialog closes). */
	static void submit(Activity a, int[] ids, String... values) throws Exception {
		for (int i = 0; i < values.length; i++) {
			type(a, ids[i], values[i]);
		}
		// ids[4] is the submit button; the progress dialog must show at once, and its closing
		// marks the reply as handled.
		a.findViewById(ids[4]).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	static void assertLoggedIn(Activity a, String name) throws Exception {
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("login", false));
		String uid = String.valueOf(server.user(name).id);
		assertEquals(uid, a.getSharedPreferences("userInfo", 0).getString("uid", null));
		assertEquals(uid, SESSION.getInstance().uid);
		// The shared session's sid must be one the server recorded for this same user.
		assertEquals(server.user(name).id, (int) server.store.sessions.get(SESSION.getInstance().sid));
		AgentUserModel agent = new AgentUserModel(a);
		// -1 marks "no reply yet", so the wait ends only when the is-agent reply arrives; 1 then
		// shows the server accepted the new session.
		agent.responseStatus.succeed = -1;
		agent.getIsAgent();
		waitFor(() -> agent.responseStatus.succeed != -1);
		assertEquals(1, agent.responseStatus.succeed);
	}

	static final int[] SIGNUP = {R.id.register_name, R.id.register_code, R.id.register_password, R.id.register_confirm,
			R.id.register_regist};
	static final int[] FIND = {R.id.find_name, R.id.find_code, R.id.find_password, R.id.find_confirm, R.id.find_getback};

	@Test
	public void signUpLogsTheNewUserIn() throws Exception {
		A1_SignupActivity a = Robolectric.buildActivity(A1_SignupActivity.class).setup().get();
		String name = fresh();
		String code = getCode(a, R.id.register_name, R.id.register_codeget, name);
		a.findViewById(R.id.register_agree).performClick();
		submit(a, SIGNUP, name, code, "pw1234", "pw1234");
		assertLoggedIn(a, name);
	}

	@Test
	public void findPasswordLogsTheSeededAgentIn() throws Exception {
		A1_FindpwdActivity a = Robolectric.buildActivity(A1_FindpwdActivity.class).setup().get();
		String name = "13800000001";
		String code = getCode(a, R.id.find_name, R.id.find_codeget, name);
		submit(a, FIND, name, code, "123456", "123456");
		assertLoggedIn(a, name);
		assertEquals("123456", server.user(name).password);
	}

	/** Empty name: warn_no_name and no code; then 179 at once, taps ignored, a tick a second, 180 again after 0. */
	static void checkCodeButton(Activity a, int nameId, int buttonId, Runnable tick) throws Exception {
		String label = str(a, R.string.register_codeget);
		a.findViewById(buttonId).performClick();
		assertEquals(str(a, R.string.warn_no_name), ShadowToast.getTextOfLatestToast());
		// With no name, the button keeps its full count of 180 and no countdown starts.
		assertEquals(label + "(180)", text(a, buttonId));
		String name = fresh();
		type(a, nameId, name);
		long start = System.currentTimeMillis();
		a.findViewById(buttonId).performClick();
		waitFor(() -> text(a, buttonId).equals(label + "(179)"));
		waitFor(() -> ShopServer.codes.containsKey(name));
		String code = ShopServer.codes.get(name);
		a.findViewById(buttonId).performClick();
		// The count leaves 179 only after more than 900 ms, about one tick a second; the tap made
		// during the count sent no new code, which is checked 300 ms later.
		waitFor(() -> !text(a, buttonId).equals(label + "(179)"));
		assertTrue(System.currentTimeMillis() - start > 900);
		Thread.sleep(300);
		assertEquals(code, ShopServer.codes.get(name));
		String t = text(a, buttonId);
		// Reads the remaining count from a label such as label + "(175)", taking the text after
		// "(" and before ")" to get 175, then runs that many ticks by hand to reach 0.
		for (int i = Integer.parseInt(t.substring(label.length() + 1, t.length() - 1)); i > 0; i--) {
			tick.run();
		}
		assertEquals(label + "(0)", text(a, buttonId));
		// One more tick after 0 resets the label to 180.
		tick.run();
		assertEquals(label + "(180)", text(a, buttonId));
	}

	/** The field checks in order: each toasts its warning and sends nothing. */
	static void checkFields(Activity a, int[] ids) {
		// Each case breaks one field, in the order the screen checks them: empty name, empty code,
		// empty passwords, passwords that differ.
		String[][] cases = {{"", "1", "p", "p"}, {"1", "", "p", "p"}, {"1", "1", "", ""}, {"1", "1", "p", "q"}};
		int[] warns = {R.string.warn_no_name, R.string.warn_no_code, R.string.warn_no_password, R.string.warn_password_same};
		for (int i = 0; i < cases.length; i++) {
			for (int j = 0; j < 4; j++) {
				type(a, ids[j], cases[i][j]);
			}
			a.findViewById(ids[4]).performClick();
			assertEquals(str(a, warns[i]), ShadowToast.getTextOfLatestToast());
			// No dialog may have appeared yet, so this must run before any submit in the same
			// test.
			assertNull(ShadowDialog.getLatestDialog());
		}
	}

	@Test
	public void signUpChecksAndErrors() throws Exception {
		A1_SignupActivity a = Robolectric.buildActivity(A1_SignupActivity.class).setup().get();
		checkCodeButton(a, R.id.register_name, R.id.register_codeget, a::codegetTime);
		ImageView agree = (ImageView) a.findViewById(R.id.register_agree);
		a.findViewById(R.id.register_regist).performClick();
		assertEquals(str(a, R.string.register_agree_noempty), ShadowToast.getTextOfLatestToast());
		agree.performClick();
		assertEquals(R.drawable.accsessory_check, shadowOf(agree.getDrawable()).getCreatedFromResId());
		agree.performClick();
		assertEquals(R.drawable.accsessory_checkno, shadowOf(agree.getDrawable()).getCreatedFromResId());
		// A third tap leaves the box ticked for the checks below.
		agree.performClick();
		checkFields(a, SIGNUP);

		String name = fresh();
		String code = getCode(a, R.id.register_name, R.id.register_codeget, name);
		// Picks a code that cannot match: "111111" if the real one happens to be "000000",
		// otherwise "000000".
		submit(a, SIGNUP, name, code.equals("000000") ? "111111" : "000000", "p", "p");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// The seeded number 13800000002 is refused as already registered.
		submit(a, SIGNUP, "13800000002", code, "p", "p");
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// Neither failed attempt created the user.
		assertNull(server.user(name));

		a.findViewById(R.id.register_nineshop).performClick();
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(str(a, R.string.setting_tech), web.getStringExtra("webtitle"));
		assertTrue(web.getStringExtra("weburl").startsWith(server.url()));
		// Scanner with the \A delimiter reads the whole page as one token, which must contain the
		// agreement's title.
		assertTrue(new java.util.Scanner(new java.net.URL(web.getStringExtra("weburl")).openStream(), "UTF-8")
				.useDelimiter("\\A").next().contains("用户服务协议"));
	}

	@Test
	public void findPasswordChecksAndWrongCode() throws Exception {
		A1_FindpwdActivity a = Robolectric.buildActivity(A1_FindpwdActivity.class).setup().get();
		checkCodeButton(a, R.id.find_name, R.id.find_codeget, a::codegetTime);
		checkFields(a, FIND);
		String name = "13800000001", password = server.user(name).password;
		String code = getCode(a, R.id.find_name, R.id.find_codeget, name);
		// A wrong code must leave the stored password as it was.
		submit(a, FIND, name, code.equals("000000") ? "111111" : "000000", "x", "x");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertEquals(password, server.user(name).password);
	}
}
