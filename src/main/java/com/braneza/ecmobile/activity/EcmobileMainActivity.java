package com.braneza.ecmobile.activity;

import android.os.Bundle;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.ecmobile.fragment.TabsFragment;
import com.braneza.nineshop.R;

/**
 * The launcher: the tab bar (TabsFragment) at the bottom, and above it the container
 * (fragment_container) where the tab bar puts the fragment of the chosen tab.
 */
public class EcmobileMainActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The layout must hold tabs_container and fragment_container before the tab bar is added.
		setContentView(R.layout.main);

		// After a restart the fragment manager brings the tab bar back by itself.
		if (savedInstanceState == null)
		{
			getFragmentManager().beginTransaction().add(R.id.tabs_container, new TabsFragment()).commit();
		}
	}
}
