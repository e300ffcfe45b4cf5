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

    /**
     * The magazine theme whose description sits on the wallpaper (not the block theme 21): its
     * scrim and gray sample are placed above the description text.
     */
    public static boolean isBrightnessTheme(Context context) {
        return isMagazineTheme(context) && !isBlockTheme(context);
    }

    /** The block theme (21) counts as a magazine theme but shows no recall guide. */
    public static boolean isUnsupportedTheme(Context context) {
        return isBlockTheme(context);
    }
}
