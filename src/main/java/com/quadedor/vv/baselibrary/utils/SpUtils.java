/*
 * Wraps the default preferences store from CachePrefs with typed getters and setters that do not
 * throw out of these methods. Each getter returns the supplied default when the key is absent and
 * also when the store throws, so a failure looks the same as a missing value. Setters catch
 * Throwable rather than only Exception and just log, so a failed write is invisible to the caller.
 * Every call goes through CachePrefs.getInstance().getDefaultPrefs(), so a failure to obtain the
 * store is handled the same way as a failed read or write.
 */
package com.quadedor.vv.baselibrary.utils;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.storage.CachePrefs;

public abstract class SpUtils {
    /**
     * Example: getInt("count", 3) returns the stored value, or 3 if the key is absent or the store
     * throws.
     */
    public static int getInt(String str, int i) {
        try {
            return CachePrefs.getInstance().getDefaultPrefs().getInt(str, i);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            return i;
        }
    }

    public static long getLong(String str, long j) {
        try {
            return CachePrefs.getInstance().getDefaultPrefs().getLong(str, j);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            return j;
        }
    }

    /**
     * The fallback parameter doubles as the error result, so callers cannot tell a stored false
     * from a failed read when the default is false.
     */
    public static boolean getBoolean(String key, boolean z) {
        try {
            return CachePrefs.getInstance().getDefaultPrefs().getBoolean(key, z);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            return z;
        }
    }

    public static String getString(String key, String str) {
        try {
            return CachePrefs.getInstance().getDefaultPrefs().getString(key, str);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            return str;
        }
    }

    public static float getFloat(String key, float defaultValue) {
        try {
            return CachePrefs.getInstance().getDefaultPrefs().getFloat(key, defaultValue);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            return defaultValue;
        }
    }

    /**
     * Catching Throwable means even Error subclasses are logged and swallowed here, as in the
     * other put methods.
     */
    public static void putInt(String str, int i) {
        try {
            CachePrefs.getInstance().getDefaultPrefs().putInt(str, i);
        } catch (Throwable th) {
            VideoLog.printStackTrace(th);
        }
    }

    public static void putLong(String str, long j) {
        try {
            CachePrefs.getInstance().getDefaultPrefs().putLong(str, j);
        } catch (Throwable th) {
            VideoLog.printStackTrace(th);
        }
    }

    public static void putBoolean(String key, boolean z) {
        try {
            CachePrefs.getInstance().getDefaultPrefs().putBoolean(key, z);
        } catch (Throwable th) {
            VideoLog.printStackTrace(th);
        }
    }

    public static void putString(String str, String str1) {
        try {
            CachePrefs.getInstance().getDefaultPrefs().putString(str, str1);
        } catch (Throwable th) {
            VideoLog.printStackTrace(th);
        }
    }

    public static void putFloat(String key, float value) {
        try {
            CachePrefs.getInstance().getDefaultPrefs().putFloat(key, value);
        } catch (Throwable th) {
            VideoLog.printStackTrace(th);
        }
    }
}
