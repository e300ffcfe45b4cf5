package com.vivo.base_library.utils;

import android.os.Build;

import com.vivo.base_library.AppContextHolder;

/**
 * The build and ROM version checks under the name most callers use; the checks themselves stand in
 * VersionUtils.
 */
public abstract class BuildFeatures extends VersionUtils {
    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** The keyguard can be asked to dismiss itself for an activity (KeyguardManager, from Android 8). */
    public static boolean isKeyguardDismissSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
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

    /** The wallpaper file is read through WallpaperManager (its lock-screen file, from Android 7). */
    public static boolean isLockScreenHelperSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /** From ROM 9 on the description style (light or dark) follows the wallpaper's gray scale. */
    public static boolean isGrayScaleSupported() {
        return isRomAtLeast9();
    }

    /** A build on which the magazine is not offered (IQOO series from Android 10). */
    public static boolean isRestrictedBuild() {
        return isIqooOnAndroid10();
    }

    /**
     * The phone offers the customised magazine switch: its ROM keeps the "custom_magazine_enable"
     * global setting, which CustomMagazineCtrl watches.
     */
    public static boolean isCustomMagazineSupported() {
        return android.provider.Settings.Global.getInt(AppContextHolder.getApplication().getContentResolver(),
                "custom_magazine_enable", -1) != -1;
    }

    /** The magazine's features are disabled on this build (the restricted build above). */
    public static boolean isDisabled() {
        return isRestrictedBuild();
    }

    /** The magazine settings are blocked on this device. */
    public static boolean isRestrictedMode() {
        return MagazineSettingsManager.isBlocked();
    }
}
