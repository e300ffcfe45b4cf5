/*
 * Parses clock strings such as "08:30" into an hour and minute pair or into a minute count, and
 * compares times formatted with a given pattern against the current time.
 */
package com.vivo.base_library.utils;

import android.text.TextUtils;
import android.util.Pair;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class TimeUtils {
	public static Pair<Integer, Integer> parseHourAndMinute(String time) {
		return parseHourAndMinuteBySeparator(time, ":");
	}

	public static Pair<Integer, Integer> parseHourAndMinuteBySeparator(String time, String separator) {
		LogUtils2.debug("TimeUtils", "parseTimeHourAndMinute: time = " + time);
		int hour = 0, minute = 0;
		if (TextUtils.isEmpty(time)) {
			return new Pair<>(hour, minute);
		}
		// split takes a regular expression, so a separator such as "." must be escaped by the
		// caller. Anything other than exactly two parts, such as "8:30:15", gives (0, 0).
		String[] ms = time.split(separator);
		if (ms.length != 2) {
			return new Pair<>(hour, minute);
		}
		try {
			// If the minute fails to parse after the hour has parsed, the hour is kept: "08:xx"
			// gives (8, 0).
			hour = Integer.parseInt(ms[0]);
			minute = Integer.parseInt(ms[1]);
		} catch (NumberFormatException e) {
			LogUtils2.warn("TimeUtils", "parseTimeHourAndMinute NumberFormatException: "
					+ ms[0] + ", " + ms[1]);
		}
		return new Pair<>(hour, minute);
	}

	public static int parseTimeSecond(String time) {
		return parseTimeSecondBySeparator(time, ":");
	}

	public static int parseTimeSecondBySeparator(String time, String separator) {
		LogUtils2.debug("TimeUtils", "parseTimeSecond: time = " + time);
		Pair<Integer, Integer> pair = parseHourAndMinuteBySeparator(time, separator);
		// Computes hour * 60 + minute, so "08:30" gives 510.
		return (pair.first * 60 + pair.second);
	}

	/** True when the time, read with the pattern, lies before now; a time that does not parse is not. */
	public static boolean isBeforeNow(String time, String pattern) {
		long millis = parseMillis(time, pattern);
		return millis >= 0 && millis < System.currentTimeMillis();
	}

	/** True when the time, read with the pattern, lies after now; a time that does not parse is not. */
	public static boolean isAfterNow(String time, String pattern) {
		long millis = parseMillis(time, pattern);
		return millis >= 0 && millis > System.currentTimeMillis();
	}

	private static long parseMillis(String time, String pattern) {
		if (TextUtils.isEmpty(time)) {
			// -1 marks a time that did not parse. Because both callers treat every negative value
			// that way, times before 1970 are also treated as not parsed.
			return -1;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
		} catch (ParseException e) {
			LogUtils2.warn("TimeUtils", "parse time failed: " + time);
			return -1;
		}
	}
}
