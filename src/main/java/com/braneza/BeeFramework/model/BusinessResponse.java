package com.braneza.BeeFramework.model;

import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives every reply of a model, success or failure, matched by the request URL.
 */
public interface BusinessResponse {
	/**
	 * BaseModel calls this after its onReply, so the model's fields already hold this reply, and
	 * jo is not null.
	 */
	void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException;
}
