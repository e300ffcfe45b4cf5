/*
 * Converts between dp, sp and pixels using the display metrics of the given Resources or Context.
 * The short alias methods at the end delegate to dpToPx and pxToDp.
 */
package com.vivo.base_library.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public abstract class DimenUtil2 {

    /**
     * convert dp to current pixel
     *
     * @param res current resource
     * @param dp  value of dp
     * @return value of pixel
     */
    public static float dpToPixels(Resources res, float dp) {
        // Null resources give 0 instead of throwing. For dp units, applyDimension multiplies by
        // the display density without rounding.
        if (res == null) {
            return 0;
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                res.getDisplayMetrics());
    }

    public static float dpToRawPx(Context context, float dp){
        if (context == null) {
            LogUtils2.error("DimenUtil", "dp2RawPx context == null");
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            LogUtils2.error("DimenUtil", "dp2px context == null");
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to nearest: 10 dp at density
        // 2.75 is 27.5, plus 0.5 gives 28. Negative results truncate toward zero instead.
        return (int) (dp * scale + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        if (context == null) {
            LogUtils2.error("DimenUtil", "px2dp context == null");
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 100 px at density 3 is 33.33, plus 0.5 gives
        // 33.83, cast to 33.
        return (int) (px / scale + 0.5f);
    }

    public static int spToPx(Context context, float spValue) {
        // scaledDensity includes the user's font scale, so 14 sp at 3.3 is 46.2, plus 0.5 gives
        // 46.7, cast to 46.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int px2dip(Context context, float px) {
        return pxToDp(context, px);
    }
}
