/*
 * Handles rounded corners: maps a corner index to pixels, builds VRoundedCornerDrawable instances,
 * and clips views to a rounded outline. The index-based methods go through getRadiusPx, which
 * reads a dimension and scales it by the system fillet level in toSystemRadius. Every drawable
 * factory and the outline path check isG2CornerSupported. That check requires both the OS version
 * test and G2CornerUtil's system test to pass.
 */
package com.quadedor.vv.baselibrary.common.view.roundcorner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.ColorInt;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.export.R;
import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VThemeIconUtils;

public abstract class RoundCornerHelper
{
    /**
     * Seven radii, from smallest to largest. A cornerIndex from 0 to 6 picks one of them.
     */
    private static final int[] cornerDimenIds = {
            R.dimen.kxk_dimen_round_corner_xxxs_value,
            R.dimen.kxk_dimen_round_corner_xxs_value,
            R.dimen.kxk_dimen_round_corner_xs_value,
            R.dimen.kxk_dimen_round_corner_s_value,
            R.dimen.kxk_dimen_round_corner_m_value,
            R.dimen.kxk_dimen_round_corner_l_value,
            R.dimen.kxk_dimen_round_corner_xl_value
    };

    public static float toSystemRadius(float defaultRadius)
    {
        // The dimension is multiplied by the factor for the current system fillet level, so the
        // same index can give different pixels under different corner settings.
        return defaultRadius * VThemeIconUtils.getFilletMultiply(VThemeIconUtils.getSystemFilletLevel());
    }

    public static float getRadiusPx(int cornerIndex)
    {
        if (cornerIndex >= 0 && cornerIndex < cornerDimenIds.length)
        {
            float defaultRadius = ResourceUtils.getDimensionPxOffsetSafe(cornerDimenIds[cornerIndex]);
            return toSystemRadius(defaultRadius);
        }
        // -1 marks an index outside 0..6. Callers pass it on unchanged, so a bad index becomes a
        // negative radius.
        return -1;
    }

    public static VRoundedCornerDrawable createTintedCornerDrawable(float cornerRadius, ColorStateList colorStateList)
    {
        VRoundedCornerDrawable drawable = new VRoundedCornerDrawable(cornerRadius, colorStateList);
        drawable.setDrawG2RoundRectRadii(isG2CornerSupported());
        return drawable;
    }

    public static VRoundedCornerDrawable createBorderedCornerDrawable(Context context, float radius, int borderWidth, int borderColor, int backgroundColor)
    {
        if (context == null)
        {
            return null;
        }
        // When both are zero there is nothing to outline, so null is returned. Color.TRANSPARENT
        // is 0, so createCornerDrawableByIndex with a border width of 0 always gets null.
        if (borderWidth == 0 && borderColor == 0)
        {
            return null;
        }
        VRoundedCornerDrawable drawable = new VRoundedCornerDrawable(radius, borderWidth, borderColor, backgroundColor);
        // Unlike createTintedCornerDrawable, this only ever sets the flag to true; when G2 is
        // unsupported, the drawable keeps its own default.
        if (isG2CornerSupported())
        {
            drawable.setDrawG2RoundRectRadii(true);
        }
        return drawable;
    }

    public static VRoundedCornerDrawable createCornerDrawableByIndex(Context context, int cornerIndex, int borderWidthPx)
    {
        return createCornerDrawableByIndexWithBorder(context, cornerIndex, borderWidthPx, Color.TRANSPARENT, Color.TRANSPARENT);
    }

    /**
     * @param context
     * @param cornerIndex      圆角值下标索引：  0 - 1 - 2 - 3 - 4 - 5 - 6
     * @param borderWidthPx    描边宽度
     * @param borderColor      描边颜色：Color.TRANSPARENT：颜色透明；Color.BLACK：黑色
     * @param fillBgColor      填充色。Color.TRANSPARENT：颜色透明；Color.WHITE：白色
     */
    public static VRoundedCornerDrawable createCornerDrawableByIndexWithBorder(Context context, int cornerIndex, int borderWidthPx, int borderColor, int fillBgColor)
    {
        float cornerRadius = getRadiusPx(cornerIndex);

        return createBorderedCornerDrawable(context, cornerRadius, borderWidthPx, borderColor, fillBgColor);
    }

    /**
     * @param context     上下文
     * @param cornerRadii 圆角值数组，每2个参数设置一个角；顺序为：左上角/右上角--右下角/左下角
     * @param fillBgColor 填充色。Color.TRANSPARENT：颜色透明；Color.WHITE：白色 等
     * @return VRoundedCornerDrawable
     */
    public static VRoundedCornerDrawable createCornerDrawableWithRadii(Context context, float[] cornerRadii, @ColorInt int fillBgColor)
    {
        if (context == null)
        {
            return null;
        }
        VRoundedCornerDrawable drawable = new VRoundedCornerDrawable();
        drawable.setColor(fillBgColor);
        drawable.setCornerRadii(cornerRadii);
        drawable.setDrawG2RoundRectRadii(isG2CornerSupported());
        return drawable;
    }

    public static void setViewRoundCorner(View view, float cornerRadius)
    {
        if (view == null)
        {
            return;
        }

        // Deferred with post, so the outline is applied when the view's message queue runs it, not
        // during this call. The null check above also covers the posted lambda.
        view.post(() ->
        {
            applyOutlineRoundRect(view, cornerRadius);
        });
    }

    public static void setViewRoundCornerByIndex(View view, int cornerIndex)
    {
        setViewRoundCorner(view, getRadiusPx(cornerIndex));
    }

    public static boolean isG2CornerSupported()
    {
        return ThemeShapeUtils.isOs15OrLater() && G2CornerUtil.isSystemG2Support();
    }

    private static void applyOutlineRoundRect(View view, float radius)
    {
        G2CornerUtil.setViewOutLineG2RoundRect(view, radius);
    }
}
