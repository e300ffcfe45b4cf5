/*
 * Answers device and platform questions from three sources: the SDK level read once at class load,
 * system properties giving the product model and series, and a ROM version that is fetched once
 * and cached. Most checks compare sdkInt with Build.VERSION_CODES constants, either exactly or as
 * a lower or upper bound. The ROM checks compare the cached float with fixed thresholds. A few
 * named feature checks simply reuse one of these version tests, so each threshold is set in one
 * place.
 */
package com.vivo.base_library.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.torviria.core.utils.VRomVersionUtils;

public abstract class VersionUtils {
    /**
     * -1.0 marks a value not yet fetched. If the ROM lookup itself returns -1.0, it is fetched
     * again on every call.
     */
    private static float romVersionCache = -1.0f;
    /**
     * Both values are read once, when the class loads.
     */
    public static final String releaseVersion = Build.VERSION.RELEASE;
    public static final int sdkInt = Build.VERSION.SDK_INT;

    public static boolean isPd2141() {
        // null is passed as the fallback, so a missing or empty property falls through to
        // Build.DEVICE.
        String propertyOrDefault = SystemPropertyUtil2.getPropertyOrDefault("ro.vivo.product.model", null);
        if (TextUtils.isEmpty(propertyOrDefault)) {
            propertyOrDefault = Build.DEVICE;
        }
        // Matches by substring, so any model string containing PD2141 counts.
        return !TextUtils.isEmpty(propertyOrDefault) && propertyOrDefault.contains("PD2141");
    }

    /**
     * Whether the phone runs its simple mode (the large-icon home); read from the system property.
     */
    public static boolean isSimpleMode() {
        return "yes".equals(SystemPropertyUtil2.getPropertyOrDefault("persist.sys.simple.mode", ""));
    }

    public static boolean isError() {
        // Always false; nothing is checked.
        return false;
    }

    public static String getDeviceModel() {
        return SystemPropertyUtil2.getPropertyOrDefault("ro.vivo.product.model", null);
    }

    public static float getRomVersion() {
        // The first call fetches the value; every later call returns the cached float.
        if (romVersionCache == -1.0f) {
            romVersionCache = VRomVersionUtils.getCurrentRomVersion();
        }
        return romVersionCache;
    }

    public static boolean isAndroid10() {
        return sdkInt == Build.VERSION_CODES.Q;
    }

    public static boolean isAndroid11() {
        return sdkInt == Build.VERSION_CODES.R;
    }

    public static boolean isAndroid12x() {
        int version = sdkInt;
        // Logs the SDK level on every call.
        LogUtils2.debug("Environment", "VERSION:" + version);
        // S is API 31 and S_V2 is API 32.
        return version == Build.VERSION_CODES.S || version == Build.VERSION_CODES.S_V2;
    }

