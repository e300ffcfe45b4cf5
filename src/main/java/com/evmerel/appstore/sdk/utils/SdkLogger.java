/*
 * Wraps the platform logger with a fixed tag prefix, so that a tag such as DownloadServerImpl is
 * written as AppStoreSDK.DownloadServerImpl. The debug methods log only when a system property
 * enables them. The info and error methods always log.
 */
package com.evmerel.appstore.sdk.utils;

import vivo.util.VLog;

public class SdkLogger {
    /**
     * Read once when the class loads, so changing the property later has no effect until the
     * process restarts. Only the exact value yes turns debug logging on.
     */
    public static final boolean debugEnabled = getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");

    // Reads a system property via reflection; falls back to the default when missing or empty.
    private static String getSystemProperty(String str, String defaultValue) {
        String property = defaultValue;
        try {
            // SystemProperties is not in the public SDK, so it is reached by reflection. Any
            // failure leaves the property at its default and is ignored.
            property = (String) Class.forName("android.os.SystemProperties").getMethod("get", new Class[]{String.class}).invoke((Object) null, new Object[]{str});
        } catch (Exception e) {
        }
        if (property == null || property.length() == 0) {
            return defaultValue;
        }
        return property;
    }

    public static void debug(String str, String str2) {
        if (debugEnabled) {
            // String.valueOf turns a null message into the text null rather than throwing.
            VLog.d("AppStoreSDK." + str, String.valueOf(str2));
        }
    }

    /**
     * Info logging ignores debugEnabled and always writes.
     */
    public static void info(String str, String str2) {
        VLog.i("AppStoreSDK." + str, String.valueOf(str2));
    }

    public static void debugWithException(String str, String str2, Throwable exc) {
        if (debugEnabled) {
            // Same gate as debug, with the throwable's stack trace added to the log.
            VLog.d("AppStoreSDK." + str, String.valueOf(str2), exc);
        }
    }

    public static void errorWithException(String str, String str2, Exception exc) {
        VLog.e("AppStoreSDK." + str, String.valueOf(str2), exc);
    }

    public static void errorWithThrowable(String str, String str2, Throwable e) {
        VLog.e("AppStoreSDK." + str, String.valueOf(str2), e);
    }

    public static void infoWithThrowable(String str, String str2, Throwable e) {
        VLog.i("AppStoreSDK." + str, String.valueOf(str2), e);
    }
}
