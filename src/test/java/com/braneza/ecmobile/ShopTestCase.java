package com.braneza.ecmobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManagerGlobal;

import com.braneza.BeeFramework.model.BeeQuery;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ShopServer;

/**
 * Starts the stub shop server once on a free 127.0.0.1 port and points the app's server setting at it.
 * Replies arrive on the main looper: waitFor idles it until a condition holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {
	protected static ShopServer server;

	@Before
	public void pointAtServer() throws Exception {
		if (server == null) {
			server = ShopServer.start();
		}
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
		assertTrue("timed out waiting for the server's reply", condition.call());
	}
}
