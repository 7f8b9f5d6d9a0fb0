/*
 * Sends the config request and, when a reply succeeds, publishes the model that received it
 * through the static getInstance().
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.braneza.BeeFramework.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop's configuration. getInstance() stays null until a config reply has arrived.
 */
public class ConfigModel extends BaseModel {

	private static ConfigModel instance;

	public ConfigModel(Context context) {
		super(context);
	}

	public static ConfigModel getInstance() {
		return instance;
	}

	public void getConfig() {
		post(ProtocolConst.CONFIG, new JSONObject());
	}

	@Override
	protected void onReply(String url, JSONObject jo) throws JSONException {
		// Only a successful config reply sets instance; a later success on another ConfigModel
		// replaces it.
		if (url.endsWith(ProtocolConst.CONFIG) && responseStatus.succeed == 1) {
			instance = this;
		}
	}
}
