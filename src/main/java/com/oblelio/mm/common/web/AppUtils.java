/*
 * Reads the app's package info, label and display metrics, and converts dip to pixels. The several
 * names for the version code and for the dip conversion all call one shared method.
 */
package com.oblelio.mm.common.web;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class AppUtils {

	private AppUtils() {
	}

	/**
	 * NameNotFoundException is rethrown unchecked, so callers need no try block.
	 */
	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static int getVersionCode(Context context) {
		return packageInfo(context).versionCode;
	}

	public static int getAppVersionCode(Context context) {
		return getVersionCode(context);
	}

	public static String getAppVersion(Context context) {
		return packageInfo(context).versionName;
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/** Whether the platform speaks current TLS (API 16 and up). */
	public static boolean isSslSupported(Context context) {
		return Build.VERSION.SDK_INT >= 16;
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int dipToPx(Context context, float dip) {
		// Adds 0.5 before the cast to round to the nearest pixel: 10 dip at density 2.75 is 27.5,
		// plus 0.5 gives 28.
		return (int) (dip * getDensity(context) + 0.5f);
	}

	public static int dip2px(Context context, float dip) {
		return dipToPx(context, dip);
	}

	public static int dpToPx(Context context, float dip) {
		return dipToPx(context, dip);
	}

	/**
	 * Both sizes come from the resources' display metrics, so they follow the current orientation.
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
