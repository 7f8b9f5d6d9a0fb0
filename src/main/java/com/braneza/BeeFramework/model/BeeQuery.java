package com.braneza.BeeFramework.model;

import android.content.Context;

import com.androidquery.AQuery;

/**
 * AQuery with the shop server's address. The address is the one setting server_url, or the
 * system property nineshop.server where it is set (EcmobileApp reads it at start).
 */
public class BeeQuery extends AQuery {

	public static String serverAddress = "http://127.0.0.1:8080/";

	public BeeQuery(Context context) {
		super(context);
	}

	/** The address of the API request name, e.g. "home/data". */
	public static String getAbsoluteUrl(String name) {
		return serverAddress + "api/" + name;
	}

	/** A web page of the server, e.g. "Register/index?agentId=" + uid. */
	public static String getWeb(String path) {
		return serverAddress + path;
	}
}
