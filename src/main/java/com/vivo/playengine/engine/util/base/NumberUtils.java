/*
 * Parses strings into booleans and numbers with fallback defaults, masks phone-style numbers, and
 * formats byte sizes and counts for display. Each parser treats null, empty or whitespace-only
 * input (through StringUtils.isNullOrEmpty) as absent and returns the default. The numeric parsers
 * also log and return the default when parsing throws. The three size formatters share one scheme:
 * pick the largest power of 1024 not above the size, then print the scaled value with a different
 * number of decimals.
 */
package com.vivo.playengine.engine.util.base;

import java.text.DecimalFormat;

/**
 * 数字处理工具类
 */
public class NumberUtils {
    private static final int PHONE_NUM_LENGTH = 11;

    private static final int SHOW_COUNT = 99;
    private static final String MORE_THAN_99 = "99+";

    private static final String TAG = "NumberUtils";

    /* Public methods */
    public static boolean getBoolean(String str) {
        return getBoolean(str, false);
    }

    public static double getDouble(String str) {
        // The one-argument numeric getters all fall back to -1, so callers cannot tell a parsed
        // "-1" from absent or bad input.
        return getDouble(str, -1);
    }

    public static float getFloat(String str) {
        return getFloat(str, -1);
    }

    public static int getInteger(String str) {
        return getInteger(str, -1);
    }

    public static long getLong(String str) {
        return getLong(str, -1);
    }

    public static boolean getBoolean(String str, boolean defaultValue) {
        if (StringUtils.isNullOrEmpty(str)) {
            return defaultValue;
        }

        // Boolean.parseBoolean gives true only for "true" in any letter case; other text such as
        // "yes" or "1" gives false, not the default.
        return Boolean.parseBoolean(str);
    }

    public static double getDouble(String str, double defaultValue) {
        if (StringUtils.isNullOrEmpty(str)) {
            return defaultValue;
        }

        try {
            return Double.parseDouble(str);
        } catch (NumberFormatException e) {
            BBKLog.e(TAG, "{} is not double format.", str);
        }

        return defaultValue;
    }

    public static float getFloat(String str, float defaultValue) {
        if (StringUtils.isNullOrEmpty(str)) {
            return defaultValue;
        }

        try {
            return Float.parseFloat(str);
        } catch (NumberFormatException e) {
            BBKLog.e(TAG, "{} is not float format.", str);
        }

        return defaultValue;
    }

    public static int getInteger(String str, int defaultValue) {
        if (StringUtils.isNullOrEmpty(str)) {
            return defaultValue;
        }

        try {
            // The input is not trimmed before parsing, so " 12 " passes the blank check, fails
            // here, and falls back to the default.
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            BBKLog.e(TAG, "{} is not int format.", str);
        }

        return defaultValue;
    }

    public static long getLong(String str, long defaultValue) {
        if (StringUtils.isNullOrEmpty(str)) {
            return defaultValue;
        }

        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            BBKLog.e(TAG, "{} is not long format.", str);
        }

        return defaultValue;
    }

    public static String getEncryptedNum(String num) {
        if (StringUtils.isNullOrEmpty(num)) {
            return "";
        }
        // Strings shorter than 11 characters come back unmasked.
        if (num.length() < PHONE_NUM_LENGTH) {
            return num;
        }
        // Keeps characters 0 to 2 and 7 to 10 and drops anything after the eleventh, so
        // "12345678901" becomes "123 **** 8901".
        return num.substring(0, 3) + " **** " + num.substring(7, PHONE_NUM_LENGTH);
    }

    public static String getFormatRoundSize(long size) {
        // Zero and negative sizes short-circuit to "0KB", which also keeps Math.log10 away from
        // non-positive arguments; positive sizes below 1024 print in bytes instead.
        if (size <= 0) {
            return "0KB";
        }
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // 根据size，得到对应的单位进制数
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // "#,##0" prints no decimals and uses DecimalFormat's default half-even rounding, so 1536
        // bytes (1.5 KB) becomes "2KB" and 2560 bytes (2.5 KB) also becomes "2KB".
        DecimalFormat df = new DecimalFormat("#,##0");

        // 用df格式化对应单位进制下的size大小，勇size除以单位，相当于缩小对应倍数，得到单位，取整显示
        return df.format(size / Math.pow(1024, digitGroups)) + units[digitGroups];
    }

    public static String getFormatSize(long size) {
        if (size <= 0) {
            return "0KB";
        }
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // 根据size，得到对应的单位进制数
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // Prints at most two decimals and drops trailing zeros: 1536 gives "1.5KB" and 1024 gives
        // "1KB".
        DecimalFormat df = new DecimalFormat("#,##0.##");

        // 用df格式化对应单位进制下的size大小，勇size除以单位，相当于缩小对应倍数，得到单位，以保留两位小数
        return df.format(size / Math.pow(1024, digitGroups)) + units[digitGroups];
    }

    /**
     * 超过设定值时显示为99+
     */
    public static String getShowCountStr(long count) {
        // Counts above 99 collapse to "99+"; 99 and below, negatives included, print as they are.
        return count > SHOW_COUNT ? MORE_THAN_99 : String.valueOf(count);
    }


    public static String getVideoFormatSize(long size) {
        if (size <= 0) {
            return "0KB";
        }
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // 根据size，得到对应的单位进制数
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // Always prints one decimal: 1024 gives "1.0KB" and 1536 gives "1.5KB"; sizes under 1024
        // stay in bytes with grouping, so 1000 gives "1,000.0B".
        DecimalFormat df = new DecimalFormat("#,##0.0");

        // 用df格式化对应单位进制下的size大小，勇size除以单位，相当于缩小对应倍数，得到单位，以保留1位小数
        return df.format(size / Math.pow(1024, digitGroups)) + units[digitGroups];
    }

    public static boolean isZero(float value) {
        // Any float within 0.00001 of zero counts as zero, so a rounding leftover such as 1e-6f
        // passes.
        return Math.abs(value) < 1e-5f;
    }
}
