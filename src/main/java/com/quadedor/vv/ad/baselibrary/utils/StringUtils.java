package com.quadedor.vv.ad.baselibrary.utils;

/**
 * String checks for the ad views and configuration.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
