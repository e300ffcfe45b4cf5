/*
 * Preference data store that only logs boolean writes and returns the caller's default for every
 * boolean read, so nothing written through it is kept.
 */
package com.vivo.magazine.ui;

import androidx.preference.PreferenceDataStore;

import com.vivo.base_library.utils.LogUtils2;

public class MagazineSettingDataStore extends PreferenceDataStore {

    @Override
    public void putBoolean(String key, boolean value) {
        LogUtils2.info(MagazineSettingDataStore.TAG, "key: " + key + ", value: " + value);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        LogUtils2.info(MagazineSettingDataStore.TAG, "getBoolean, key: " + key);
        // The switch has only a default branch, so every key, known or not, gets defaultValue
        // back.
        switch (key) {
            default:
                return defaultValue;
        }
    }

    private static final String TAG = "MagazineSettingDataStore";
}
