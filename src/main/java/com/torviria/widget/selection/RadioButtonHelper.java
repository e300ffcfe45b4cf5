package com.torviria.widget.selection;

import android.content.Context;
import android.provider.Settings;

import com.torviria.core.utils.VResUtils;

/**
 * The radio button's resources: its colours, the drawable set it draws and the spacing between
 * the button and its text.
 */
final class RadioButtonHelper {
    private static final String HIGH_TEXT_CONTRAST = "high_text_contrast_enabled";

    private RadioButtonHelper() {
    }

    /**
     * Whether the system's high-contrast text setting is on.
     */
    static boolean isAccessibilityHighTextEnable(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), HIGH_TEXT_CONTRAST, 0) == 1;
    }

    static int getBackgroundColorRes(Context context) {
        return R.color.torviria_vradiobutton_background_color;
    }

    static int getFrameColorRes(Context context) {
        return R.color.torviria_vradiobutton_frame_color;
    }

    static int getTextColorRes(Context context) {
        return R.color.torviria_vradiobutton_text_color;
    }

    /**
     * The frame colour used while high-contrast text is on.
     */
    static int getHighTextFrameColor(Context context) {
        return VResUtils.getColor(context, R.color.torviria_vradiobutton_frame_color_high_text);
    }

    static int getDrawablePadding(Context context) {
        return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vradiobutton_drawable_padding);
    }

    static DnsCacheManager createDrawableRes(Context context, int compatToRom) {
        return new DnsCacheManager(
                new int[][]{{R.drawable.torviria_vradiobutton_on, R.drawable.torviria_vradiobutton_off,
                        R.drawable.torviria_vradiobutton_anim_on, R.drawable.torviria_vradiobutton_anim_off}},
                // Paths tinted, by index: background, frame, background stroke, frame stroke, frame 1.
                new boolean[][]{{true, false, false, false, false}},
                new boolean[][]{{false, true, false, false, false}},
                new boolean[][]{{true, false, false, false, false}},
                new boolean[][]{{false, true, false, false, false}},
                false);
    }

    /**
     * Whether the drawable set has the stroke paths (background stroke, frame stroke, frame 1).
     */
    static boolean hasStrokePath(Context context, DnsCacheManager drawableRes) {
        return drawableRes != null && drawableRes.hasStrokePath();
    }
}
