/*
 * Classifies the device from a system property as tablet, foldable, flip or ordinary phone, and
 * uses phone when the property gives no value. The other helpers read the build manufacturer, an
 * overseas flag and the display size.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.os.Build;

public class VDeviceUtils {
    private static String deviceType() {
        // Read on every call, with no caching.
        return VSystemPropertiesUtils.get("ro.vivo.device.type", "phone");
    }

    public static boolean isPad() {
        return "tablet".equals(deviceType());
    }

    public static boolean isFold() {
        return "foldable".equals(deviceType());
    }

    public static boolean isFlip() {
        return "flip".equals(deviceType());
    }

    public static boolean isFlipFold(Context context) {
        return isFlip();
    }

    public static boolean isCommonPhone() {
        // Any value other than the three known types, including an unknown one, counts as an
        // ordinary phone.
        return !isPad() && !isFold() && !isFlip();
    }

    public static boolean isVivoPhone() {
        // Compared without regard to case.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isAarOverSeas() {
        return VReflectionUtils.isOverSeas();
    }

    /** Overseas phones whose ROM (14 and later) shares the domestic styles. */
    public static boolean isAarOverSeasMergeRom(float romVersion) {
        return isAarOverSeas() && romVersion >= 14.0f;
    }

    public static int getScreenWidth(Context context) {
        // Pixel size from the resources' current display metrics, which follow the current
        // orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
