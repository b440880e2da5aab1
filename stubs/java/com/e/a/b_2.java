// Stand-in for an analytics SDK (page views, sessions): it records nothing.
package com.e.a;

import android.content.Context;

public class b_2 {

	/** Page start. */
	public static void a(String page) {
	}

	/** Page end. */
	public static void b(String page) {
	}

	/** Session pause. */
	public static void a(Context context) {
	}

	/** Session resume. */
	public static void b(Context context) {
	}

	/** Debug mode. */
	public static void a(boolean debug) {
	}

	/** Start of the SDK. */
	public static void c(Context context) {
	}

	/** Flush on exit. */
	public static void d(Context context) {
	}
}
