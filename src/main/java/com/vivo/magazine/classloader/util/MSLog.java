/*
 * Sends every message to the Android log at the given level. The tag is built from a fixed prefix,
 * the version name last set and the caller's tag.
 */
package com.vivo.magazine.classloader.util;

import android.util.Log;

/** The log of the classes the lock screen loads: every tag under one prefix with the plug-in's version. */
public final class MSLog {
    private static final String PREFIX = "MagazineSDK";
    private static String sVersionName = "";
    /**
     * Read once when the class loads; the write methods below log whatever its value.
     */
    public static boolean isLogOpen = Log.isLoggable(PREFIX, Log.DEBUG);

    private MSLog() {
    }

    public static void setVersionName(String versionName) {
        // A null version is stored as empty, so tags never read "null".
        sVersionName = versionName == null ? "" : versionName;
    }

    private static String tag(String tag) {
        // With no version set, tag("Net") gives "MagazineSDK-Net".
        return PREFIX + sVersionName + "-" + tag;
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag(tag), msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag(tag), msg, tr);
    }
}
