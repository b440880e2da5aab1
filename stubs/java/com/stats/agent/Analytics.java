// Stand-in for an analytics SDK (page views, sessions): it records nothing.
package com.stats.agent;

import android.content.Context;

public class Analytics {

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
