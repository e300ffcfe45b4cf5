// Stand-in for the phone maker's vivo.util.VLog (system log wrapper), which no registry serves:
// the called members only, written onto android.util.Log.
package vivo.util;

import android.util.Log;

public final class VLog {

    private VLog() {
    }

    public static boolean isLoggable(String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    public static int d(String tag, String msg) {
        return Log.d(tag, msg);
    }

    public static int d(String tag, String msg, Throwable t) {
        return Log.d(tag, msg, t);
    }

    public static int i(String tag, String msg) {
        return Log.i(tag, msg);
    }

    public static int i(String tag, String msg, Throwable t) {
        return Log.i(tag, msg, t);
    }

    public static int w(String tag, String msg) {
        return Log.w(tag, msg);
    }

    public static int w(String tag, String msg, Throwable t) {
        return Log.w(tag, msg, t);
    }

    public static int e(String tag, String msg) {
        return Log.e(tag, msg);
    }

    public static int e(String tag, String msg, Throwable t) {
        return Log.e(tag, msg, t);
    }
}
