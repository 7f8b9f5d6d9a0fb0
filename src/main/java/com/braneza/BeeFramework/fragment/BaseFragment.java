package com.braneza.BeeFramework.fragment;

import android.app.Fragment;

/**
 * Base of the tab fragments: a plain Fragment, hosted through the activity's getFragmentManager().
 */
public class BaseFragment extends Fragment {
}
