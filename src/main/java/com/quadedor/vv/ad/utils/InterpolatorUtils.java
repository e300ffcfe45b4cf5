/*
 * Wraps PathInterpolator, so callers build a cubic Bezier easing from control points (x1, y1) and
 * (x2, y2), with its ends fixed at (0,0) and (1,1).
 */
package com.quadedor.vv.ad.utils;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public abstract class InterpolatorUtils {
    public static Interpolator createPathInterpolator(float x1, float y1, float x2, float y2) {
        return new PathInterpolator(x1, y1, x2, y2);
    }
}
