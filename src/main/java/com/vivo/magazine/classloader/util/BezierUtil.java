/*
 * Samples a Bezier curve from (0,0) through the given control points to an end point, then
 * flattens it into a polyline Path for use as an interpolator. Each sample comes from recursive de
 * Casteljau evaluation at steps of 1/600 in t.
 */
package com.vivo.magazine.classloader.util;

import android.graphics.Path;
import android.graphics.PointF;
import android.view.animation.PathInterpolator;

import java.util.ArrayList;

public class BezierUtil {
    /**
     * Number of t steps. Adding 1/600 in float can stop just short of t = 1, which the final
     * lineTo covers.
     */
    private static final int FRAME = 600;

    /**
     * get Bezier path
     *
     * @param humpHeight 中间控制点
     * @return Bezier Path
     */
    public static Path buildPath(final PointF[] humpHeight) {
        ArrayList<PointF> bezierPoints = new ArrayList<>();
        Path pathBezier = new Path();
        PointF start = new PointF(0, 0);
        bezierPoints.add(start);
        for (PointF bezierPointF : humpHeight) {
            bezierPoints.add(bezierPointF);
        }
        bezierPoints.add(new PointF(1, 1));
        bezierPoints = buildBezierPoints(bezierPoints);

        pathBezier.reset();
        pathBezier.moveTo(0, 0);

        for (PointF bezier : bezierPoints) {
            pathBezier.lineTo(bezier.x, bezier.y);
        }
        // Ends the path exactly at (1,1), as PathInterpolator requires a path from (0,0) to (1,1).
        pathBezier.lineTo(1, 1);

        return pathBezier;
    }

    /**
     * The curve is evaluated toward end, but the path still finishes at (1,1). Unless end is
     * (1,1), the last sample joins it with a straight segment.
     */
    public static Path buildPath(final PointF[] humpHeight, PointF end) {
        ArrayList<PointF> bezierPoints = new ArrayList<>();
        Path pathBezier = new Path();
        PointF start = new PointF(0, 0);
        bezierPoints.add(start);
        for (PointF bezierPointF : humpHeight) {
            bezierPoints.add(bezierPointF);
        }
        bezierPoints.add(end);
        bezierPoints = buildBezierPoints(bezierPoints);

        pathBezier.reset();
        pathBezier.moveTo(0, 0);

        for (PointF bezier : bezierPoints) {
            pathBezier.lineTo(bezier.x, bezier.y);
        }
        pathBezier.lineTo(1, 1);

        return pathBezier;
    }

    private static ArrayList<PointF> buildBezierPoints(ArrayList<PointF> dataPoints) {
        ArrayList<PointF> bezierPoints = new ArrayList<>();

        float t = 0;
        float tp = 1.f / FRAME;

        // n is the curve degree. With one control point, the list holds three points and n is 2, a
        // quadratic curve. With no control points, n is 1 and the curve is the straight diagonal.
        int n = dataPoints.size() - 1;
        while (t <= 1) {
            float xs = deCasteljauX(n, 0, t, dataPoints);
            float ys = deCasteljauY(n, 0, t, dataPoints);
            bezierPoints.add(new PointF(xs, ys));

            t += tp;
        }

        return bezierPoints;
    }

    /**
     * Level k blends the two level k-1 results for points i and i+1, and k = 1 interpolates
     * directly. Example: x values 0, 0.5, 1 at t = 0.5 give 0.25 and 0.75, then 0.5. Each level
     * doubles the calls, so one sample costs about 2^n evaluations.
     */
    private static float deCasteljauX(int k, int i, float t, ArrayList<PointF> points) {
        return k == 1 ? (1 - t) * points.get(i).x + t * points.get(i + 1).x
                : (1 - t) * deCasteljauX(k - 1, i, t, points) + t * deCasteljauX(k - 1, i + 1, t, points);
    }

    private static float deCasteljauY(int k, int i, float t, ArrayList<PointF> points) {
        return k == 1 ? (1 - t) * points.get(i).y + t * points.get(i + 1).y
                : (1 - t) * deCasteljauY(k - 1, i, t, points) + t * deCasteljauY(k - 1, i + 1, t, points);
    }

    /**
     * Uses the (0,0)-to-(1,1) overload, so the resulting path always meets PathInterpolator's
     * endpoint rule.
     */
    public static PathInterpolator getBizerPathInterpolator(PointF[] points) {
        return new PathInterpolator(buildPath(points));
    }
}
