package com.vivo.base_library.utils;

import android.content.Context;

/**
 * The settings helpers under the name most callers use; the reads and writes are SettingsHelper's.
 */
public abstract class SystemSettingUtil extends SettingsHelper {
    public static void putInt(Context context, String key, int value) {
        putSecureInt(context, key, value);
    }
}
