/*
 * Small color helpers: one replaces the alpha byte of a packed ARGB color, the other parses a
 * color string with a fallback.
 */
package com.vivo.adsdk.ads.immersive.utlis;

import android.graphics.Color;

public class ColorUtils2 {

    public static int withAlpha(int color, int alpha) {
        if(alpha<0 || alpha>255){
            return color;
        }
        // Keeps the RGB bytes and puts alpha in the top byte, so 0xFF336699 with alpha 128 gives
        // 0x80336699.
        return (color & 0xffffff) | (alpha << 24);
    }

    public static int parseColorOrDefault(String colorString, int defaultColor) {
        try {
            return Color.parseColor(colorString);
        }catch (Throwable t){
            return defaultColor;
        }
    }
}
