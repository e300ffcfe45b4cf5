/*
 * Wraps a private SharedPreferences file opened with the context from PreferencesManager. Every
 * read and write checks for a backing store: without one, reads return the given default and
 * writes do nothing.
 */
package com.vivo.popcorn.base.context;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    public static Preferences open(String filename) {
        SharedPreferences p = PreferencesManager.getInstance().getContext().getSharedPreferences(filename, Context.MODE_PRIVATE);
        return new Preferences(p);
    }

    private SharedPreferences preferences;

    private Preferences(SharedPreferences p) {
        preferences = p;
    }

    public void putString(String key, String value) {
        if (preferences != null) {
            // apply() updates memory at once and writes to disk in the background, so a value read
            // right after is current but may not yet be saved.
            preferences.edit().putString(key, value).apply();
        }
    }

    public void putInt(String key, int value) {
        if (preferences != null) {
            preferences.edit().putInt(key, value).apply();
        }
    }

    public String getString(String key, String defValue) {
        if (preferences != null) {
            return preferences.getString(key, defValue);
        }
        return defValue;
    }

    public int getInt(String key, int defValue) {
        if (preferences != null) {
            return preferences.getInt(key, defValue);
        }
        return defValue;
    }
}
