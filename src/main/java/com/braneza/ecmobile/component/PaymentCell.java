/*
 * Shows one payment method row: its name, an optional balance line and an icon chosen by pay_id.
 * setData sets each part from a PAYMENT record and can run again on a reused row.
 */
package com.braneza.ecmobile.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.protocol.PAYMENT;
import com.braneza.nineshop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentCell extends RelativeLayout implements BusinessResponse
{
	public LinearLayout payment_item_layout;
	public ImageView payment_item_icon;
	public TextView payment_item_name;
	public TextView payment_item_fee;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	
	public PaymentCell(Context context)
	{
		super(context);
		mContext = context;

		//inflating view
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.c2_payment_cell, this);
		
		payment_item_layout = (LinearLayout) this.findViewById(R.id.payment_item_layout);
		payment_item_icon = (ImageView) this.findViewById(R.id.payment_item_icon);
		payment_item_name = (TextView) this.findViewById(R.id.payment_item_name);
		payment_item_fee = (TextView) this.findViewById(R.id.payment_item_fee);
		
	}
	
	/**
	 * payment.money and payment.pay_id must be non-null, because equals is called on both.
	 */
	public void setData(PAYMENT payment)
	{
		payment_item_name.setText(payment.pay_name);
		
		// An empty money string blanks the fee label, so a reused row drops an old balance.
		// Otherwise, the amount is shown after a fixed label and a currency sign.
		if (payment.money.equals(""))
		{
			payment_item_fee.setText("");
		}
		else
		{
			payment_item_fee.setText("余额：￥" + payment.money);
		}
		
		// Ids "2" to "5" each map to one drawable. The checks are independent, but at most one can
		// match, and any other id leaves the icon as it was.
		if (payment.pay_id.equals("2"))
		{
			payment_item_icon.setImageResource(R.drawable.icon_pay_jhg);
		}
		if (payment.pay_id.equals("3"))
		{
			payment_item_icon.setImageResource(R.drawable.icon_pay_zfb);
		}
		if (payment.pay_id.equals("4"))
		{
			payment_item_icon.setImageResource(R.drawable.icon_pay_wx);
		}
		if (payment.pay_id.equals("5"))
		{
			payment_item_icon.setImageResource(R.drawable.icon_pay_wy);
		}
		
	}

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
	}

}
