/*
 * Reads Android system properties through reflection on android.os.SystemProperties and caches a
 * few device traits when the class loads. Static fields initialize in declaration order.
 * systemPropertiesClass comes first because the isFactoryMode initializer and the static block
 * both call getPropertyOrDefault, which needs it. The series checks fetch ro.vivo.market.name
 * again on each call, lowercase it, strip "vivo " and then test the rest against regular
 * expressions.
 */
package com.vivo.base_library.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.regex.Pattern;

public abstract class SystemPropertyUtil2 {
    /**
     * This is null when the class can't be loaded. Every getter then hits a NullPointerException,
     * catches it, and returns null or its default.
     */
    private static final Class systemPropertiesClass = loadSystemPropertiesClass();
    /**
     * True only when the property is exactly "yes".
     */
    public static final boolean isFactoryMode = "yes".equals(getPropertyOrDefault("persist.sys.factory.mode", ""));
    private static final String[] specialModels;
    private static boolean isOverseas;
    private static String bbkModel;
    private static String unknownPlaceholder;
    public static final boolean isCtccEntry;
    private static final Pattern xSeriesPattern;
    private static final Pattern sSeriesPattern;
    private static final Pattern iqooSeriesPattern;
    private static final Pattern[] seriesPatterns;

    static {
        String[] models = new String[]{"PD1805", "PD1806", "PD1801", "PD1809", "PD1728", "PD1814", "PD1813", "PD1730", "PD1816"};
        specialModels = models;
        // Uses contains rather than equals, so any value that includes "yes" counts, and likewise
        // "CTCC" for isCtccEntry.
        isOverseas = getPropertyOrDefault("ro.vivo.product.overseas", "no").contains("yes");
        bbkModel = getPropertyOrDefault("ro.product.model.bbk", "unknown");
        unknownPlaceholder = "unknown";
        isCtccEntry = getPropertyOrDefault("ro.vivo.op.entry", "no").contains("CTCC");
        // After the "vivo " prefix is removed, any name that starts with x or s matches. The iqoo
        // pattern needs optional spaces and then digits; for example, "vivo X60" becomes "x60" and
        // "iQOO 7" becomes "iqoo 7", and both match.
        xSeriesPattern = Pattern.compile("^x.*");
        sSeriesPattern = Pattern.compile("^s.*");
        iqooSeriesPattern = Pattern.compile("^iqoo *[0-9]+.*");
        Pattern[] patterns = new Pattern[]{xSeriesPattern, sSeriesPattern, iqooSeriesPattern};
        seriesPatterns = patterns;
    }

    /**
     * Uses the one-argument get; returns null if the lookup or the reflection fails.
     */
    public static String getProperty(String key) {
        try {
            Method getMethod = systemPropertiesClass.getMethod("get", String.class);
            return (String) getMethod.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Two-argument get that passes defaultVal through; defaultVal is also returned if the
     * reflection fails.
     */
    public static String getPropertyOrDefault(String key, String defaultVal) {
        try {
            Method getMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
            return (String) getMethod.invoke(null, key, defaultVal);
        } catch (Exception e) {
            return defaultVal;
        }
    }

    /**
     * Calls getInt reflectively; defaultVal covers both an unset key and a failure.
     */
    public static int getIntProperty(String key, int defaultVal) {
        try {
            Method getMethod = systemPropertiesClass.getMethod("getInt", String.class, Integer.TYPE);
            return (Integer) getMethod.invoke(null, key, defaultVal);
        } catch (Exception e) {
            return defaultVal;
        }
    }

    public static String getBbkModel() {
        return bbkModel;
    }

    public static boolean isOverseas() {
        return isOverseas;
    }

    /**
     * Reads ro.vivo.market.name with an empty-string default through ReflectionHelper, and returns
     * null if that throws. Callers must treat both null and empty as unknown.
     */
    public static String getSeries() {
        try {
            return (String) ReflectionHelper.getStaticValue("android.os.SystemProperties", "get", "ro.vivo.market.name", "");
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("SystemPropertyUtil", "getSeries: ", e);
            return null;
        }
    }

    private static Class loadSystemPropertiesClass() {
        try {
            return Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Returns false for a null or empty name, and otherwise true as soon as any of the three
     * series patterns matches the whole normalized name.
     */
    public static boolean isSpecialSeries() {
        String curSeries = getSeries();
        LogUtils2.info("SystemPropertyUtil", "CurSeries: " + curSeries);
        if (TextUtils.isEmpty(curSeries)) {
            return false;
        } else {
            curSeries = curSeries.toLowerCase().replace("vivo ", "");
            Pattern[] patterns = seriesPatterns;
            int count = patterns.length;
            for (int index = 0; index < count; ++index) {
                Pattern pattern = patterns[index];
                // 如果当前机型所在系列匹配任一系列规则
                if (pattern.matcher(curSeries).matches()) {
                    return true;
                }
            }

            return false;
        }
    }

    // 检测当前机型的系列是否在给定的系列列表中
    public static boolean isCurSeriesIn(String[] series) {
        try {
            // 获取当前机型的系列
            String curSeries = getSeries();
            LogUtils2.info("SystemPropertyUtil", "CurSeries: " + curSeries);
            // 检查当前机型的系列内容是否为空
            if (TextUtils.isEmpty(curSeries)) {
                return false;
            }
            // 转为小写并去除“vivo ”前缀
            curSeries = curSeries.toLowerCase().replace("vivo ", "");
            // A null array or a null entry throws, and the exception is logged and answered with
            // false.
            String[] seriesList = series;
            int count = series.length;
            for (int index = 0; index < count; ++index) {
                // 循环提取系列字符串，匹配时转化成小写
                String s = seriesList[index];
                // 正则的例子是 ^s *[0-9]+ *[a-zA-z]*
                // 任一系列匹配即返回true
                if (curSeries.matches("^" + s.toLowerCase() + " *[0-9]+ *[a-zA-z]*")) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("SystemPropertyUtil", "isCurSeriesIn: ", e);
        }

        return false;
    }
}
