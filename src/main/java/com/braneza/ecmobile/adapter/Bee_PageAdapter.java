package com.braneza.ecmobile.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * Pager over a list of ready-made views, one page per view. mListViews may be replaced by the
 * caller; set the adapter on the pager again afterwards.
 */
public class Bee_PageAdapter extends PagerAdapter {

	public ArrayList<View> mListViews;

	public Bee_PageAdapter(ArrayList<View> mListViews) {
		this.mListViews = mListViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are matched by the views themselves, because instantiateItem returns the view.
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// A view can have only one parent, so the same view must not appear twice in mListViews.
		// The pager places pages by position, not by child index.
		View view = mListViews.get(position);
		((ViewPager) container).addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// The page itself is removed, so a list replaced meanwhile does not matter here.
		((ViewPager) container).removeView((View) object);
	}
}
