package com.braneza.BeeFramework.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A short Toast with a text (or a string resource). Callers may place it with setGravity before
 * show().
 */
public class ToastView {

	private Toast mToast;

	public ToastView(Context context, String text) {
		// Both constructors use LENGTH_SHORT; the duration cannot be changed afterwards.
		mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}

	public ToastView(Context context, int resId) {
		// resId must name a string resource; Toast.makeText throws Resources.NotFoundException
		// otherwise.
		mToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
	}

	public void setGravity(int gravity, int xOffset, int yOffset) {
		mToast.setGravity(gravity, xOffset, yOffset);
	}

	public void show() {
		mToast.show();
	}
}
