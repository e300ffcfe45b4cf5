package com.vivo.base_library.utils;

import android.content.Intent;

import java.util.ArrayList;

/**
 * The null-tolerant Intent and Bundle readers under the name part of the callers use; they stand in
 * IntentUtil, and the forms here read an Intent where IntentUtil's read a Bundle.
 */
public abstract class IntentExtras extends IntentUtil {
    public static int getInt(Intent intent, String key, int defaultValue) {
        return getIntFromIntent(intent, key, defaultValue);
    }

    public static int getIntExtra(Intent intent, String key, int defaultValue) {
        return getIntFromIntent(intent, key, defaultValue);
    }

    public static boolean getBoolean(Intent intent, String key, boolean defaultValue) {
        return getBooleanFromIntent(intent, key, defaultValue);
    }

    public static ArrayList getStringArrayList(Intent intent, String key) {
        return getStringArrayListExtra(intent, key);
    }

    public static ArrayList getParcelableArrayListFromIntent(Intent intent, String key) {
        return getParcelableArrayListExtra(intent, key);
    }
}
