package com.torviria.core.utils;

import android.content.Context;
import android.widget.TextView;

/**
 * Text view helpers.
 */
public final class VTextUtils {
    private VTextUtils() {
    }

    /**
     * Sets the extra space between the lines of a text view, in dp.
     */
    public static void adjustLineSpace(Context context, TextView textView, float spaceDp) {
        if (textView == null) {
            return;
        }
        textView.setLineSpacing(VPixelUtils.dp2Px(context, spaceDp), textView.getLineSpacingMultiplier());
    }
}
