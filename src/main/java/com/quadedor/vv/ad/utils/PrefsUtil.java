/*
 * Static wrappers over the default preferences from DefaultPrefsRegistry that log failures and
 * never throw. Getters return the caller's defaultValue when the lookup throws, and putters drop
 * the write. Reads catch Exception, while writes catch every Throwable.
 */
package com.quadedor.vv.ad.utils;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.baselibrary.storage.DefaultPrefsRegistry;

public abstract class PrefsUtil {

    /**
     * Returns the stored string or defaultValue. If the registry or the preferences lookup throws,
     * the exception is logged and defaultValue is returned.
     */
    public static String getString(String key, String defaultValue) {
        try {
            return DefaultPrefsRegistry.getInstance().getDefaultPrefs().getString(key, defaultValue);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
        return defaultValue;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        try {
            return DefaultPrefsRegistry.getInstance().getDefaultPrefs().getBoolean(key, defaultValue);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
        return defaultValue;
    }

    /**
     * Catches Throwable, so even an Error during the write is logged and swallowed, and the caller
     * cannot tell whether the value was stored.
     */
    public static void putBoolean(String key, boolean value) {
        try {
            DefaultPrefsRegistry.getInstance().getDefaultPrefs().putBoolean(key, value);
        } catch (Throwable th) {
            VideoLog.logThrowable(th);
        }
    }

    public static void putString(String key, String value) {
        try {
            DefaultPrefsRegistry.getInstance().getDefaultPrefs().putString(key, value);
        } catch (Throwable th) {
            VideoLog.logThrowable(th);
        }
    }

}
