/*
 * Reads the current configuration's orientation. A null context, or an orientation that is neither
 * portrait nor landscape, gives false from both methods, so they are not opposites.
 */
package com.vivo.adsdk.ads.unified.patch.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 屏幕方向的判断。
 */
public class UIUtil {
    public static boolean isPortraitScreen(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isLandscapeScreen(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
