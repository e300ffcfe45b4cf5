/*
 * Stand-in for the phone maker's analytics SDK common library (com.vivo.vcodecommon), which the
 * first commit lacks wholly: facts about the running process and device that the SDK keys its
 * stores by. The process name comes from Android; a low-RAM device counts as memory-optimised; the
 * app is never the maker's AI engine; the maker's log (vivo.util.VLog, stubs/) is there.
 */
package com.vivo.vcodecommon;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

public final class SystemUtil {
    private SystemUtil() {
    }

    public static boolean isSupportVlog() {
        return true;
    }

    public static boolean isAIEPackage(Context context) {
        return false;
    }

    public static boolean isMemoryOptimization(Context context) {
        ActivityManager am = context == null ? null
                : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    public static String getProcessName(Context context) {
        return Application.getProcessName();
    }

    /** The process's own part of its name ("" for the main process), as file names use it. */
    public static String getPatternName(Context context) {
        String process = getProcessName(context);
        int colon = process == null ? -1 : process.indexOf(':');
        return colon < 0 ? "" : process.substring(colon + 1);
    }

    /** One database file per process: the main process keeps the name, another prefixes its own. */
    public static String getProcessDBName(Context context, String dbName) {
        String pattern = getPatternName(context);
        return TextUtils.isEmpty(pattern) ? dbName : pattern + "_" + dbName;
    }
}
