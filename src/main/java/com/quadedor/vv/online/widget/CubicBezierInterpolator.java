package com.quadedor.vv.online.widget;

import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * The curve starts at (0,0) and ends at (1,1). The x control values are searched for the input,
 * and the matching y is returned.
 */
public final class CubicBezierInterpolator implements Interpolator {
    private int searchIndex = 0;
    private final PointF controlPoint1 = new PointF();
    private final PointF controlPoint2 = new PointF();

    /**
     * Instantiates a new Cubic bezier interpolator.
     *
     * @param x1 the x1
     * @param y1 the y1
     * @param x2 the x2
     * @param y2 the y2
     */
    public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        this.controlPoint1.x = x1;
        this.controlPoint1.y = y1;

        this.controlPoint2.x = x2;
        this.controlPoint2.y = y2;
    }

    private static double bezierCoordinate(double time, double point1, double point2) {
        double inverse = 1.0 - time;
        double timeSquared = time * time;

        return inverse * inverse * 3.0 * time * point1 + inverse * 3.0 * timeSquared * point2
            + timeSquared * time;
    }

    @Override
    public final float getInterpolation(float input) {
        if (input == 0.0f) {
            this.searchIndex = 0;
        }

        // The search resumes from the last index, and restarts from 0 when the input has gone
        // below the previous sample. The index is reset when the input is 0 or 1.
        int index = searchIndex;
        if (index > 0 && bezierCoordinate((index - 1) * 2.44140625E-4f, controlPoint1.x,
            controlPoint2.x) >= input) {
            index = 0;
        }
        double value;

        float time;
        for (time = input; index < 4096; ++index) {
            // 2.44140625E-4 is 1/4096, so time steps through [0,1) in 4096 samples.
            time = index * 2.44140625E-4f;
            value = bezierCoordinate(time, controlPoint1.x, controlPoint2.x);
            if (value >= input) {
                searchIndex = index;
                break;
            }
        }

        // If no sample reaches the input, time stays at its last sample, 4095/4096.
        value = bezierCoordinate(time, controlPoint1.y, controlPoint2.y);
        if (input == 1.0f) {
            searchIndex = 0;
            value = 1.0;
        }

        return (float) value;
    }
}
