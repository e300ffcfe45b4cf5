/*
 * Eases animation progress along a cubic Bezier curve that runs from (0,0) to (1,1) and is shaped
 * by two stored control points. getInterpolation samples the curve at 4096 evenly spaced t values,
 * finds the first t whose x-coordinate reaches the input, and returns the y-coordinate at that t.
 * cachedIndex carries the last hit between calls, so each scan starts where the previous one
 * stopped. Inputs of exactly 0 or 1 reset the cache.
 */
package com.quadedor.vv.ad.view;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class BezierInterpolator implements Interpolator {
    private final PointF controlPoint1 = new PointF();
    private final PointF controlPoint2 = new PointF();
    /**
     * Sample index where the previous scan stopped; a later call resumes from here instead of from
     * 0.
     */
    private int cachedIndex = 0;

    private static final int RESOLUTION = 4096;

    public BezierInterpolator(float controlX1, float controlY1,
                              float controlX2, float controlY2) {
        controlPoint1.x = controlX1;
        controlPoint1.y = controlY1;
        controlPoint2.x = controlX2;
        controlPoint2.y = controlY2;
    }

    /**
     * One coordinate of the curve with fixed end values 0 and 1: 3(1-t)²t·start + 3(1-t)t²·end +
     * t³. For t=0.5, start=0.25, end=0.75 this gives 0.09375 + 0.28125 + 0.125 = 0.5.
     */
    public static double cubicBezier(double t, double start, double end) {
        double tempResult = 1.0 - t;
        return (3.0 * tempResult * tempResult * t * start) +
                (3.0 * tempResult * t * t * end) + (t * t * t);
    }

    @Override
    public float getInterpolation(float x) {
        if (x == 0f) {
            cachedIndex = 0;
        }

        // 计算贝塞尔曲线方程
        float percent = x;
        // If no sample reaches x, the loop ends with percent at the last sample, 4095/4096.
        for (int i = cachedIndex; i < RESOLUTION; i++) {
            percent = i * (1f / RESOLUTION);
            if (cubicBezier(percent, controlPoint1.x, controlPoint2.x) >= x) {
                cachedIndex = i;
                break;
            }
        }
        double value = cubicBezier(percent, controlPoint1.y, controlPoint2.y);

        if (x == 1f) {
            cachedIndex = 0;
            value = 1.d;
        }

        return (float) value;
    }

}
