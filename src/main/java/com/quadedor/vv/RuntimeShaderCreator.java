package com.quadedor.vv;

import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;

/**
 * Colours views for the module's night mode: init reads whether night mode is on, and
 * applyTextColor then gives a TextView its night or its day colour, applyThemeColor a view its
 * night or its day background (a colour or a drawable resource).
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

    public static void applyThemeColor(View view, int nightRes, int normalRes) {
        view.setBackground(ResourceUtils.getDrawable(nightMode ? nightRes : normalRes));
    }
}
