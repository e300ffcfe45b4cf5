/*
 * dp2px and px2dp round to whole pixels, while dp2Px and spToPx return the unrounded float.
 */
package com.vivo.magazine.classloader.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Converts between dp, sp and pixels with the display metrics of the context or resources given.
 */
public final class DimenUtil {

    private DimenUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp2Px(context.getResources(), dp));
    }

    public static float dp2Px(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static int px2dp(Context context, float px) {
        // Divides by density and rounds. For example, 300 px at density 3.0 gives 100 dp, and 301
        // px gives 100.33, which rounds to 100.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
