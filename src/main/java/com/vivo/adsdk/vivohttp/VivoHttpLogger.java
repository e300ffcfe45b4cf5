package com.vivo.adsdk.vivohttp;

import com.vivo.adsdk.common.util.VADLog;

/**
 * The http layer's log, written through the SDK's own log.
 */
public class VivoHttpLogger {
    public static void logDebug(String tag, String msg) {
        VADLog.d(tag, msg);
    }

    public static void logError(String tag, String msg) {
        VADLog.e(tag, msg);
    }
}
