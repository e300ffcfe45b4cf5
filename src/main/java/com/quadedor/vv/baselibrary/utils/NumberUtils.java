/*
 * Parses text values as integers, falling back to a default, and compares floats within an
 * absolute tolerance.
 */
package com.quadedor.vv.baselibrary.utils;

/**
 * Number parsing of the video module's text values, and float comparison within a small
 * tolerance.
 */
public final class NumberUtils {
    private static final float FLOAT_TOLERANCE = 1e-5f;

    private NumberUtils() {
    }

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Trims before parsing, so " 42 " gives 42. An empty string, "4.2" or a value beyond
            // the int range gives the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        return parseInt(value, defaultValue);
    }

    public static boolean isFloatEqual(float a, float b) {
        // 1.0f and 1.000001f count as equal, but 0.5f and 0.50002f do not, since 2e-5 exceeds the
        // tolerance.
        return Math.abs(a - b) < FLOAT_TOLERANCE;
    }

    public static boolean isZero(float value) {
        return isFloatEqual(value, 0f);
    }
}
