package com.vivo.base_library.utils;

import android.os.Build;

/**
 * What the running Android version forbids an app: sharing file:// URIs (from Android 7) and
 * reading the IMEI (from Android 10).
 */
public abstract class DeviceCompat {

    public static boolean isFileUriRestricted() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isImeiRestricted() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
