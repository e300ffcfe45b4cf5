/*
 * Wraps Resources to read colours, drawables, dimensions, strings and typed values, resolving
 * colours and drawables against the context's theme. getColor, getDrawable and the two-argument
 * getDimensionPixelSize treat ids 0 and -1 as absent and return 0 or null; the other getters pass
 * any id straight to Resources. A second dimension getter can ignore the user's display-size
 * setting by scaling the raw dp or sp number with the stable density. The class also has dp/px
 * conversions delegated to VPixelUtils, an alpha helper, locale checks and resource-name lookups
 * for a view's id.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import java.util.Locale;

public class VResUtils {
    private static final String TAG = "VResUtils";

    public static boolean isAvailableResId(int resId) {
        // 0 is the id Resources never assigns; -1 is accepted alongside it as a second "none"
        // marker.
        return resId != 0 && resId != -1;
    }

    /** Transparent for no resource (id 0 or -1), as the list item's selector asks for its card colour. */
    public static int getColor(Context context, int resId) {
        if (!isAvailableResId(resId)) {
            return 0;
        }
        // For a colour-state-list resource, Resources.getColor returns that list's default colour.
        return context.getResources().getColor(resId, context.getTheme());
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        // No id check here, so an id of 0 or -1 throws Resources.NotFoundException.
        return context.getResources().getColorStateList(resId, context.getTheme());
    }

    /** Null for no resource (id 0 or -1), so a caller can fall back to a drawable of its own. */
    public static Drawable getDrawable(Context context, int resId) {
        if (!isAvailableResId(resId)) {
            return null;
        }
        return context.getResources().getDrawable(resId, context.getTheme());
    }

    public static String getString(Context context, int resId) {
        // Like getColorStateList, these three throw Resources.NotFoundException for ids 0 and -1
        // instead of returning a fallback.
        return context.getResources().getString(resId);
    }

    public static int getInteger(Context context, int resId) {
        return context.getResources().getInteger(resId);
    }

    public static boolean getBoolean(Context context, int resId) {
        return context.getResources().getBoolean(resId);
    }

    /** 0 for no resource (id 0 or -1), as a caller that passes no padding expects. */
    public static int getDimensionPixelSize(Context context, int resId) {
        if (!isAvailableResId(resId)) {
            return 0;
        }
        return context.getResources().getDimensionPixelSize(resId);
    }

    /**
     * A dimension that follows the user's display and font size settings as Android resolves it, or,
     * when followDisplaySize is false, its written value at the device's stable density.
     */
    public static int getDimensionPixelSize(Context context, int resId, boolean followDisplaySize) {
        TypedValue value = getDimensionTypeValue(context, resId);
        int unit = value.getComplexUnit();
        // Units other than dp and sp do not follow the display-size setting, so they always take
        // the normal path. Example: 16dp with followDisplaySize false on a device with stable
        // density 480 gives 16 * 480 / 160 = 48 px, even when the user's display size makes the
        // current density 540.
        if (followDisplaySize || (unit != TypedValue.COMPLEX_UNIT_DIP && unit != TypedValue.COMPLEX_UNIT_SP)) {
            return getDimensionPixelSize(context, resId);
        }
        // For sp only density is applied, so the user's font scale is ignored as well. The float
        // product keeps the division from truncating before the rounding.
        return Math.round(getTypedValueNoMetricsValue(value) * DisplayMetrics.DENSITY_DEVICE_STABLE / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static int getDimensionPixelOffset(Context context, int resId) {
        return context.getResources().getDimensionPixelOffset(resId);
    }

    public static TypedValue getDimensionTypeValue(Context context, int resId) {
        TypedValue value = new TypedValue();
        // Passing true follows references, so a dimension aliased to another one yields the final
        // value's data.
        context.getResources().getValue(resId, value, true);
        return value;
    }

    /** The number a dimension is written with, before the display's metrics apply. */
    public static float getDimensionNoMetrics(Context context, int resId) {
        return getTypedValueNoMetricsValue(getDimensionTypeValue(context, resId));
    }

    public static float getTypedValueNoMetricsValue(TypedValue value) {
        // complexToFloat decodes the packed number without applying any metrics: a resource of
        // 16dp gives 16.0 on every display.
        return TypedValue.complexToFloat(value.data);
    }

    public static int getTypedValueComplexUnit(TypedValue value) {
        return value.getComplexUnit();
    }

    public static int getIdentifier(Context context, String name, String type, String pkg) {
        return context.getResources().getIdentifier(name, type, pkg);
    }

    public static int dp2Px(float dp) {
        return VPixelUtils.dp2Px(dp);
    }

    public static int dp2Px(Context context, float dp) {
        return VPixelUtils.dp2Px(context, dp);
    }

    public static int px2Dp(float px) {
        return VPixelUtils.px2dp(px);
    }

    public static int sp2Px(Context context, float sp) {
        return VPixelUtils.sp2px(context, sp);
    }

    public static int setAlphaComponent(int color, int alpha) {
        // alpha must be 0 to 255 to land in the top byte; for example, 0xFF336699 with alpha 0x80
        // gives 0x80336699.
        return (color & 0x00ffffff) | (alpha << 24);
    }

    public static boolean isLanguageChinaSimple(Context context) {
        // Only the first locale in the user's list counts. Simplified Chinese is matched by
        // country CN or by the Hans script, so zh-Hans-SG counts, while zh-TW or zh-HK without a
        // script does not.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return "zh".equals(locale.getLanguage()) && ("CN".equals(locale.getCountry()) || "Hans".equals(locale.getScript()));
    }

    public static boolean isLanguageBurmese(Context context) {
        return "my".equals(context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    public static String getIdResNameByValue(View view) {
        if (view == null || view.getId() == View.NO_ID) {
            return "no-id";
        }
        try {
            return view.getResources().getResourceName(view.getId());
        } catch (Resources.NotFoundException e) {
            // An id with no resource entry, such as one set with setId at runtime, falls back to
            // its decimal value.
            return String.valueOf(view.getId());
        }
    }

    public static String getIdResEntryNameByValue(View view) {
        if (view == null || view.getId() == View.NO_ID) {
            return "no-id";
        }
        try {
            // Entry name only, for example "title" rather than the package:type/entry form that
            // getIdResNameByValue returns.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return String.valueOf(view.getId());
        }
    }
}
