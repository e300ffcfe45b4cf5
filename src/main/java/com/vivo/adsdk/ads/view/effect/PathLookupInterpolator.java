/*
 * Maps an animation fraction to a progress value by sampling a Path once and then searching those
 * samples. The cubic constructor builds the curve from (0,0) to (1,1) and hands it to the Path
 * constructor. That constructor fills the parallel xValues and yValues tables. getInterpolation
 * then binary-searches xValues and blends linearly between two neighbouring samples.
 */
package com.vivo.adsdk.ads.view.effect;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

/**
 * An Interpolator which looks up values using a Path we trace out and interpolate along.
 * 一个插值器，使用我们跟踪并沿其插值的路径查找值。
 */
class PathLookupInterpolator implements Interpolator {

    PathLookupInterpolator(float cx1, float cy1, float cx2, float cy2) {
        this(createCubicPath(cx1, cy1, cx2, cy2));
    }

    /**
     * Both ends are fixed, so only the two control points shape the curve.
     */
    private static Path createCubicPath(float cx1, float cy1, float cx2, float cy2) {
        final Path path = new Path();
        path.moveTo(0, 0);
        path.cubicTo(cx1, cy1, cx2, cy2, 1f, 1f);
        return path;
    }

    PathLookupInterpolator(Path path) {
        final PathMeasure pathMeasure = new PathMeasure(path, false /* forceClosed */);
        final float pathLength = pathMeasure.getLength();

        // Sets a sample spacing of about 0.002 along the path. For example, a length of 1.5 gives
        // 751 points, and the +1 keeps the closing point so the last sample lands on the path's
        // end.
        final int numPoints = (int) (pathLength / 0.002f) + 1;
        xValues = new float[numPoints];
        yValues = new float[numPoints];

        final float[] position = new float[2];
        for (int i = 0; i < numPoints; ++i) {
            // Samples at equal arc-length steps; with numPoints of 1 this divides by zero, so the
            // path needs a length of at least 0.002.
            final float distance = (i * pathLength) / (numPoints - 1);
            pathMeasure.getPosTan(distance, position, null);
            xValues[i] = position[0];
            yValues[i] = position[1];
        }
    }

    @Override
    public float getInterpolation(float input) {
        if (input <= 0) {
            return 0;
        } else if (input >= 1) {
            return 1;
        }

        int startIndex = 0;
        int endIndex = xValues.length - 1;

        // Ends with adjacent indices that bracket input; this relies on xValues never decreasing
        // along the path.
        while (endIndex - startIndex > 1) {
            int midIndex = (startIndex + endIndex) / 2;

            if (input < xValues[midIndex]) {
                endIndex = midIndex;
            } else {
                startIndex = midIndex;
            }
        }

        float xRange = xValues[endIndex] - xValues[startIndex];
        // Two samples with the same x would make the division below divide by zero, so the start y
        // is returned instead.
        if (xRange == 0) {
            return yValues[startIndex];
        }

        float tInRange = input - xValues[startIndex];
        // For example, samples at x 0.40 and 0.42 with input 0.41 give a fraction of 0.5, the
        // midpoint of their y values.
        float fraction = tInRange / xRange;

        float startY = yValues[startIndex];
        float endY = yValues[endIndex];
        return startY + (fraction * (endY - startY));
    }

    private final float[] xValues;
    private final float[] yValues;
}
