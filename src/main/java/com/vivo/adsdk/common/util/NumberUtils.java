package com.vivo.adsdk.common.util;

/**
 * Parses the numbers of server strings such as a material's "width*height"; a missing or
 * malformed value reads 0.
 */
public class NumberUtils {

    public static int intValue(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float floatValue(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0f;
        }
    }
}
