package com.quadedor.vv.swipebacklayout.activity.tools;

import android.app.Activity;
import android.os.Build;

/**
 * 窗口半透明切换: the page below shows through while a page is swiped or dragged away.
 */
public final class SwipeBackUtils {

    private SwipeBackUtils() {
    }

    /**
     * Activity.setTranslucent is public from Android 11 on.
     */
    public static boolean isSwipeBackAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static void convertToTranslucent(Activity activity) {
        if (isSwipeBackAvailable()) {
            activity.setTranslucent(true);
        }
    }

    public static void convertFromTranslucent(Activity activity) {
        if (isSwipeBackAvailable()) {
            activity.setTranslucent(false);
        }
    }
}
