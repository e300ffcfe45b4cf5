package com.vivo.base_library.utils;

import android.app.Activity;

/**
 * Leaves a screen once the caller has handed control back (for the preview, to the keyguard).
 */
public final class ExitHelper {
    private static final String TAG = "ExitHelper";

    private ExitHelper() {
    }

    public static void exit(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LogUtils2.info(TAG, "exit " + activity.getClass().getSimpleName());
        activity.finish();
    }
}
