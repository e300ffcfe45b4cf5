/*
 * Answers whether the ROM version reaches given thresholds, fetching it from VRomVersionUtils once
 * and caching it in romVersion. Each check is inclusive, so version 14.0 passes isRom14OrLater.
 */
package com.quadedor.vv.baselibrary.utils;

import android.os.Build;

import com.torviria.core.utils.VRomVersionUtils;

public abstract class RomVersionUtils {

    public static final int sdkVersion = Build.VERSION.SDK_INT;
    /**
     * -1 marks a value not yet fetched; if the library itself returns -1, the version is fetched
     * again on every call.
     */
    private static float romVersion = -1.0f;

    public static boolean isRom14OrLater() {
        return getRomVersion() >= 14.0f;
    }

    public static boolean isRom15OrLater() {
        return getRomVersion() >= 15.0f;
    }

    public static boolean isRom16OrLater() {
        return getRomVersion() >= 16.0f;
    }

    public static boolean isRom12OrLater() {
        return getRomVersion() >= 12.0f;
    }

    public static boolean isRom9OrLater() {
        return getRomVersion() >= 9.0f;
    }

    /**
     * The one-shot (scale-up) page transition needs ROM 16, as OneShotAnimationManager checks.
     */
    public static boolean isOneShotSupported() {
        return isRom16OrLater();
    }

    private static float getRomVersion() {
        if (romVersion == -1.0f) {
            romVersion = VRomVersionUtils.getCurrentRomVersion();
        }
        return romVersion;
    }
}
