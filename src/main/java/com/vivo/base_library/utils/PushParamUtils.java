/*
 * Writes a push name into a report builder or a map, splitting an optional wpid suffix out into
 * its own push_wpid entry.
 */
package com.vivo.base_library.utils;

import android.text.TextUtils;

import com.vivo.base_library.business.buried.BuriedReportParam;

import java.util.Map;

import kotlin.Pair;

public abstract class PushParamUtils {
	public static void putPushParam(BuriedReportParam builder, String key, String name) {
		Pair<String, String> pair = splitPushParam(name);
		String nameValue = pair.getFirst();
		String wpidValue = pair.getSecond();
		if (!TextUtils.isEmpty(wpidValue)) {
			builder.putParamString("push_wpid", wpidValue);
		}
		// The key is always written, as an empty string for a null name; push_wpid is written only
		// when a wpid was found.
		builder.putParamString(key, nameValue);

	}

	public static void putPushParamToMap(Map map, String key, String name) {
		Pair<String, String> pair = splitPushParam(name);
		String nameValue = pair.getFirst();
		String wpidValue = pair.getSecond();
		if (!TextUtils.isEmpty(wpidValue)) {
			map.put("push_wpid", wpidValue);
		}
		map.put(key, nameValue);

	}

	// Splits "name&&&wpid" into its name and wpid parts.
	private static Pair<String, String> splitPushParam(String name) {
		if (name == null) {
			return new Pair("", "");
		}

		String nameValue = name;
		String wpidValue = "";
		if (name.contains("&&&")) {
			// split drops trailing empty parts, so "a&&&" keeps its whole text as the name, while
			// "a&&&b&&&c" gives name a and wpid b.
			String[] names = name.split("&&&");
			if (names.length > 1) {
				nameValue = names[0];
				wpidValue = names[1];
			}
		}
		return new Pair(nameValue, wpidValue);
	}
}
