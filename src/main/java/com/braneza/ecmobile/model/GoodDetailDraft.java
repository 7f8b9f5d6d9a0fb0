package com.braneza.ecmobile.model;

/**
 * The quantity of the good being added to the cart, shared by the goods rows.
 */
public class GoodDetailDraft {

	private static GoodDetailDraft instance;

	/**
	 * Starts at 0. Whoever calls getInstance shares and can overwrite it.
	 */
	public int goodQuantity;

	public static GoodDetailDraft getInstance() {
		if (instance == null) {
			instance = new GoodDetailDraft();
		}
		return instance;
	}
}
