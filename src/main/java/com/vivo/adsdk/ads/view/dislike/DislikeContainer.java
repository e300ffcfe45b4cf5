/*
 * Caps the measured width: with a positive maxWidth, when the parent gives no width limit or a
 * wider one, measuring uses at most maxWidth.
 */
package com.vivo.adsdk.ads.view.dislike;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The dislike dialog's content: a LinearLayout no wider than the width it is given.
 */
public class DislikeContainer extends LinearLayout {
    private final int maxWidth;

    public DislikeContainer(Context context, int maxWidth) {
        super(context);
        this.maxWidth = maxWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: maxWidth 600 with an exact 800 becomes at most 600, while an exact 500 stays as
        // given.
        if (maxWidth > 0 && (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width > maxWidth)) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
