/*
 * Answers ROM version and region questions by comparing the number from
 * VReflectionUtils.getRomVersion against fixed thresholds of 14, 15 and 16, combined with the
 * overseas property. getMergedRomVersion does not use its Context and returns the same value as
 * getCurrentRomVersion, so every Context-taking check here is a plain threshold test.
 */
package com.torviria.core.utils;

import android.content.Context;

public class VRomVersionUtils {
    public static float getCurrentRomVersion() {
        return VReflectionUtils.getRomVersion();
    }

    public static float getMergedRomVersion(Context context) {
        return getCurrentRomVersion();
    }

    public static String getCurrentOsName() {
        return VReflectionUtils.getOsName();
    }

    public static boolean isOverSeas() {
        return VReflectionUtils.isOverSeas();
    }

    public static boolean isGreaterThanVos5_0(Context context) {
        // An unreadable version reads as 0, so it fails every at-least check here and counts as
        // below 15 for isRomLessThanOS5_0.
        return getMergedRomVersion(context) >= 15.0f;
    }

    public static boolean isGreaterThanVos6_0(Context context) {
        return getMergedRomVersion(context) >= 16.0f;
    }

    public static boolean isRomLessThanOS5_0(float romVersion) {
        return romVersion < 15.0f;
    }

    public static boolean isOS4_0(float romVersion) {
        return romVersion >= 14.0f && romVersion < 15.0f;
    }

    public static boolean isDomesticStyle(Context context) {
        // Needs both a non-overseas build and version 14 or above: 14.5 on a non-overseas device
        // qualifies, while 13.0 does not.
        return !isOverSeas() && getMergedRomVersion(context) >= 14.0f;
    }

    public static boolean isDomesticStyle15(Context context) {
        return !isOverSeas() && isGreaterThanVos5_0(context);
    }

    public static boolean isDomesticStyle16(Context context) {
        return !isOverSeas() && isGreaterThanVos6_0(context);
    }
}
