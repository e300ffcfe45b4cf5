package com.quadedor.vv.baselibrary.utils;

import android.os.Build;

import java.util.Locale;

/**
 * Device-form checks the player and share sheets lay themselves out by.
 */
public final class PadUtils {
    private PadUtils() {
    }

    /** A tablet-sized screen. */
    public static boolean isPad() {
        return ScreenUtils.isPad();
    }

    /** A NEX model phone (full screen, no notch), whose lock button sits lower in full screen. */
    public static boolean isNexDevice() {
        String model = Build.MODEL;
        return model != null && model.toUpperCase(Locale.ROOT).contains("NEX");
    }
}
