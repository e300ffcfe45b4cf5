package com.torviria.core.blur;

/** The rounded area a blur covers: one radius for every corner, or top-left, top-right, bottom-right, bottom-left. */
public class BlurTarget {
    private final float[] cornerRadii;

    public BlurTarget(float radius) {
        this(radius, radius, radius, radius);
    }

    public BlurTarget(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        cornerRadii = new float[]{topLeft, topRight, bottomRight, bottomLeft};
    }

    public float[] getCornerRadii() {
        return cornerRadii.clone();
    }
}
