package com.braneza.BeeFramework.model;

import com.androidquery.callback.AjaxCallback;

import org.json.JSONObject;

/**
 * The callback of a model's request: a JSON reply sent by POST.
 */
public class BeeCallback extends AjaxCallback<JSONObject> {

	public BeeCallback() {
		// Every model request expects a JSON object and is sent by POST.
		type(JSONObject.class);
		method(BeeQuery.METHOD_POST);
	}
}
