/*
 * Static debug, info and error calls reach logcat only after setEnabled(true) on the shared
 * instance; until then every call is dropped.
 */
package com.oblelio.mm.common.c;

import android.util.Log;

/** The app's log, written to logcat only while enabled. */
public final class Logger {

	private static final Logger INSTANCE = new Logger();
	/**
	 * Volatile, so a change made on one thread is seen by logging calls on any other.
	 */
	private volatile boolean enabled;

	public static Logger getInstance() {
		return INSTANCE;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public static void debug(String tag, String msg) {
		if (INSTANCE.enabled) Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		if (INSTANCE.enabled) Log.i(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		if (INSTANCE.enabled) Log.e(tag, String.valueOf(msg));
	}
}
