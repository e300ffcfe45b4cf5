/*
 * Parses text to an int, giving the caller's default for null or unparsable input.
 */
package com.quadedor.vv.ad.baselibrary.utils;

/**
 * Number parsing for the ad configuration's text values.
 */
public final class NumberUtils {
    private NumberUtils() {
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Trimming lets " 42 " parse as 42; out-of-range text also throws and gets the
            // default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
