package com.quadedor.vv;

import android.widget.TextView;

import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;

/**
 * Colours text for the module's night mode: init reads whether night mode is on, and
 * applyTextColor then gives a TextView its night or its day colour.
 */
public final class RuntimeShaderCreator {
    private static boolean nightMode;

    private RuntimeShaderCreator() {
    }

    public static void init() {
        nightMode = NightModeUtils.isNightModeOn();
    }

    public static void applyTextColor(TextView textView, int nightColorRes, int normalColorRes) {
        textView.setTextColor(ResourceUtils.getColor(nightMode ? nightColorRes : normalColorRes));
    }
}
