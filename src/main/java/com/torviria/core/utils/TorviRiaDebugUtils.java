package com.torviria.core.utils;

public class TorviRiaDebugUtils {
    /** Logs which widget version a view is built from. */
    /** As setTorviRiaDebugUtils(view, version), logged only when enabled. */
    public static void setTorviRiaDebugUtils(Object view, boolean enabled, String version) {
        if (enabled) {
            setTorviRiaDebugUtils(view, version);
        }
    }

    public static void setTorviRiaDebugUtils(Object view, String version) {
        VLogUtils.d("TorviRiaDebugUtils", VStringUtils.getObjectSimpleName(view) + " version=" + version);
    }
}
