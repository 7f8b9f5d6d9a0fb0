/*
 * Posts payment, pay-password and top-up requests; with no onReply of its own, this model stores
 * nothing from the replies.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.braneza.BeeFramework.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payments, the pay password and top-up orders. The screens read these replies themselves.
 */
public class MoneyModel extends BaseModel {

	public MoneyModel(Context context) {
		super(context);
	}

	public void getPaymentList() {
		post(ProtocolConst.PAYMENT, new JSONObject());
	}

	public void PayPassExists() {
		post(ProtocolConst.PAYPASSEXISTS, new JSONObject());
	}

	/**
	 * The pass is sent as given, under the key "pass", both here and in PayPassCheck.
	 */
	public void PayPassAdd(String pass) {
		JSONObject fields = new JSONObject();
		try {
			fields.put("pass", pass);
		} catch (JSONException e) {
		}
		post(ProtocolConst.PAYPASSADD, fields);
	}

	public void PayPassCheck(String pass) {
		JSONObject fields = new JSONObject();
		try {
			fields.put("pass", pass);
		} catch (JSONException e) {
		}
		post(ProtocolConst.PAYPASSCHECK, fields);
	}

	/**
	 * money goes as a string, together with the chosen payment's pay_id.
	 */
	public void Charge(String money, String pay_id) {
		JSONObject fields = new JSONObject();
		try {
			fields.put("money", money);
			fields.put("pay_id", pay_id);
		} catch (JSONException e) {
		}
		post(ProtocolConst.CHARGE, fields);
	}
}
