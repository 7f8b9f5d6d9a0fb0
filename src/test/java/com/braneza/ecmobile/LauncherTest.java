/*
 * Checks that the launcher first shows the home fragment and that tapping the second tab puts the
 * agent fragment in the same container, added to the activity.
 */
package com.braneza.ecmobile;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.braneza.ecmobile.activity.EcmobileMainActivity;
import com.braneza.ecmobile.fragment.B0_IndexFragment;
import com.braneza.ecmobile.fragment.F0_AgentFragment;
import com.braneza.nineshop.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LauncherTest extends ShopTestCase {

	@Test
	public void startsOnHomeAndAgentTabSwapsInTheAgentFragment() throws Exception {
		final Activity main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
		// Fragment commits run on the main looper, so the check waits instead of reading at once.
		waitFor(() -> main.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof B0_IndexFragment);

		main.findViewById(R.id.tab_two).performClick();
		waitFor(() -> main.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof F0_AgentFragment);
		assertTrue(main.getFragmentManager().findFragmentById(R.id.fragment_container).isAdded());
	}
}
