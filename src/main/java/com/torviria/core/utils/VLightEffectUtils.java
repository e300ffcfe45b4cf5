package com.torviria.core.utils;

import android.content.Context;

/**
 * The phone's light effects for the widgets (ambient light under a control, light along its
 * border): whether the ROM draws them and whether the user has them on.
 */
public class VLightEffectUtils {
    /** The system setting of the light effect switch: 1 on, 0 off. */
    private static final String SETTING_LIGHT_EFFECT = "vivo_light_effect_enable";
    private static final float ROM_NEW_AMBIENT_LIGHT = 15.0f;

    /** The ROM draws the new ambient light from OS 5 (ROM 15) on. */
    public static boolean isSupportNewAmbientLight() {
        return VRomVersionUtils.getCurrentRomVersion() >= ROM_NEW_AMBIENT_LIGHT;
    }

    public static boolean getGlobalLightEffectEnabled(Context context) {
        return VSettingSystemUtils.getInt(context, SETTING_LIGHT_EFFECT, 0) == 1;
    }

    /**
     * The nine stops of a border light along a rounded bar of the given width and height (the ends
     * are half circles), as fractions of its outline from the start of the top edge, clockwise:
     * that start, the top's middle and end, the right end's middle, the bottom's start, middle and
     * end, the left end's middle, and the start again. A bar no wider than high is one circle; an
     * empty one gets even stops.
     */
    public static float[] calculatePositions(int width, int height) {
        float straight = Math.max(0, width - height);
        float arc = (float) (Math.PI * height / 2);
        float outline = 2 * straight + 2 * arc;
        if (outline <= 0) {
            return new float[]{0f, 0.125f, 0.25f, 0.375f, 0.5f, 0.625f, 0.75f, 0.875f, 1f};
        }
        float s = straight / outline;
        float a = arc / outline;
        return new float[]{0f, s / 2, s, s + a / 2, s + a, s + a + s / 2, 2 * s + a, 2 * s + a + a / 2, 1f};
    }
}
