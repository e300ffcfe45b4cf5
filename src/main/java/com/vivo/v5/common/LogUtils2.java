/*
 * Sends debug, warning and error messages to VLog under the tag WebV5, prefixed with the caller's
 * tag, only while DebugFlags reports debug mode.
 */
package com.vivo.v5.common;

import com.vivo.v5.webkit.DebugFlags;

import vivo.util.VLog;

public final class LogUtils2 {
    /**
     * Levels 3, 5 and 6 match android.util.Log DEBUG, WARN and ERROR; any other value logs
     * nothing.
     */
    private static void log(String str, String str2, int i) {
        if (DebugFlags.isDebug()) {
            str2 = str + " >>> " + str2;
            if (DebugFlags.isDebug()) {
                if (i == 3) {
                    VLog.d("WebV5", str2);
                } else if (i == 5) {
                    VLog.w("WebV5", str2);
                } else if (i == 6) {
                    VLog.e("WebV5", str2);
                }
            }
        }
    }

    public static void logError(String str, String str2) {
        log(str, str2, 6);
    }

    public static void logDebug(String str, String str2) {
        log(str, str2, 3);
    }

    public static void logWarn(String str, String str2) {
        log(str, str2, 5);
    }
}
