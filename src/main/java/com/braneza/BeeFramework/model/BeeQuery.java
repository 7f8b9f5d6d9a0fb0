package com.braneza.BeeFramework.model;

import android.content.Context;

import com.androidquery.AQuery;

/**
 * AQuery with the shop server's address: the one setting server_url, which EcmobileApp reads at start.
 */
public class BeeQuery extends AQuery {

	/**
	 * Must be set before the first request. Otherwise string concatenation puts "null" at the
	 * start of every address.
	 */
	public static String serverAddress;

	public BeeQuery(Context context) {
		super(context);
	}

	/** The address of the API request name, e.g. "home/data". */
	public static String getAbsoluteUrl(String name) {
		// Joined with no separator: serverAddress must end where "api/" can follow.
		return serverAddress + "api/" + name;
	}

	/** A web page of the server, e.g. "Register/index?agentId=" + uid. */
	public static String getWeb(String path) {
		return serverAddress + path;
	}
}
