package com.torviria.core.utils;

import android.content.Context;

/** The phone's global theme: a resource of the theme package under a given name replaces the widget's own. */
public class VGlobalThemeUtils {
    public static boolean isApplyGlobalTheme(Context context) {
        return context != null && context.getResources().getIdentifier("vigour_global_theme", "bool", "vivo") != 0;
    }

    public static int getGlobalIdentifier(Context context, int resId, boolean applyGlobalTheme, String name, String type, String pkg) {
        if (!applyGlobalTheme || context == null) {
            return resId;
        }
        int id = VResUtils.getIdentifier(context, name, type, pkg);
        return VResUtils.isAvailableResId(id) ? id : resId;
    }

    /** The theme package's colour of that name in place of resId, where the theme has one. */
    public static int getGlobalIdentifier(Context context, int resId, boolean applyGlobalTheme, String name) {
        return getGlobalIdentifier(context, resId, applyGlobalTheme, name, "color", "vivo");
    }

    /** The theme package's resource of that name, 0 where the phone's theme has none. */
    public static int getGlobalIdentifier(Context context, String name, String type, String pkg) {
        return context == null ? 0 : VResUtils.getIdentifier(context, name, type, pkg);
    }
}
