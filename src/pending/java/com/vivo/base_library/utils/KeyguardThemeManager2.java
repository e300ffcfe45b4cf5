package com.vivo.base_library.utils;

import android.content.Context;

/**
 * The lock screen theme checks under the name most callers use; they stand in ShortcutHelper.
 */
public abstract class KeyguardThemeManager2 extends ShortcutHelper {
    public static int getCurrentThemeId(Context context) {
        return getThemeId(context);
    }

    public static void addThemeChangeListener(ThemeChangeListener listener) {
        addThemeListener(listener);
    }

    public static void removeThemeChangeListener(ThemeChangeListener listener) {
        removeThemeListener(listener);
    }
}
