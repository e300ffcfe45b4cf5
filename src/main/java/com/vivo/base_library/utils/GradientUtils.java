/*
 * Builds a rectangular ShapeDrawable painted with a linear gradient that fades one color from
 * transparent up to its own alpha along a direction given as Gravity flags. pickContrastColor
 * first swaps very bright input colors for theme colors. Then numStops alpha steps are computed on
 * an eased curve and handed to a ShaderFactory, which rescales the gradient endpoints to the
 * drawable's size on every resize.
 */
package com.vivo.base_library.utils;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;

public abstract class GradientUtils {

    /**
     * Keeps the chosen color in its own field; the shader installed by createGradientDrawable
     * supplies the colors that are painted.
     */
    public static class ColorPaintDrawable extends PaintDrawable {
        private int color;

        public ColorPaintDrawable(int color) {
            super();
            this.color = color;
        }
    }

    /**
     * Returns light when dark equals the constant checked first, or when dark's Rec. 709 luma
     * (0.2126R + 0.7152G + 0.0722B) is at least 200. Pure white scores 255 and returns light; pure
     * red scores about 54 and returns dark.
     */
    private static int pickContrastColor(int dark, int light) {
        if (dark == -2147483647) {
            return light;
        }
        // Fall back to the second color when the first one is too bright
        if ((int) (0.2126 * Color.red(dark) + 0.7152 * Color.green(dark) + 0.0722 * Color.blue(
                dark)) >= 200) {
            return light;
        }
        return dark;
    }

    /**
     * Maps 0..1 onto 0..1 along sin(x·π/2), which rises fast at first and flattens at the end; 0.5
     * gives about 0.707.
     */
    private static float easeSine(float x) {
        return (float) Math.sin((float) (x * (Math.PI / 2)));
    }

    private static float clampFloat(float min, float max, float value) {
        return Math.max(min, Math.min(max, value));
    }

    public static Drawable createGradientDrawable(int color, int numStops, int direction) {
        // At least two stops keep numStops - 1 from being zero in the loop and give LinearGradient
        // a start color and an end color.
        numStops = Math.max(numStops, 2);

        ShapeDrawable drawable =
                new ColorPaintDrawable(
                        pickContrastColor(color, ThemeConstants.colorShadowTranslucent));
        drawable.setShape(new RectShape());

        int[] argbColors = new int[numStops];
        int c = pickContrastColor(color, ThemeConstants.colorScrim);
        int a = Color.alpha(c);
        for (int i = 0; i < numStops; i++) {
            // x runs evenly from 0 to 1 across the stops; with 3 stops it is 0, 0.5 and 1.
            float x = i * 1f / (numStops - 1);
            float opacity;
            if (direction == Gravity.BOTTOM) {
                // Only a direction exactly equal to BOTTOM takes this symmetric cosine
                // ease-in-out, giving 0, 0.5 and 1 for 3 stops. Every other direction uses
                // easeSine, giving 0, 0.707 and 1.
                opacity = (float) (0.5 - 0.5 * Math.cos(Math.PI * x));
                opacity = clampFloat(0, 1, opacity);
            } else {
                opacity = easeSine(x);
                opacity = clampFloat(0, 1, opacity);
            }
            // Alpha is scaled from the picked color's own alpha, so a color at alpha 128 peaks at
            // 128, not 255.
            int alpha = (int) (a * opacity);
            argbColors[i] = Color.argb(alpha, Color.red(c), Color.green(c), Color.blue(c));
        }

        float startX = 0;
        float startY = 0;
        float endX = 0;
        float endY = 0;

        // Endpoints are fractions of width and height, and the alpha rises from start to end. LEFT
        // therefore ends on the opaque side at the left edge and RIGHT at the right edge. With no
        // horizontal bits both X values are 0.
        switch (direction & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                startX = 1;
                endX = 0;
                break;
            case Gravity.RIGHT:
                startX = 0;
                endX = 1;
                break;
            default:
                startX = 0;
                endX = 0;
        }

        // TOP puts the opaque end at the top edge and BOTTOM at the bottom. BOTTOM on a 100x200
        // drawable runs from (0,0) to (0,200).
        switch (direction & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                startY = 1;
                endY = 0;
                break;
            case Gravity.BOTTOM:
                startY = 0;
                endY = 1;
                break;
            default:
                startY = 0;
                endY = 0;
        }

        // Copies into effectively final locals so the anonymous factory can capture them.
        float finalStartX = startX;
        float finalStartY = startY;
        float finalEndX = endX;
        float finalEndY = endY;
        drawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // Called with the drawable's current size, so the gradient spans the bounds. CLAMP
                // extends the end colors beyond the endpoints.
                return new LinearGradient(width * finalStartX, height * finalStartY,
                        width * finalEndX, height * finalEndY, argbColors, null,
                        Shader.TileMode.CLAMP);
            }
        });
        return drawable;
    }
}
