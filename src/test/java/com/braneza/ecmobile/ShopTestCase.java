package com.braneza.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.BeeFramework.model.BeeQuery;
import com.braneza.ecmobile.model.FindPwdModel;
import com.braneza.ecmobile.model.RegisterModel;
import com.braneza.ecmobile.protocol.SESSION;
import com.external.maxwin.view.XListView;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;
import stubserver.Store;

/**
 * Starts the stub shop server once on a free 127.0.0.1 port and points the app's server setting at it.
 * Replies arrive on the main looper: waitFor idles it until a condition holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {
	protected static ShopServer server;
	/**
	 * Counter for new user names. Each newUser takes the next value.
	 */
	private static int users = (int) (System.nanoTime() % 100000);

	@Before
	public void pointAtServer() throws Exception {
		// One server per JVM, shared by all tests. Tests that change its store put it back.
		if (server == null) {
			server = ShopServer.start();
		}
		// serverAddress is static, so it is set again before every test.
		BeeQuery.serverAddress = server.url();
	}

	/**
	 * Replies, pictures and timers can still arrive after a test; closing its windows keeps them from laying out
	 * its screens while the next test is set up.
	 */
	@After
	public void closeWindows() {
		WindowManagerGlobal.getInstance().closeAll(null, null, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (10 s at most). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		// The last check after the timeout reports the failure with a message.
		assertTrue("timed out waiting for the server's reply", condition.call());
	}

	/**
	 * Logs in through the app's own models: find password for a name the server knows, else sign-up, with the
	 * code the server sent and the password 123456. Returns the server's user.
	 */
	protected static Store.User login(String name) throws Exception {
		boolean known = server.user(name) != null;
		FindPwdModel find = new FindPwdModel(RuntimeEnvironment.getApplication());
		RegisterModel register = new RegisterModel(RuntimeEnvironment.getApplication());
		// Drops an old code so the wait below sees only the one for this request.
		ShopServer.codes.remove(name);
		(known ? find : register).verify(name, "");
		waitFor(() -> ShopServer.codes.containsKey(name));
		// The sid is taken before logging in. String.valueOf turns a null sid into "null" so the
		// comparison still works.
		String code = ShopServer.codes.get(name), sid = String.valueOf(SESSION.getInstance().sid);
		if (known) {
			find.findpass(name, "123456", code);
		} else {
			register.signup(name, "123456", code, new JSONArray());
		}
		// The login counts as done once the session's sid changes.
		waitFor(() -> !sid.equals(String.valueOf(SESSION.getInstance().sid)));
		return server.user(name);
	}

	/** Signs up a new user, who is then logged in. */
	protected static Store.User newUser() throws Exception {
		// For example, counter value 42 gives the name "13720000042".
		return login(String.format("1372%07d", users++));
	}

	/**
	 * Drags the list down past the refresh mark and lets go, as a user does: XListView then calls onRefresh. The
	 * first move scrolls the folded header into view, the second pulls it open.
	 */
	protected static void pull(ListView list) {
		// y goes 10, then 100, then 400.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 100, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	/** The pull-to-refresh header's hint. */
	protected static TextView refreshHint(XListView list) {
		// The header is adapter position 0, and its hint sits two levels down.
		return (TextView) ((ViewGroup) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0)).getChildAt(0);
	}

	/** Pulls the list and waits until the screen's reply stops the refresh, folding the header away. */
	protected static void pullToRefresh(XListView list) throws Exception {
		TextView hint = refreshHint(list);
		pull(list);
		// The hint switches to refreshing as soon as the pull is let go.
		assertEquals("正在刷新...", hint.getText().toString());
		waitFor(() -> !hint.getText().toString().equals("正在刷新..."));
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
