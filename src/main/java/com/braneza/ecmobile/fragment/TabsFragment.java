package com.braneza.ecmobile.fragment;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.ecmobile.model.ShoppingCartModel;
import com.braneza.nineshop.R;

/**
 * The tab bar of the launcher: home (B0_IndexFragment) and agent (F0_AgentFragment). A tap puts
 * the tab's fragment in the activity's fragment_container; home is shown at start. The cart count
 * sits on the home tab.
 */
public class TabsFragment extends BaseFragment
{
	/**
	 * Orange marks the selected tab's text and grey the other; OnTabSelected always sets both, so
	 * exactly one tab looks selected.
	 */
	private static final int COLOR_SELECTED = 0xffff5000;
	private static final int COLOR_NORMAL = 0xff666666;

	/** The count view of the live tab bar, for the static setShoppingcartNum. */
	private static TextView shopping_cart_num;

	private FrameLayout tab_one;
	private FrameLayout tab_two;
	private TextView tab_one_text;
	private TextView tab_two_text;

	// The fragments are kept, so a tab shown again reuses its fragment and the data it holds.
	private B0_IndexFragment homeFragment;
	private F0_AgentFragment agentFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View mainView = inflater.inflate(R.layout.tabs, null);

		tab_one = (FrameLayout)mainView.findViewById(R.id.tab_one);
		tab_two = (FrameLayout)mainView.findViewById(R.id.tab_two);
		tab_one_text = (TextView)mainView.findViewById(R.id.tab_one_text);
		tab_two_text = (TextView)mainView.findViewById(R.id.tab_two_text);
		// The field is static, so each new tab bar replaces it and setShoppingcartNum updates the
		// one built last.
		shopping_cart_num = (TextView)mainView.findViewById(R.id.shopping_cart_num);

		tab_one.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				OnTabSelected("tab_one");
			}
		});

		tab_two.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				OnTabSelected("tab_two");
			}
		});

		// Home is shown and the badge set before the view is returned, so the first frame already
		// shows the right tab and count.
		OnTabSelected("tab_one");
		setShoppingcartNum();

		return mainView;
	}

	void OnTabSelected(String tabName)
	{
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// Any other name commits an empty transaction and leaves both colours as they were.
		if (tabName.equals("tab_one"))
		{
			if (homeFragment == null)
			{
				homeFragment = new B0_IndexFragment();
			}
			// replace drops whatever the container holds. The kept instance is added back, so its
			// fields survive, but its view is built again.
			transaction.replace(R.id.fragment_container, homeFragment, "tab_one");
			tab_one_text.setTextColor(COLOR_SELECTED);
			tab_two_text.setTextColor(COLOR_NORMAL);
		}
		else if (tabName.equals("tab_two"))
		{
			if (agentFragment == null)
			{
				agentFragment = new F0_AgentFragment();
			}
			transaction.replace(R.id.fragment_container, agentFragment, "tab_two");
			tab_one_text.setTextColor(COLOR_NORMAL);
			tab_two_text.setTextColor(COLOR_SELECTED);
		}
		transaction.commit();
	}

	/**
	 * Shows the cart's goods count on the tab bar; a count of 0 hides it.
	 */
	public static void setShoppingcartNum()
	{
		// Only 0 hides the badge; any other value, negative included, is shown as it is.
		int num = ShoppingCartModel.getInstance().goods_num;
		if (num == 0)
		{
			shopping_cart_num.setVisibility(View.GONE);
		}
		else
		{
			shopping_cart_num.setVisibility(View.VISIBLE);
			shopping_cart_num.setText(String.valueOf(num));
		}
	}
}
