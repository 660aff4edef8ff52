/*
 * Stand-in for the Taobao Baodian SDK (com.taobao.de.aligame), a sign-in and billing service that
 * cannot be had here: the app's key, secret and package.
 */
package com.taobao.de.aligame.model;

public class BaodianAppClientInfo {
	final String appKey;
	final String packageName;

	public BaodianAppClientInfo(String appKey, String appSecret, String packageName) {
		this.appKey = appKey;
		this.packageName = packageName;
	}

	@Override
	public String toString() {
		return appKey + " " + packageName;
	}
}
