package trace;

import android.content.Context;
import android.os.SystemClock;

import com.vivo.base_library.utils.LogUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * Times one web page load: start opens the trace, each begin/end pair logs how long a step took,
 * mark logs the time since the previous mark, and finish logs the whole load with its steps.
 */
public final class LoadTrace {
    private static final String TAG = "LoadTrace";
    private static final Map<String, Long> BEGIN_TIMES = new HashMap<>();
    private static final StringBuilder STEPS = new StringBuilder();
    private static long startTime = -1;
    private static long lastMark = -1;

    private LoadTrace() {
    }

    public static synchronized void start(Context context, long startMillis) {
        startTime = startMillis;
        lastMark = -1;
        BEGIN_TIMES.clear();
        STEPS.setLength(0);
    }

    public static synchronized void begin(String group, String tag, String step) {
        BEGIN_TIMES.put(group + "/" + tag + "/" + step, SystemClock.elapsedRealtime());
    }

    public static synchronized void end(String group, String tag, String step) {
        Long begun = BEGIN_TIMES.remove(group + "/" + tag + "/" + step);
        if (begun == null) {
            return;
        }
        long cost = SystemClock.elapsedRealtime() - begun;
        STEPS.append(tag).append('.').append(step).append('=').append(cost).append("ms ");
        LogUtils2.debug(TAG, group + " " + tag + " " + step + " took " + cost + "ms");
    }

    public static synchronized void mark() {
        long now = SystemClock.elapsedRealtime();
        if (lastMark >= 0) {
            LogUtils2.debug(TAG, "mark: " + (now - lastMark) + "ms since the last mark");
        }
        lastMark = now;
    }

    /** Logs the load once; a finish without a start logs nothing. */
    public static synchronized void finish(Context context) {
        if (startTime < 0) {
            return;
        }
        LogUtils2.info(TAG, "page loaded in " + (System.currentTimeMillis() - startTime) + "ms: " + STEPS);
        startTime = -1;
    }
}
