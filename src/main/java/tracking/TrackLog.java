package tracking;

import android.util.Log;

/**
 * The play tracker's log; on only where the "PlayTrack" tag is loggable at debug level.
 */
public final class TrackLog {
    public static boolean enabled = Log.isLoggable("PlayTrack", Log.DEBUG);

    private TrackLog() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debugFormat(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
