/*
 * Converts between dp, sp and whole pixels, rounding to the nearest pixel. The overloads without a
 * Context use the system's display metrics, and the others use the context's resources.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class VPixelUtils {
    public static int dp2Px(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
    }

    public static int dp2Px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int px2dp(float px) {
        // Divides by the density factor only, so font scale plays no part: 30 px at density 3.0
        // gives 10 dp.
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static int sp2px(Context context, float sp) {
        // sp applies the user's font scale as well as density: 14 sp at density 2 and font scale
        // 1.15 gives round(32.2) = 32 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }
}
