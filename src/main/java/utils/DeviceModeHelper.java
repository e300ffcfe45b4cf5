package utils;

import android.os.Build;

import com.vivo.base_library.utils.VersionUtils;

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

    /** The add-local-wallpaper entry of the wallpapers-in-use screen is a button from ROM 14. */
    public static boolean useButtonEntry() {
        return VersionUtils.isRomAtLeast14();
    }

    /** From ROM 13 the add entry floats over the grid, raised on its own background. */
    public static boolean useAddWallpaperLayout() {
        return VersionUtils.isRomAtLeast13();
    }

    /** The ROM 11 layouts, which pad the grid's bottom for the add entry. */
    public static boolean useOsElevenLayout() {
        return VersionUtils.getRomVersion() >= 11.0f;
    }
}
