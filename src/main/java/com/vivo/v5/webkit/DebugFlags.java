package com.vivo.v5.webkit;

import android.util.Log;

/**
 * The web view kernel's debug switch: its log (LogUtils2) and the reflection failures are written
 * only while the "WebV5" log tag is loggable at DEBUG (setprop log.tag.WebV5 DEBUG).
 */
public final class DebugFlags {
    private static final String TAG = "WebV5";

    private DebugFlags() {
    }

    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }
}
