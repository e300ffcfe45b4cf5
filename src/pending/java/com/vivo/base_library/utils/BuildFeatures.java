package com.vivo.base_library.utils;

import android.os.Build;

/**
 * The build and ROM version checks under the name most callers use; the checks themselves stand in
 * VersionUtils.
 */
public abstract class BuildFeatures extends VersionUtils {
    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isOs11OrLater() {
        return getRomVersion() >= 11.0f;
    }

    public static boolean isRomAtLeast12Alt() {
        return isRomAtLeast12();
    }

    /** From ROM 13 on the unlock bottom button's switch stores the opposite value. */
    public static boolean isSwitchValueInverted() {
        return isRomAtLeast13();
    }
}
