package com.vivo.base_library.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.ColorInt;

import com.torviria.core.utils.VRoundedCornerDrawable;

/**
 * Drawable工具类
 */
public abstract class DrawableUtils {

    /**
     * 创建圆角矩形背景(实心)
     * @param color 背景色
     * @param radius 圆角半径
     * @return GradientDrawable
     */
    public static GradientDrawable createSolidRoundedDrawable(
            @ColorInt int color, float radius) {
        // Solid fill with the same radius on all four corners.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * 创建带边框的圆角矩形背景
     * @param fillColor 填充色
     * @param radius 圆角半径
     * @param strokeColor 边框色
     * @param strokeWidth 边框宽度
     * @return GradientDrawable
     */
    public static GradientDrawable createStrokedRoundedDrawable(
            @ColorInt int fillColor, float radius, @ColorInt int strokeColor, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadius(radius);
        // setStroke takes width first, then color, the reverse of this method's parameters.
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * 创建渐变背景
     * @param colors 渐变色数组
     * @param orientation 渐变方向
     * @return GradientDrawable
     */
    public static GradientDrawable createGradientDrawable(
            int[] colors, GradientDrawable.Orientation orientation) {
        GradientDrawable drawable = new GradientDrawable();
        // Colors are spread evenly across the drawable along the given orientation; the array
        // needs at least two entries.
        drawable.setColors(colors);
        drawable.setOrientation(orientation);
        return drawable;
    }

    /**
     * 创建按压状态背景
     * @param pressedColor 按下态颜色
     * @param normalColor 正常态颜色
     * @return StateListDrawable
     */
    public static StateListDrawable createPressStateDrawable(
            String pressedColor, String normalColor) {
        // Order of addState matters: the first matching state set wins, so the pressed entry must
        // come before the empty catch-all.
        StateListDrawable stateDrawable = new StateListDrawable();

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one without a leading '#' or with the wrong length.
        int selectedColor = Color.parseColor(pressedColor);
        Drawable selectedDrawable = new ColorDrawable(selectedColor);
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, selectedDrawable);

        int defaultColor = Color.parseColor(normalColor);
        Drawable defaultDrawable = new ColorDrawable(defaultColor);
        // An empty state array matches every state, so it must stay last or it would hide the
        // pressed entry.
        stateDrawable.addState(new int[]{}, defaultDrawable);

        return stateDrawable;
    }

    /**
     * 创建VRoundedCornerDrawable
     * @param color 背景色
     * @param radius 圆角半径
     * @return VRoundedCornerDrawable
     */
    public static VRoundedCornerDrawable createRoundedCornerDrawable(
            @ColorInt int color, float radius) {
        // Constructor takes radius before color, the reverse of this method's parameters.
        VRoundedCornerDrawable drawable = new VRoundedCornerDrawable(radius,color);
        drawable.setDrawG2RoundRectRadii(true);
        return drawable;
    }

    /**
     * 创建带描边的VRoundedCornerDrawable
     * @param fillColor 填充色
     * @param radius 圆角半径
     * @param strokeColor 边框色
     * @param strokeWidth 边框宽度
     * @return VRoundedCornerDrawable
     */
    public static VRoundedCornerDrawable createStrokedCornerDrawable(
            @ColorInt int fillColor, float radius,
            @ColorInt int strokeColor, int strokeWidth) {
        VRoundedCornerDrawable drawable = new VRoundedCornerDrawable(radius, fillColor,
                strokeColor, strokeWidth);
        drawable.setDrawG2RoundRectRadii(true);
        return drawable;
    }
}
