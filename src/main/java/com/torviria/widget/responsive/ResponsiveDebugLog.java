/*
 * Logs through VLog with every tag prefixed by "ResponsiveDebug/", but only while the static
 * enabled flag is true; it starts true and this class never reassigns it.
 */
package com.torviria.widget.responsive;

import vivo.util.VLog;

public abstract class ResponsiveDebugLog {
    private static boolean enabled = true;

    public static void debug(String str, String str2) {
        if (enabled) {
            VLog.d("ResponsiveDebug/" + str, str2);
        }
    }

    public static void info(String str, String str2) {
        if (enabled) {
            VLog.i("ResponsiveDebug/" + str, str2);
        }
    }

    public static void error(String str, String str2) {
        if (enabled) {
            VLog.e("ResponsiveDebug/" + str, str2);
        }
    }

    public static void errorWithException(String str, String str2, Exception exc) {
        if (enabled) {
            VLog.e("ResponsiveDebug/" + str, str2, exc);
        }
    }
}
