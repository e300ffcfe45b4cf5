package com.quadedor.vv.ad.baselibrary.utils;

import android.view.View;

import com.torviria.core.blur.BlurParams;
import com.torviria.core.blur.BlurResultListener;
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

    /**
     * The blur params of an ad card's backdrop: the given radius in px is its strength.
     */
    public static BlurParams createBlurParams(float radius) {
        return new BlurParams().setBlurStrength(radius);
    }

    /**
     * Blurs the view's backdrop with the given material when the app's view blur is on.
     */
    public static void applyBlur(View view, int materialType, BlurParams params, boolean isWindow,
            BlurResultListener listener) {
        VBlurUtils.setBlurEffect(view, materialType, params, isWindow, VBlurUtils.getGlobalViewBlurEnabled(),
                false, false, 0, listener);
    }
}
