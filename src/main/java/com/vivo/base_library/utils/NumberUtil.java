package com.vivo.base_library.utils;

import java.lang.ref.WeakReference;

public abstract class NumberUtil {

    /**
     * Returns the value of the given Integer or the provided default value if the Integer is null.
     */
    public static int intOrDefault(Integer integer, int defaultValue) {
        // A null Integer is never unboxed; the default is used instead.
        return integer != null ? integer : defaultValue;
    }

    /**
     * is true.
     *
     * @param aBoolean the boolean
     * @return the boolean
     */
    public static boolean isTrue(Boolean aBoolean) {
        return aBoolean != null && aBoolean;
    }

    public static float parseFloatOrDefault(String str, float defaultValue) {
        float result = defaultValue;
        try {
            // Float.parseFloat also accepts forms such as "NaN", "1e3" and "1.5f". Null input
            // falls back to the default.
            result = Float.parseFloat(str);
        } catch (Exception e) {
            LogUtils2.error("ObjectUtils", "parseFloat:" + ",Exception:" + e);
        }
        return result;
    }

    public static int parseInt(String str) {
        int result = 0;
        try {
            // Null, non-numeric or out-of-range input such as "2147483648" returns 0.
            result = Integer.parseInt(str);
        } catch (Exception e) {
            LogUtils2.warn("ObjectUtils", "parseInt error: " + e);
        }
        return result;
    }

    public static int parseIntOrDefault(String str, int defaultValue) {
        int result = defaultValue;
        try {
            result = Integer.parseInt(str);
        } catch (Exception e) {
            LogUtils2.warn("ObjectUtils", "parseInt error: " + e);
        }
        return result;
    }

    /**
     * defaultValue must be non-null. Returning a null Long unboxes it and throws from inside the
     * catch.
     */
    public static long parseLongOrDefault(String str, Long defaultValue) {
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            LogUtils2.error("ObjectUtils", "parseLong:" + ",Exception:" + e);
            return defaultValue;
        }
    }

    public static Integer parseIntOrDefaultLogged(String str, Integer defaultValue, String errTag) {
        Integer result = defaultValue;
        try {
            result = Integer.parseInt(str);
        } catch (Exception e) {
            LogUtils2.error("ObjectUtils", "parseInt:" + ",err:" + errTag + ",Exception:" + e);
        }
        return result;
    }

    public static boolean equalsNullSafe(Object a, Object b) {
        if (a == null && b == null) {
            return true;
        } else if (a == null) {
            return false;
        }
        // With a null b and a non-null a, the result is decided by a.equals.
        return a.equals(b);
    }

    public static boolean matchesIntOrNull(Integer integer, int i) {
        // A null requirement matches any value.
        return integer == null || integer == i;
    }

    /**
     * 比较input 和 required 是否匹配， 如果required为空表示匹配，否则比较两者是否相等
     *
     * @param required required
     * @param inputB   inputB
     * @return 返回布尔值
     */
    public static boolean matchesLongOrNull(Long required, long inputB) {
        return required == null || required == inputB;
    }

    /**
     * Get reference of obj otherwise return null
     *
     * @param value the object
     * @return referenced object or null
     */
    public static Object getReferent(WeakReference<?> value) {
        if (value != null) {
            return value.get();
        }

        return null;
    }

    public static Object getArg(int index, Object... args) {
        // The bounds are checked here, so an index outside args returns null without an exception.
        if (index < 0 || index >= args.length) {
            return null;
        }
        Object arg = null;
        try {
            arg = args[index];
        } catch (Exception e) {
            LogUtils2.error("ObjectUtils", "getArgs :e " + e);
        }
        return arg;
    }

    /**
     * 如果传入的对象为null则使用设定的默认值
     *
     * @param objects 将要进行判断的对象
     * @param defaultValue 默认值
     * @return 当判断对象为null则返回defaultValue
     */
    public static Object defaultIfNull(final Object objects, final Object defaultValue) {
        return objects == null ? defaultValue : objects;
    }

    /**
     * Returns the value when it is an instance of the default's class, otherwise the default.
     *
     * @param value the object
     * @param defaultValue non-null default, whose class the value must have
     * @return value or defaultValue
     */
    public static Object castOrDefault(final Object value, final Object defaultValue) {
        return defaultValue.getClass().isInstance(value) ? value : defaultValue;
    }

    /**
     * 比较long的数据同用的方法，防止NullPointer错误
     *
     * @param long1 Long1
     * @param long2 Long2
     * @return 返回比较的结果
     */
    public static int compareLongs(final Long long1, final Long long2) {
        // null sorts before any value, and two nulls are equal.
        if (long1 == null) {
            return (long2 == null ? 0 : -1);
        }
        if (long2 == null) {
            return 1;
        }
        return long1.compareTo(long2);
    }
}
