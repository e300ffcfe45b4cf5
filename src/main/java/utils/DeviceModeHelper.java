package utils;

import android.os.Build;

/**
 * What the device's system supports, for the views that adapt to it.
 */
public class DeviceModeHelper {
    private DeviceModeHelper() {
    }

    /** View's transitionAlpha is public from Android 10 (API 29). */
    public static boolean isTransitionAlphaSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
