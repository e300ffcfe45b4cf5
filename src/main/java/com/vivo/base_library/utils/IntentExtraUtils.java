/*
 * Thin wrappers over IntentUtil that fix the fallback for a null intent or a missing key: an empty
 * string, false, -1 for ints and null for binders.
 */
package com.vivo.base_library.utils;

import android.content.Intent;
import android.os.IBinder;

public abstract class IntentExtraUtils {
    public static String getStringExtra(Intent intent, String key) {
        return IntentUtil.getStringWithDefault(intent, key, "");
    }

    public static boolean getBooleanExtra(Intent intent, String key) {
        return IntentUtil.getBooleanFromIntent(intent, key, false);
    }

    public static int getIntExtra(Intent intent, String key) {
        // A stored -1 cannot be told apart from a missing key; getIntExtraOrDefault lets the
        // caller pick another default.
        return getIntExtraOrDefault(intent, key, -1);
    }

    public static int getIntExtraOrDefault(Intent intent, String key, int defValue) {
        return IntentUtil.getIntFromIntent(intent, key, defValue);
    }

    public static IBinder getBinderExtra(Intent intent, String key) {
        return IntentUtil.getBinderFromIntent(intent, key);
    }
}
