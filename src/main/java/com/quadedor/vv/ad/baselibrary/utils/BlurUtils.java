package com.quadedor.vv.ad.baselibrary.utils;

import com.torviria.core.utils.VBlurUtils;

/**
 * The ad views' blur switches, over the widget library's blur settings.
 */
public final class BlurUtils {
    private BlurUtils() {
    }

    /**
     * Switches the app's blur on or off for views and windows alike, so the sheets the ad views
     * open draw their blurred backdrop.
     */
    public static void enableAllBlur(boolean enabled) {
        VBlurUtils.setGlobalBlurEnabled(enabled);
        VBlurUtils.setGlobalViewBlurEnabled(enabled);
        VBlurUtils.setGlobalWindowBlurEnabled(enabled);
    }
}
