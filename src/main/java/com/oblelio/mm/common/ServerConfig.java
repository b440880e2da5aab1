package com.oblelio.mm.common;

/**
 * Where the app finds its backend. The address is a setting, the system property
 * "mm.server.url" (e.g. http://127.0.0.1:8765); the environment flags are the system properties
 * "mm.env.dev", "mm.env.test" and "mm.env.yapp", all false unless set.
 */
public final class ServerConfig {

	private ServerConfig() {
	}

	/** Base of the api: paths such as "/user/CaptchaLogin" are appended to it. */
	public static String getBaseUrlCopy() {
		return getBaseUrl();
	}

	/** Base of the web pay pages; the same host as the api. */
	public static String getBaseUrl() {
		String url = System.getProperty("mm.server.url", "");
		return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
	}

	public static boolean isDevEnv() {
		return Boolean.getBoolean("mm.env.dev");
	}

	public static boolean isTestEnv() {
		return Boolean.getBoolean("mm.env.test");
	}

	public static boolean isYappEnv() {
		return Boolean.getBoolean("mm.env.yapp");
	}
}
