/*
 * Builds a cubic Bezier Interpolator from two control points; its curve runs from (0,0) to (1,1).
 */
package com.vivo.adsdk.ads.view.effect;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public class InterpolatorFactory {
    public static Interpolator createPathInterpolator(float x1, float y1, float x2, float y2) {
            return new PathInterpolator(x1, y1, x2, y2);
    }
}
