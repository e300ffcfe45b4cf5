package util;

import android.content.Context;

import com.vivo.base_library.utils.ScrollStateUtils;

/**
 * Whether the settings' switches show their progress while a change is applied (the switch's wait state of the
 * OS 5 style, ROM 15 and above).
 */
public final class ProgressBarSupportChecker {
    private ProgressBarSupportChecker() {
    }

    public static boolean isSupported(Context context) {
        return ScrollStateUtils.isWaitSupported();
    }
}
