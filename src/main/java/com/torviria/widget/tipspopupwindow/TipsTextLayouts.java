/*
 * Picks the tip text layout resource: the scrolling text layout when hasScrollAttr is true, the
 * no-scroll layout otherwise.
 */
package com.torviria.widget.tipspopupwindow;

import android.content.Context;

/**
 * @hide
 */
public abstract class TipsTextLayouts {
    public static int getTextLayout(Context context) {
        return R.layout.torviria_tipspopupwindow_text_rom14_0;
    }

    public static int selectTextLayout(Context context, boolean hasScrollAttr) {
        if (hasScrollAttr) {
            // Same id that getTextLayout returns.
            return getTextLayout(context);
        } else {
            return R.layout.torviria_tipspopupwindow_text_no_scroll_rom14_0;
        }
    }
}
