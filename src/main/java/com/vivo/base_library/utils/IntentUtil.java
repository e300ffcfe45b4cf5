/*
 * Reads values out of Intents and Bundles and turns failures into fallback values. Most methods
 * first return null or the caller's default for a null container. They then run the framework
 * getter inside a try and, on any exception, log it through LogUtils2 and return the same
 * fallback. The Bundle readers and the Intent-extra readers mirror each other, and
 * IntentExtraUtils builds on the Intent readers with fixed defaults.
 */
package com.vivo.base_library.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;

import java.util.ArrayList;

public abstract class IntentUtil {
    public static boolean isStartFromRecent(Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            // Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
            if ((intent.getFlags() & 1048576) != 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            LogUtils2.error("IntentUtil", "isStartFromRecent error e " + e);
            return false;
        }
    }

    public static Bundle getExtras(Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getExtras();
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("IntentUtil", "getExtras: ", e);
            return null;
        }
    }

    public static Uri getData(Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getData();
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("IntentUtil", "getData: ", e);
            return null;
        }
    }

    public static String getAction(Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getAction();
        } catch (Exception e) {
            LogUtils2.error("IntentUtil", "getAction:,Exception:" + e);
            return null;
        }
    }

    public static IBinder getBinder(Bundle bundle, String key) {
        if (bundle == null) {
            return null;
        }
        try {
            return bundle.getBinder(key);
        } catch (Exception e) {
            LogUtils2.error("IntentUtil", "getBinder: " + e);
            return null;
        }
    }

    /**
     * Unlike getBinder(Bundle), this reads the extras itself. An intent with no extras is logged
     * as a warning, while the other null cases return silently.
     */
    public static IBinder getBinderFromIntent(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        if (intent.getExtras() == null) {
            LogUtils2.warn("IntentUtil", "getBinder extras is null");
            return null;
        }
        try {
            return intent.getExtras().getBinder(key);
        } catch (Exception e) {
            LogUtils2.error("IntentUtil", "getBinder: " + e);
            return null;
        }
    }

    public static Parcelable getParcelable(Bundle bundle, String key) {
        if (bundle == null) {
            return null;
        }
        try {
            return bundle.getParcelable(key);
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("IntentUtil", "getParcelable: ", e);
            return null;
        }
    }

    public static Bundle getBundleExtra(Intent intent, String key) {
        if (intent != null) {
            try {
                return intent.getBundleExtra(key);
            } catch (Exception e) {
                LogUtils2.errorWithThrowable("IntentUtil", "getBundle: ", e);
                return null;
            }
        }
        return null;
    }

    public static Parcelable getParcelableExtra(Intent intent, String key) {
        if (intent != null) {
            try {
                return intent.getParcelableExtra(key);
            } catch (Exception e) {
                LogUtils2.errorWithThrowable("IntentUtil", "getParcelable: ", e);
                return null;
            }
        }
        return null;
    }

    public static ArrayList getParcelableArrayListExtra(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getParcelableArrayListExtra(key);
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("IntentUtil", "getParcelableArrayList: ", e);
            return null;
        }
    }

    /**
     * A missing key gives a null list, the same as a null intent or a failed read.
     */
    public static ArrayList getStringArrayListExtra(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getStringArrayListExtra(key);
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("IntentUtil", "getStringArrayList: ", e);
            return null;
        }
    }

    public static String getString(Bundle bundle, String key, String defaultVal) {
        if (bundle == null) {
            return defaultVal;
        }
        try {
            // Bundle.getString(key, defaultVal) returns defaultVal when the key is missing, maps
            // to null or holds a non-String, so the result is null only when defaultVal is null.
            return bundle.getString(key, defaultVal);
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("IntentUtil", "getString: ", e);
            return defaultVal;
        }
    }

    public static long getLongExtra(Intent intent, String key, long defaultVal) {
        if (intent == null) {
            return defaultVal;
        }
        try {
            // A value stored as an int rather than a long under key reads as defaultVal, because
            // the Bundle getter does not widen types.
            return intent.getLongExtra(key, defaultVal);
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("IntentUtil", "getLong: ", e);
            return defaultVal;
        }
    }

    public static int getInt(Bundle bundle, String key, int defaultVal) {
        if (bundle == null) {
            return defaultVal;
        }
        try {
            return bundle.getInt(key, defaultVal);
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("IntentUtil", "getInt: ", e);
            return defaultVal;
        }
    }

    /**
     * A present value is returned as it is, even an empty string; only null falls back to
     * defaultValue.
     */
    public static String getStringWithDefault(Intent intent, String key, String defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        try {
            String value = intent.getStringExtra(key);
            // Example: for an intent without key "k", getStringWithDefault(intent, "k", "")
            // returns "", while getStringFromIntent passes null and so returns null.
            return value != null ? value : defaultValue;
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("IntentUtil", "getString: ", e);
            return defaultValue;
        }
    }

    public static String getStringFromIntent(Intent intent, String key) {
        return getStringWithDefault(intent, key, null);
    }

    /**
     * The boolean and int readers return the default for a null container, a missing key or an
     * exception, so the default cannot be told apart from a stored value equal to it.
     */
    public static boolean getBooleanFromIntent(Intent intent, String key, boolean defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        try {
            return intent.getBooleanExtra(key, defaultValue);
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("IntentUtil", "getBoolean: ", e);
            return defaultValue;
        }
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }
        try {
            return bundle.getBoolean(key, defaultValue);
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("IntentUtil", "getBoolean: ", e);
            return defaultValue;
        }
    }

    public static int getIntFromIntent(Intent intent, String key, int defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        try {
            return intent.getIntExtra(key, defaultValue);
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("IntentUtil", "getInt: ", e);
            return defaultValue;
        }
    }
}
