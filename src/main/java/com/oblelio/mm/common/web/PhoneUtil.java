package com.oblelio.mm.common.web;

public final class PhoneUtil {

	private PhoneUtil() {
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isValidPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/** An SMS code: 4 to 6 digits. */
	public static boolean isValidCode(String code) {
		return code != null && code.matches("\\d{4,6}");
	}
}
