/*
 * A RelativeLayout that ignores the height it is offered and always takes 9/16 of its measured
 * width, and that can clip its children to a rounded rectangle of that measured size.
 */
package com.vivo.adsdk.ads.unified.nativead.view.video;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

public class VideoViewLayout extends RelativeLayout {

    /**
     * The last size computed in onMeasure, kept so the outline provider can read it; both stay 0
     * until the first measure pass.
     */
    public int mWidth;
    public int mHeight;

    public VideoViewLayout(Context context) {
        super(context);
    }

    public VideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height follows the width at a 16:9 aspect ratio
        int newWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a width of 1080 gives 1080 / 16 * 9 = 607.5, which the int cast truncates to
        // 607.
        int newHeight = (int) (1f * newWidth / 16 * 9);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
        mWidth = newWidth;
        mHeight = newHeight;
    }

    public void setRoundRadius(final float radius) {
        setOutlineProvider(new ViewOutlineProvider() {

            @Override
            public void getOutline(View view, Outline outline) {
                // mWidth and mHeight are read each time the outline is requested, so after a
                // remeasure the rounded clip follows the new size.
                outline.setRoundRect(0, 0, mWidth, mHeight, radius);
            }
        });
        setClipToOutline(true);
    }

}
