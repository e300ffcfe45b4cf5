package com.vivo.magazine.classloader.util;

import java.io.Closeable;

/** Stream helpers of the lock-screen classes. */
public final class VivoIoUtils {
    private static final String TAG = "VivoIoUtils";

    private VivoIoUtils() {
    }

    /** Closes the stream if there is one; a failure to close is only logged. */
    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            MSLog.w(TAG, "closeSilently " + e);
        }
    }
}
