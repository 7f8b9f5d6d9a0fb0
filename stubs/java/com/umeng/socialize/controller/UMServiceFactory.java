package com.umeng.socialize.controller;

import java.util.HashMap;

/**
 * Stand-in for the Umeng share SDK (UMServiceFactory): one share service per descriptor.
 */
public class UMServiceFactory {

	private static HashMap<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	public static UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = services.get(descriptor);
		if (service == null) {
			service = new UMSocialService();
			services.put(descriptor, service);
		}
		return service;
	}
}
