/*
 * Reads Android system properties by reflection on android.os.SystemProperties. It falls back to a
 * caller-supplied default when the lookup throws or yields an empty string, and uses this to test
 * the overseas product flag.
 */
package com.vivo.v5.common;

import android.text.TextUtils;

import java.lang.reflect.Method;

public final class ProxySystemUtils {
    private static Method systemPropertyGetMethod;

    public static String getSystemProperty(String str, String str2) {
        String str3 = str2;
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            systemPropertyGetMethod = cls.getMethod("get", new Class[]{String.class});
            Object invoke = systemPropertyGetMethod.invoke(null, new Object[]{str});
            if (invoke != null) {
                str3 = (String) invoke;
            }
        } catch (ClassNotFoundException e) {
            LogUtils2.logError("ProxySystemUtils", "ClassNotFoundException, e is " + e);
        } catch (Exception e2) {
            LogUtils2.logError("ProxySystemUtils", "Exception, e is " + e2);
        }
        // Both a reflection failure and an empty result end with the default; for example, an
        // unset key gives an empty string and so returns str2.
        return TextUtils.isEmpty(str3) ? str2 : str3;
    }

    public static boolean isOverseas() {
        // Any value other than yes, in any letter case, counts as not overseas, including the
        // unknown default.
        return "yes".equalsIgnoreCase(getSystemProperty("ro.vivo.product.overseas", "unknown"));
    }
}
