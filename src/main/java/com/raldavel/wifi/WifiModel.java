/*
 * Holds one row's two strings, which WifiListFragment fills with a network's name and key.
 */
package com.raldavel.wifi;

public class WifiModel {
	public String key;
	public String description;

	public WifiModel(String key, String description) {
		this.key = key;
		this.description = description;
	}

}
