package com.external.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * Stand-in for the ViewPagerIndicator library's PageIndicator: a view that shows which page of a
 * ViewPager is current.
 */
public interface PageIndicator {
	/** Binds the indicator to the pager whose pages it shows. */
	void setViewPager(ViewPager view);

	/** Moves the pager to the page and shows it as current. */
	void setCurrentItem(int item);

	/** Redraws after the pager's adapter changed its pages. */
	void notifyDataSetChanged();
}
