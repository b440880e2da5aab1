/*
 * Null-tolerant checks for empty or whitespace-only text, and a spaced layout for phone numbers.
 */
package com.oblelio.mm.common.web;

public final class StringUtils {

	private StringUtils() {
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** "13812345678" → "138 1234 5678"; anything else as it is. */
	public static String formatPhone(String phone) {
		// The length is the only check, so any 11-character string is split 3-4-4, digits or not.
		if (phone == null || phone.length() != 11) return phone;
		return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
	}
}
