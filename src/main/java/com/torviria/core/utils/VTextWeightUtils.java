/*
 * Sets a text view's font weight on top of its current typeface, keeping its italic style and
 * clamping the weight to 1..1000. The named helpers pass fixed weights, while setTextWeightRom14
 * takes the weight divided by ten.
 */
package com.torviria.core.utils;

import android.graphics.Typeface;
import android.widget.TextView;

/** Sets the weight of a text's typeface; setTextWeight60 is weight 600. */
public class VTextWeightUtils {
    public static boolean verifyDefaultFont() {
        Typeface typeface = Typeface.DEFAULT;
        return typeface != null && typeface.equals(Typeface.create((String) null, Typeface.NORMAL));
    }

    public static void setTextWeightCustom(TextView textView, int weight) {
        if (textView == null) {
            return;
        }
        Typeface typeface = textView.getTypeface();
        boolean italic = typeface != null && typeface.isItalic();
        // 1200 becomes 1000 and 0 becomes 1; a null typeface builds from the default family.
        textView.setTypeface(Typeface.create(typeface, Math.max(1, Math.min(1000, weight)), italic));
    }

    public static void setTextWeightRom14(TextView textView, int weight) {
        // 65 becomes 650.
        setTextWeightCustom(textView, weight * 10);
    }

    public static void setTextWeight55(TextView textView) {
        setTextWeightCustom(textView, 550);
    }

    public static void setTextWeight60(TextView textView) {
        setTextWeightCustom(textView, 600);
    }

    public static void setTextWeight65(TextView textView) {
        setTextWeightCustom(textView, 650);
    }

    public static void setTextWeight70(TextView textView) {
        setTextWeightCustom(textView, 700);
    }

    public static void setTextWeight75(TextView textView) {
        setTextWeightCustom(textView, 750);
    }
}
