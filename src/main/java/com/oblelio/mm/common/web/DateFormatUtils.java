/*
 * Formats times and dates with a SimpleDateFormat pattern in the Chinese locale. Each call builds
 * its own formatter, so calls from several threads share none.
 */
package com.oblelio.mm.common.web;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateFormatUtils {

	private DateFormatUtils() {
	}

	public static String format(String pattern, long millis) {
		return formatDate(pattern, new Date(millis));
	}

	public static String formatTime(String pattern, long millis) {
		return format(pattern, millis);
	}

	public static String formatDate(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** Today moved by the given number of days (−1 = yesterday). */
	public static String formatDateAfterDays(String pattern, int days) {
		// Calendar.add rolls across month and year ends: adding 1 on a month's last day gives the
		// next month's first.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return formatDate(pattern, calendar.getTime());
	}
}
