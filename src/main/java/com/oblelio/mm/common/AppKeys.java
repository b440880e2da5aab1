package com.oblelio.mm.common;

/**
 * Keys the app hands to outside services. getAppKey() is the id of the AMap cloud table that lists
 * the providers (EasyMainActivity's nearby search); the stand-in server takes any non-empty id.
 */
public final class AppKeys {

	private static final String PROVIDER_TABLE_ID = "mm_provider_table";

	private AppKeys() {
	}

	public static String getAppKey() {
		return PROVIDER_TABLE_ID;
	}
}
