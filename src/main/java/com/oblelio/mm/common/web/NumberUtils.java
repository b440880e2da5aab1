package com.oblelio.mm.common.web;

import java.text.DecimalFormat;

/** Amounts are in fen and shown in yuan. */
public final class NumberUtils {

	private NumberUtils() {
	}

	/** 1500 → "15", 1550 → "15.50". */
	public static String formatCentsOrInteger(int cents) {
		if (cents % 100 == 0) return String.valueOf(cents / 100);
		return new DecimalFormat("0.00").format(cents / 100.0);
	}

	/** 123450 → "1,234.50". */
	public static String formatAmountGrouped(long cents) {
		return new DecimalFormat("#,##0.00").format(cents / 100.0);
	}

	/** The value zero-padded to width digits. */
	public static String formatPadded(int width, long value) {
		return String.format("%0" + width + "d", value);
	}

	public static int parseIntOrDefault(String s, int defaultValue) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static long parseLongOrDefault(String s, long defaultValue) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/** True for "true" (any case) and for a number other than 0. */
	public static boolean parseBoolean(String s) {
		if (s == null) return false;
		return "true".equalsIgnoreCase(s.trim()) || parseLongOrDefault(s, 0) != 0;
	}

	public static boolean isTrue(String s) {
		return parseBoolean(s);
	}
}
