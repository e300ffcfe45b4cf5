package util;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler, for work that touches views (the exposure debug overlay removes
 * itself through it).
 */
public class DnsCacheManager {
    private static Handler sHandler;

    public static synchronized Handler getHandler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }
}
