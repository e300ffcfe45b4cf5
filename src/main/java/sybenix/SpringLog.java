package sybenix;

import android.os.Build;
import android.os.Trace;
import android.util.Log;

/**
 * Logging wrapper that prefixes tags with "SybeNix-". Errors always print; other levels only
 * when logEnabled.
 */
public abstract class SpringLog {

    public static final boolean debugEnabled =
            SystemUtil2.getSystemProperty("persist.debug.sybenix", "false").equals("true");
    private static boolean logControl;
    private static boolean logEnabled;
    /**
     * True only on eng and branddebug build types.
     */
    public static final boolean debugBuild = Build.TYPE.equals("eng") || Build.TYPE
            .equals("branddebug");

    static {
        logControl = false;
        logEnabled = false;
        try {
            logControl = SystemUtil2.getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");
            // Logging is on for debug builds, or when both the log control and the sybenix debug
            // properties are set.
            logEnabled = (debugBuild || (logControl && debugEnabled));
        } catch (Exception e) {
            // Called while static init is still running; works because error() ignores logEnabled.
            error("", e.getMessage());
        }
    }

    public static void verbose(String tag, String msg) {
        if (logEnabled) {
            Log.v("SybeNix-" + tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        Log.e("SybeNix-" + tag, msg);
    }

    public static void info(String subTag, String content) {
        if (logEnabled) {
            Log.i("SybeNix-" + subTag, content);
        }
    }

    public static void debug(String tag, String msg) {
        if (logEnabled) {
            // Adds an empty trace section named after the message so it shows up in a trace as a
            // marker.
            Trace.beginSection("SybeNix-" + tag + "_" + msg);
            Trace.endSection();
            Log.d("SybeNix-" + tag, msg);
        }
    }
}
