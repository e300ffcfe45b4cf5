package com.vivo.base_library.utils;

import android.text.TextUtils;
import android.util.Pair;

public abstract class TimeUtils {
	public static Pair<Integer, Integer> parseHourAndMinute(String time) {
		return parseHourAndMinuteBySeparator(time, ":");
	}

	/**
	 * Empty input, a split that does not give exactly two fields, and an hour that fails to parse
	 * all give 0:0. A bad minute alone keeps the parsed hour, so "7:x" gives 7:0.
	 */
	public static Pair<Integer, Integer> parseHourAndMinuteBySeparator(String time, String separator) {
		LogUtils2.debug("TimeUtils", "parseTimeHourAndMinute: time = " + time);
		int hour = 0, minute = 0;
		if (TextUtils.isEmpty(time)) {
			return new Pair<>(hour, minute);
		}
		// The separator is a regular expression, so a separator such as "." must be escaped.
		String[] ms = time.split(separator);
		if (ms.length != 2) {
			return new Pair<>(hour, minute);
		}
		try {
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
		// Gives hour*60 + minute, so "01:30" is 90. The range of hour and minute is not checked,
		// so "25:99" gives 1599.
		return (pair.first * 60 + pair.second);
	}
}
