/*
 * Converts dp and sp to whole pixels and reads the screen size from the context's display metrics;
 * dpToPx and getScreenWidthPx only forward to dp2px and getScreenWidth.
 */
package com.quadedor.vv.ad.baselibrary.utils;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtils2 {

    public static int dp2px(Context context, float dp) {
        // The cast truncates instead of rounding: 1.5 dp at density 2.75 gives 4.125, so 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidthPx(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
