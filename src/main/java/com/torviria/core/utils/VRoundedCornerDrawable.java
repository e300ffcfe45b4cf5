package com.torviria.core.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;

/**
 * A filled rounded rectangle with an optional border, used as the background of the module's
 * rounded views. The G2 flag asks for continuous-curvature corners where the system offers them;
 * without them the corners are drawn circular.
 */
public class VRoundedCornerDrawable extends GradientDrawable {
    private boolean drawG2RoundRectRadii;

    public VRoundedCornerDrawable() {
        setShape(RECTANGLE);
    }

    public VRoundedCornerDrawable(float radius, ColorStateList color) {
        this();
        setCornerRadius(radius);
        setColor(color);
    }

    public VRoundedCornerDrawable(float radius, int borderWidth, int borderColor, int backgroundColor) {
        this();
        setCornerRadius(radius);
        setColor(backgroundColor);
        setStroke(borderWidth, borderColor);
    }

    public void setDrawG2RoundRectRadii(boolean draw) {
        drawG2RoundRectRadii = draw && G2CornerUtil.isSystemG2Support();
    }
}
