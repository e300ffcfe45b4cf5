/*
 * Sets an activity's requested orientation, keeps a process-wide full-screen flag, and tests for
 * landscape.
 */
package com.quadedor.vv.player.utils;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

import android.app.Activity;

import com.quadedor.vv.baselibrary.log.VideoLog;

public abstract class ScreenOrientationUtils {
    /**
     * The flag changes only through setFullScreen and never follows the activity's real state.
     */
    private static boolean fullScreen = false;

    /**
     * A null activity is logged and ignored, and any other activity gets the orientation value
     * passed through unchanged.
     */
    public static void setOrientation(Activity activity, int orientation) {
        if (activity == null) {
            VideoLog.info("VideoPlayer.VideoScreenUtils", "activity is null");
            return;
        }
        activity.setRequestedOrientation(orientation);
    }

    public static void setFullScreen(boolean mfullScreen) {
        fullScreen = mfullScreen;
    }

    public static boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Looks at the requested orientation, not the current configuration. Only the landscape,
     * reverse-landscape and sensor-landscape constants return true, and a null activity returns
     * false.
     */
    public static boolean isLandscape(Activity activity) {
        if (activity == null) {
            return false;
        }
        int orientation = activity.getRequestedOrientation();
        return orientation == SCREEN_ORIENTATION_LANDSCAPE
                || orientation == SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || orientation == SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }
}
