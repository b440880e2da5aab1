// Stand-in for an analytics SDK (page views, sessions): it records nothing.
package com.stats.tracker;

public class Analytics {

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
