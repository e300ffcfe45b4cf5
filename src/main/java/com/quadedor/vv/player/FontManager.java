package com.quadedor.vv.player;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Singleton holding a typeface to apply to TextViews.
 */
public class FontManager {

    private static FontManager instance;

    public Typeface typeface;

    /**
     * 数字字体: the host's typeface for digits, such as the player's times.
     */
    public Typeface digitsTypeface;

    /**
     * Double-checked lazy init; the field is not volatile.
     */
    public static FontManager getInstance() {
        if (instance == null) {
            synchronized (FontManager.class) {
                if (instance == null) {
                    instance = new FontManager();
                }
            }
        }
        return instance;
    }

    /**
     * 应用字体到单个View
     *
     * @param textView 目标View
     */
    public final void applyTypeface(TextView textView) {
        // Nothing happens until typeface is set, so views stay unchanged.
        if (typeface == null) return;
        if (textView == null) return;

        textView.setTypeface(typeface);
    }

}
