/*
 * Looks up the platform's status_bar_height dimension by name and returns it in pixels. It returns
 * 0 when there is no context or getIdentifier finds no such resource.
 */
package com.torviria.core.utils;

import android.content.Context;

/**
 * The status bar's height, from the platform's dimension.
 */
public class VStatusBarUtils {
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
