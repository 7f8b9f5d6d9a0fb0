/*
 * Reads the current page from the pager at each draw and redraws on every view-tree scroll change.
 */
package com.external.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Stand-in for the ViewPagerIndicator library's CirclePageIndicator: one dot per page of the
 * bound ViewPager, the current page's dot lit in another colour. The current page is read from
 * the pager when drawing (the home screen sets its own OnPageChangeListener on the pager), and
 * the view redraws whenever the pager scrolls.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private ViewPager mViewPager;
	private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mRadius;

	private ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
		public void onScrollChanged() {
			invalidate();
		}
	};

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mRadius = 4 * context.getResources().getDisplayMetrics().density;
		mPaintPage.setStyle(Paint.Style.FILL);
		mPaintPage.setColor(Color.parseColor("#CCCCCC"));
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(Color.parseColor("#FF5000"));
	}

	/**
	 * Accepts a pager without an adapter, unlike the library, which throws IllegalStateException
	 * then, and registers no OnPageChangeListener on the pager.
	 */
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		invalidate();
	}

	/**
	 * Unbound, this throws NullPointerException; the library throws IllegalStateException.
	 */
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		invalidate();
	}

	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	private int getPageCount() {
		if (mViewPager == null) {
			return 0;
		}
		PagerAdapter adapter = mViewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		int current = mViewPager.getCurrentItem();
		float spacing = mRadius * 3;
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float startX = getPaddingLeft() + (width - spacing * (count - 1)) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(startX + i * spacing, cy, mRadius, i == current ? mPaintFill : mPaintPage);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		int wanted = (int) (getPaddingLeft() + getPaddingRight() + count * mRadius * 3 + 1);
		int wantedHeight = (int) (getPaddingTop() + getPaddingBottom() + mRadius * 2 + 1);
		setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
	}
}
