/*
 * Supplies gradient colours and drawables: one method takes a light-muted and a muted colour from
 * a Palette, with fixed fallbacks. Two builders each return a rectangular linear GradientDrawable
 * running from a start colour to an end colour.
 */
package com.quadedor.vv.baselibrary.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.palette.graphics.Palette;

/**
 * 渐变与调色板色值工具类
 * <p>
 * 提供基于调色板的色值查询与常用线性渐变 Drawable 生成能力.
 */
public abstract class GradientUtils {
    /** 返回 {柔和亮色, 柔和色}, 调色板缺失对应色样时使用默认色 */
    public static int[] getPaletteColors(Palette palette) {
        // Index 0 holds the light muted colour and index 1 the muted one. Each falls back on its
        // own, so a palette with only a muted swatch gives the default light colour plus the real
        // muted one, and a null palette gives both defaults.
        int[] resultColors = new int[2];
        int lightMutedColor = 0xFF7DC3CB;
        int mutedColor = 0xFF012142;
        if (palette != null) {
            Palette.Swatch lightMutedSwatch = palette.getLightMutedSwatch();
            Palette.Swatch mutedSwatch = palette.getMutedSwatch();
            if (lightMutedSwatch != null) {
                lightMutedColor = lightMutedSwatch.getRgb();
            }
            if (mutedSwatch != null) {
                mutedColor = mutedSwatch.getRgb();
            }
        }
        resultColors[0] = lightMutedColor;
        resultColors[1] = mutedColor;
        return resultColors;
    }

    /**
     * TL_BR places startColor at the top-left corner and endColor at the bottom-right; each call
     * returns a new drawable.
     */
    public static Drawable createDiagonalGradient(int startColor, int endColor) {
        GradientDrawable diagonal = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[] { startColor, endColor });
        diagonal.setShape(GradientDrawable.RECTANGLE);
        diagonal.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return diagonal;
    }

    public static Drawable createVerticalGradient(int startColor, int endColor) {
        GradientDrawable linear = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { startColor, endColor });
        linear.setShape(GradientDrawable.RECTANGLE);
        linear.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return linear;
    }
}
