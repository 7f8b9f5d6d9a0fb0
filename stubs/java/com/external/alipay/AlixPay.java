package com.external.alipay;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for the Alipay client payment (AlixPay). Billing is not to be had here: pay() answers
 * unpaid, shows "支付未完成" and changes nothing; the order stays unpaid on the server.
 */
public class AlixPay {

	private Activity mActivity;

	public AlixPay(Activity activity) {
		mActivity = activity;
	}

	public void pay(String subject, String body, String price, String orderSn) {
		Toast.makeText(mActivity, "支付未完成", Toast.LENGTH_LONG).show();
	}
}
