/*
 * Parses numeric strings with a caller-supplied fallback and formats doubles to one decimal place.
 * Null or empty input returns the default without logging. Malformed input logs the text and also
 * returns the default; for example, parseIntOrDefault("12a", 5) logs and returns 5.
 */
package com.quadedor.vv.baselibrary.utils;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.text.DecimalFormat;

/**
 * 数字解析与格式化工具类
 * <p>
 * 提供带默认值的数字字符串解析 (Float/Int/Long) 与一位小数格式化能力, 解析失败统一走日志兜底返回默认值.
 */
public abstract class NumberUtils2 {
    private static final String LOG_TAG = "NumberUtils";

    public static float parseFloatOrDefault(String text, float defaultValue) {
        if (StringUtils2.isNullOrEmpty(text)) {
            return defaultValue;
        }

        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException tx) {
            String log = "{} is not float format.";
            VideoLog.logFormat(LOG_TAG, log, text);
            return defaultValue;
        }
    }

    public static int parseIntOrDefault(String text, int defaultValue) {
        if (StringUtils2.isNullOrEmpty(text)) {
            return defaultValue;
        }

        try {
            // Integer.parseInt accepts no spaces or decimal point, so " 7" or "7.0" fall back to
            // the default, as do values outside the int range.
            return Integer.parseInt(text);
        } catch (NumberFormatException tx) {
            String log = "{} is not int format.";
            VideoLog.logFormat(LOG_TAG, log, text);
            return defaultValue;
        }
    }

    public static long parseLongOrDefault(String text, long defaultValue) {
        if (StringUtils2.isNullOrEmpty(text)) {
            return defaultValue;
        }

        try {
            return Long.parseLong(text);
        } catch (NumberFormatException tx) {
            String log = "{} is not long format.";
            VideoLog.logFormat(LOG_TAG, log, text);
            return defaultValue;
        }
    }

    public static boolean isFloatEqual(float a, float b) {
        // The tolerance is absolute: 1.0f and the next float above it, about 1.19E-7 apart,
        // compare unequal.
        return Math.abs(a - b) < 1E-7;
    }

    /**
     * 格式化为一位小数字符串 (0.0 占位)
     *
     * @param value 待格式化浮点数
     * @return 保留一位小数的字符串
     */
    public static String formatOneDecimal(double value) {
        try {
            // The pattern gives at least one integer digit and exactly one fraction digit with
            // half-even rounding, so 3.14159 gives "3.1" and 2.25 gives "2.2"; the decimal
            // separator follows the default locale.
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            return decimalFormat.format(value);
        } catch (Exception e) {
            VideoLog.logException(e);
            return "0.0";
        }
    }
}
