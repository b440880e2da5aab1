package com.oblelio.mm.common.f;

import com.oblelio.mm.common.web.PhoneUtil;

/** Input checks of the password screens. */
public final class ValidatorUtils {

	private ValidatorUtils() {
	}

	/** A mainland mobile number (PhoneUtil's rule). */
	public static boolean isPhoneNum(String phone) {
		return PhoneUtil.isValidPhone(phone);
	}

	/** A password: 6 to 16 letters or digits. */
	public static boolean isValidPassword(String password) {
		return password != null && password.matches("[A-Za-z0-9]{6,16}");
	}
}
