package com.vivo.adsdk.ads.unified.nativead.view;

import android.graphics.drawable.GradientDrawable;

/**
 * A filled rectangle in one colour with corners of the given x and y radii (px), the download
 * button's background.
 */
public class RoundDrawable extends GradientDrawable {

    public RoundDrawable(int color, int radiusX, int radiusY) {
        setColor(color);
        setCornerRadii(new float[]{radiusX, radiusY, radiusX, radiusY, radiusX, radiusY, radiusX, radiusY});
    }
}
