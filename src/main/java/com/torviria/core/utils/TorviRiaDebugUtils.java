package com.torviria.core.utils;

public class TorviRiaDebugUtils {
    /** Logs which widget version a view is built from. */
    public static void setTorviRiaDebugUtils(Object view, String version) {
        VLogUtils.d("TorviRiaDebugUtils", VStringUtils.getObjectSimpleName(view) + " version=" + version);
    }
}
