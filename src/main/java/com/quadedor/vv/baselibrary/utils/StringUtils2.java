/*
 * Null-tolerant string checks and number parsing. Parsing returns 0 in place of any failure, so
 * callers get no exception.
 */
package com.quadedor.vv.baselibrary.utils;

import android.text.TextUtils;

import java.util.Locale;

public final class StringUtils2 {

    private StringUtils2() {
    }

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isNullOrEmpty(CharSequence str) {
        // Also treats the literal text "null" as empty, as sent by a server that serialised a
        // missing value, unlike isEmpty.
        return str == null || str.length() == 0 || "null".contentEquals(str);
    }

    public static boolean isBlank(CharSequence str) {
        return str == null || str.toString().trim().isEmpty();
    }

    public static String format(String format, Object... args) {
        // Locale.US keeps digits and decimal points the same whatever the device language.
        return String.format(Locale.US, format, args);
    }

    public static int parseInt(String str) {
        try {
            // A null string fails on trim and, like non-numeric or overflowing text, is caught and
            // yields 0; for example " 42 " gives 42 and "4x" gives 0.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long toLong(String str) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    /** The action code a web page hands to the bridge, 0 when it is not a number. */
    public static int parseActionCode(String action) {
        return parseInt(action);
    }
}