    public static boolean isAndroid14x() {
        int version = sdkInt;
        // True for API 34 (UPSIDE_DOWN_CAKE) and API 35 (VANILLA_ICE_CREAM).
        return version == Build.VERSION_CODES.VANILLA_ICE_CREAM || version == Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    public static boolean isAndroid6() {
        return sdkInt == Build.VERSION_CODES.M;
    }

    public static boolean isAndroid7x() {
        int version = sdkInt;
        // N is API 24 and N_MR1 is API 25.
        return version == Build.VERSION_CODES.N || version == Build.VERSION_CODES.N_MR1;
    }

    public static boolean isAndroid8x() {
        int version = sdkInt;
        // O is API 26 and O_MR1 is API 27.
        return version == Build.VERSION_CODES.O_MR1 || version == Build.VERSION_CODES.O;
    }

    public static boolean isAndroid9() {
        return sdkInt == Build.VERSION_CODES.P;
    }

    public static boolean isAtLeastAndroid10() {
        return sdkInt >= Build.VERSION_CODES.Q;
    }

    public static boolean isAtLeastAndroid11() {
        return sdkInt >= Build.VERSION_CODES.R;
    }

    public static boolean isAtLeastAndroid12() {
        int version = sdkInt;
        LogUtils2.debug("Environment", "VERSION:" + version);
        return version >= Build.VERSION_CODES.S;
    }

    public static boolean isAtLeastAndroid13() {
        int version = sdkInt;
        LogUtils2.debug("Environment", "VERSION:" + version);
        return version >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Runs the same test as isAtLeastAndroid13, logging included.
     */
    public static boolean isAtLeastAndroid13Checked() {
        int version = sdkInt;
        LogUtils2.debug("Environment", "VERSION:" + version);
        return version >= Build.VERSION_CODES.TIRAMISU;
    }

    public static boolean isAtLeastAndroid14() {
        return sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    public static boolean isAtLeastAndroid15() {
        return sdkInt >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
    }

    public static boolean isAtLeastAndroid16() {
        // 36 is compared directly as an SDK level.
        return sdkInt >= 36;
    }

    public static boolean isAtLeastAndroid8() {
        return sdkInt >= Build.VERSION_CODES.O;
    }

    public static boolean isAtLeastAndroid9() {
        return sdkInt >= Build.VERSION_CODES.P;
    }

    public static boolean isAtMostAndroid6() {
        // M is API 23, so this holds for 23 and below.
        return sdkInt <= Build.VERSION_CODES.M;
    }

    public static boolean isAtMostAndroid9() {
        return sdkInt <= Build.VERSION_CODES.P;
    }

    public static boolean isAboveAndroid6() {
        // True from API 24 on.
        return sdkInt > Build.VERSION_CODES.M;
    }

    public static boolean isAtMostAndroid9Legacy() {
        // Runs the same test as isAtMostAndroid9.
        return sdkInt <= Build.VERSION_CODES.P;
    }

    public static boolean isBelowAndroid9() {
        // True for API 27 and below.
        return sdkInt < Build.VERSION_CODES.P;
    }

    public static boolean isIqooOnAndroid10() {
        // All three must hold: magazine settings unsupported, SDK 29 or later, and the product
        // series property equal to the fixed value below.
        return !MagazineSettingsManager.isSupported() && isAtLeastAndroid10() && isIqooSeries();
    }

    public static boolean isIqooSeries() {
        // With null as the fallback, a missing property gives false.
        return "IQOO".equals(SystemPropertyUtil2.getPropertyOrDefault("ro.vivo.product.series", null));
    }

    public static boolean isPd1821() {
        String deviceModel = getDeviceModel();
        // Matches by substring; a null or empty model gives false.
        return !TextUtils.isEmpty(deviceModel) && deviceModel.contains("PD1821");
    }

    public static boolean isPd1824() {
        String deviceModel = getDeviceModel();
        return !TextUtils.isEmpty(deviceModel) && deviceModel.contains("PD1824");
    }

    public static boolean isPd1923Family() {
        String deviceModel = getDeviceModel();
        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = Build.DEVICE;
        }
        // True when the model, or Build.DEVICE if the model is empty, contains PD1923, PD1924 or
        // PD1950; an empty value gives false.
        return (TextUtils.isEmpty(deviceModel) || (!deviceModel.contains("PD1923") && !deviceModel.contains("PD1924") && !deviceModel.contains("PD1950"))) ? false : true;
    }

    public static boolean isPd2046Family() {
        String deviceModel = getDeviceModel();
        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = Build.DEVICE;
        }
        // True when the model, or Build.DEVICE if the model is empty, contains any of the four
        // ids.
        return deviceModel.contains("PD2046") || deviceModel.contains("PD2047") || deviceModel.contains("PD2056") || deviceModel.contains("PD2059");
    }

    public static boolean isRomAtLeast12() {
        return getRomVersion() >= 12.0f;
    }

    /**
     * Uses the 12.1 threshold.
     */
    public static boolean isRomAtLeast121() {
        return getRomVersion() >= 12.1f;
    }

    public static boolean isRomAtLeast13() {
        return getRomVersion() >= 13.0f;
    }

    public static boolean isRomAtLeast14() {
        return getRomVersion() >= 14.0f;
    }

    public static boolean isRomAtLeast15() {
        return getRomVersion() >= 15.0f;
    }

    public static boolean isRomAtLeast16() {
        return getRomVersion() >= 16.0f;
    }

    public static boolean isRomAtLeast9() {
        return getRomVersion() >= 9.0f;
    }

    public static boolean isRomAtLeast91() {
        // A ROM of 9.0 gives false here but true for isRomAtLeast9.
        return getRomVersion() >= 9.1f;
    }

    public static boolean isRomExactly9() {
        // Exact float equality, so only a cached value of exactly 9.0 passes and 9.1 does not.
        return getRomVersion() == 9.0f;
    }

    private static boolean isWholeThemeStyle(Context context) {
        // TextUtils.equals accepts a null setting, which counts as not whole.
        return TextUtils.equals(Settings.System.getString(context.getContentResolver(), "theme_style"), "whole");
    }

    public static boolean isNotWholeThemeStyle(Context context) {
        // False on any ROM below 9, whatever the setting.
        return isRomAtLeast9() && !isWholeThemeStyle(context);
    }

    /**
     * The fingerprint sensor's position is read from the system (FingerprintManager's sensor
     * properties) from Android 12 on; before that the keyguard hands it over.
     */
    public static boolean isFingerprintLocationFromSystem() {
        return isAtLeastAndroid12();
    }

    /**
     * From ROM 12 on the magazine switches no longer follow the keyguard theme: with both off the
     * wallpaper stays unloaded instead of the theme being changed.
     */
    public static boolean isMagazineSwitchIndependent() {
        return isRomAtLeast12();
    }

    /**
     * From Android 15 on a changed wallpaper file of a collocation theme is reloaded in place.
     */
    public static boolean isWallpaperFileReloadSupported() {
        return isAtLeastAndroid15();
    }
}
