package com.braneza.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.ecmobile.component.PaymentCell;
import com.braneza.ecmobile.protocol.PAYMENT;
import com.braneza.nineshop.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment picker. The "payment" extra is the whole text of the payment list reply; each PAYMENT
 * is a PaymentCell row, and a tap returns RESULT_OK with that PAYMENT's JSON in the "payment"
 * extra.
 */
public class C2_PaymentActivity extends BaseActivity
{
	private TextView title;
	private ImageView back;
	private LinearLayout payment_list;

	/** The callers pass 3; every payment of the reply is listed whatever the type. */
	private int type;
	private ArrayList<PAYMENT> paymentList = new ArrayList<PAYMENT>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.c2_payment);

		title = (TextView)findViewById(R.id.top_view_text);
		title.setText(getResources().getString(R.string.screens_payment));
		back = (ImageView)findViewById(R.id.top_view_back);
		back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		payment_list = (LinearLayout)findViewById(R.id.payment_list);

		type = getIntent().getIntExtra("type", 0);
		// The whole reply text, e.g. {"data":{"payment":[{…},{…}]}}; only data.payment is read.
		String paymentString = getIntent().getStringExtra("payment");

		// The callers may open the picker before their payment list has arrived: the extra is
		// then null and no row is shown.
		if (paymentString != null)
		{
			try {
				JSONObject paymentJSONObject = new JSONObject(paymentString);
				// A missing data or payment key gives an empty list, not an error.
				JSONObject dataJSONObject = paymentJSONObject.optJSONObject("data");
				if (dataJSONObject != null)
				{
					JSONArray paymentArray = dataJSONObject.optJSONArray("payment");
					if (paymentArray != null)
					{
						for (int i = 0; i < paymentArray.length(); i++)
						{
							paymentList.add(PAYMENT.fromJson(paymentArray.getJSONObject(i)));
						}
					}
				}
			} catch (JSONException e) {
				// A bad element stops the loop, and the payments read before it are still listed.
				e.printStackTrace();
			}
		}

		setPaymentList();
	}

	public void setPaymentList()
	{
		// Cleared first, so a second call does not list the payments twice.
		payment_list.removeAllViews();
		for (int i = 0; i < paymentList.size(); i++)
		{
			// Final so that each row's listener keeps its own payment.
			final PAYMENT payment = paymentList.get(i);
			PaymentCell cell = new PaymentCell(this);
			cell.setData(payment);

			OnClickListener listener = new OnClickListener()
			{
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent();
						intent.putExtra("payment", payment.toJson().toString());
						// If toJson throws, no result is set, and finish() returns RESULT_CANCELED
						// to the caller.
						setResult(RESULT_OK, intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					finish();
				}
			};
			// The row and its inner layout both pick the payment.
			cell.setOnClickListener(listener);
			cell.payment_item_layout.setOnClickListener(listener);

			payment_list.addView(cell);
		}
	}
}
