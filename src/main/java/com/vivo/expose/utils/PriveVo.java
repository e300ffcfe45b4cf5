package com.vivo.expose.utils;

import android.util.Log;

/**
 * The exposure module's switches and log: analytics and once-expose reporting are on, the debug
 * overlay and debug logging are off unless a caller turns them on.
 */
public class PriveVo {
    private static final String TAG = "Expose.";

    public static boolean enabled = false;
    public static boolean debug = false;
    public static boolean analyticsEnabled = true;
    public static boolean exposeEnabled = true;

    public static void log(String tag, String msg) {
        Log.i(TAG + tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(TAG + tag, msg);
        }
    }
}
