package com.quadedor.vv.baselibrary.utils;

/**
 * The string checks the module's callers name under this class, on {@link StringUtils2}.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence str) {
        return StringUtils2.isEmpty(str);
    }

    public static int parseInt(String str) {
        return StringUtils2.parseInt(str);
    }

    /** The text to show: an absent string reads as empty. */
    public static String getSafeString(String str) {
        return str == null ? "" : str;
    }

    public static String normalize(String str) {
        return getSafeString(str);
    }
}
