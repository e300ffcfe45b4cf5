/*
 * Reads an integer from the system settings table by name. It returns the default when there is no
 * context, and, as Settings.System.getInt does, when the setting is missing or not a number.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the system settings table.
 */
public class VSettingSystemUtils {
    public static int getInt(Context context, String name, int def) {
        if (context == null) {
            return def;
        }
        return Settings.System.getInt(context.getContentResolver(), name, def);
    }
}
