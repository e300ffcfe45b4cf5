package helper;

import android.content.Context;

/**
 * Text sizes of a wallpaper's title, description, content and link mark. Sizes given in sp follow
 * the system font scale by themselves; the lock screen's mark is given in dp, so it takes the font
 * scale read at the last refresh (at most 1.3 times, to keep it inside its frame).
 */
public final class TextSizeUtil {
    private static final float MAX_LOCK_SCREEN_SCALE = 1.3f;
    private static volatile float sFontScale = -1f;

    private TextSizeUtil() {
    }

    public static void refresh(Context context) {
        sFontScale = context.getResources().getConfiguration().fontScale;
    }

    private static float getFontScale(Context context) {
        if (sFontScale < 0) {
            refresh(context);
        }
        return sFontScale;
    }

    public static float getTitleTextSize(Context context) {
        return 16f;
    }

    public static float getDescriptionTextSize(Context context) {
        return 12f;
    }

    public static float getContentTextSize(Context context) {
        return 13f;
    }

    public static float getTextSize(Context context) {
        return 9f;
    }

    public static float getScaledTextSize(Context context) {
        return 12f;
    }

    public static float getLockScreenTextSize(Context context) {
        return 9f * Math.min(getFontScale(context), MAX_LOCK_SCREEN_SCALE);
    }
}
