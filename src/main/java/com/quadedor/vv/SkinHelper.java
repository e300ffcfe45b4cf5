package com.quadedor.vv;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.utils.NightModeUtils;

/**
 * Day and night skins: after init() reads the phone's night mode, a view takes its night
 * resource while that mode is on and its day resource otherwise.
 */
public final class SkinHelper {

    private static boolean nightMode;

    private SkinHelper() {
    }

    public static void init() {
        nightMode = NightModeUtils.isNightModeOn();
    }

    public static void setTextColor(TextView view, int nightColorRes, int dayColorRes) {
        if (view != null) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), nightMode ? nightColorRes : dayColorRes));
        }
    }

    public static void setBackground(View view, int nightDrawableRes, int dayDrawableRes) {
        if (view != null) {
            view.setBackgroundResource(nightMode ? nightDrawableRes : dayDrawableRes);
        }
    }
}
