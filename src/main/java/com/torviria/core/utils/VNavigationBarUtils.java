package com.torviria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.WindowInsets;

/**
 * Whether the navigation bar shows and how tall it is.
 */
public class VNavigationBarUtils {
    /** The system's navigation mode: 0 three buttons, 1 two buttons, 2 gestures. */
    public static int getGestureMode(Context context) {
        if (context == null) {
            return 0;
        }
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0);
    }

    /** The navigation bar shows when the activity's window has a bottom system-bar inset. */
    public static boolean isNavigationBarShow(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        if (insets == null) {
            return isNavigationBarShowV2(activity);
        }
        return insets.isVisible(WindowInsets.Type.navigationBars())
                && insets.getInsets(WindowInsets.Type.navigationBars()).bottom > 0;
    }

    /** The navigation bar shows when the system has one and it is not hidden for gestures. */
    public static boolean isNavigationBarShowV2(Context context) {
        if (context == null) {
            return false;
        }
        int resId = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasBar = resId > 0 && context.getResources().getBoolean(resId);
        return hasBar && getGestureMode(context) != 2;
    }

    public static int getNavigationBarHeightV2(Context context) {
        if (!isNavigationBarShowV2(context)) {
            return 0;
        }
        int resId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
