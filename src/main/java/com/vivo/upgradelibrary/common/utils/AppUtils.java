package com.vivo.upgradelibrary.common.utils;

import android.os.Build;

/**
 * App-side facts the upgrade library checks.
 */
public class AppUtils {
    /**
     * Material You (dynamic colour) came with Android 12.
     */
    public static boolean materialYouSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
}
