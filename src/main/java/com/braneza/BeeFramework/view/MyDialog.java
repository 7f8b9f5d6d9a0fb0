package com.braneza.BeeFramework.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.braneza.nineshop.R;

/**
 * A confirm dialog with a title, a message and two buttons ("确定" positive, "取消" negative).
 * The buttons do nothing until the caller sets their click listeners after show().
 */
public class MyDialog extends Dialog {

	public View positive;
	public View negative;

	public MyDialog(Context context, String title, String message) {
		super(context, R.style.dialog);
		// Inflated without a parent, so layout_* attributes on the layout's root are not applied.
		View layout = LayoutInflater.from(context).inflate(R.layout.my_dialog, null);
		setContentView(layout);
		TextView titleView = (TextView) layout.findViewById(R.id.my_dialog_title);
		TextView messageView = (TextView) layout.findViewById(R.id.my_dialog_message);
		titleView.setText(title);
		messageView.setText(message);
		// Public so callers can attach their handlers. Neither button dismisses the dialog by
		// itself.
		positive = layout.findViewById(R.id.my_dialog_positive);
		negative = layout.findViewById(R.id.my_dialog_negative);
	}
}
