package com.quadedor.vv.dragbacklayout;

/**
 * The module's three-point form of the cubic Bezier easing: the curve ends at (1, 1), so the
 * second control point's y is 1.
 */
public class BezierInterpolator extends com.quadedor.vv.ad.view.BezierInterpolator {
    public BezierInterpolator(float controlX1, float controlY1, float controlX2) {
        super(controlX1, controlY1, controlX2, 1f);
    }
}
