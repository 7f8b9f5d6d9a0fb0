/*
 * Declares an empty main method; running it does nothing.
 */
package com.braneza.ecmobile.adapter;

public class Snippet {

	public static void main(String[] args) {
	}

}
