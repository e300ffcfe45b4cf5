/*
 * Builds easing curves for animations: three fixed cubic interpolators, and createInterpolator,
 * which wraps createBezierPath's output in a PathInterpolator. With exactly two middle points, the
 * path is a native cubic from (0,0) to (1,1). Any other count is framed by those endpoints,
 * sampled by sampleBezierCurve through the recursive bezierX and bezierY helpers, and joined as a
 * polyline.
 */
package com.vivo.base_library.utils;

import android.graphics.Path;
import android.graphics.PointF;
import android.view.animation.PathInterpolator;

import java.util.ArrayList;

public abstract class BezierUtils {

    /**
     * Each four-float PathInterpolator is a cubic from (0,0) to (1,1) whose middle control points
     * are (x1, y1) and (x2, y2).
     */
    public static PathInterpolator easeInOut = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
    public static PathInterpolator easeOutSoft = new PathInterpolator(0.33f, 0f, 0.25f, 1f);

    public static PathInterpolator easeOutStrong = new PathInterpolator(0.2f, 0.15f, 0f, 1f);

    /**
     * 生成一堆插值点
     */
    private static ArrayList sampleBezierCurve(ArrayList controlPoints) {
        ArrayList points = new ArrayList();
        // The curve degree is one less than the number of points, so the framed list of two points
        // plus the middle points sets it.
        int n = controlPoints.size() - 1;
        // t advances in float steps of 1/600, giving about 600 samples. Accumulated float error
        // can leave the last sample just below t = 1, and the caller's closing lineTo(1, 1) still
        // lands the path on the endpoint.
        float step = 1.0f / 600.0f; // 采样步长
        for (float t = 0; t <= 1.0f; t += step) {
            float x = bezierX(n, 0, t, controlPoints);
            float y = bezierY(n, 0, t, controlPoints);
            points.add(new PointF(x, y));
        }
        return points;
    }


    /**
     * 创建贝塞尔曲线路径
     * controlPoints 为中间控制点，起点(0, 0)与终点(1, 1)固定
     */
    public static Path createBezierPath(PointF[] controlPoints) {
        Path path = new Path();
        if (controlPoints == null) {
            return path;
        }

        // 如果只有两个控制点，直接使用贝塞尔曲线
        if (controlPoints.length == 2) {
            path.moveTo(0, 0); // 固定起点
            PointF p1 = controlPoints[0];
            PointF p2 = controlPoints[1];
            // 创建三次贝塞尔曲线，起点和终点固定
            float x1 = p1.x;         // 第一个控制点的x
            float y1 = p1.y;         // 第一个控制点的y
            float x2 = p2.x;         // 第二个控制点的x
            float y2 = p2.y;         // 第二个控制点的y
            float endX = 1;          // 终点x坐标固定为1
            float endY = 1;          // 终点y坐标固定为1

            // 绘制三次贝塞尔曲线
            path.cubicTo(x1, y1, x2, y2, endX, endY);
        } else {
            // 对于更复杂的情况，使用分段折线拟合来生成路径
            // 首先，生成一堆插值点
            ArrayList points = new ArrayList();
            // This branch handles zero, one, or three or more middle points. Zero gives a straight
            // line (degree 1), one gives a quadratic, and each extra point raises the degree by
            // one.
            points.add(new PointF(0, 0)); // 固定起点
            for (PointF p : controlPoints) {
                points.add(p);
            }
            points.add(new PointF(1, 1)); // 固定终点

            // 使用插值点生成分段折线来拟合曲线
            ArrayList<PointF> curvePoints = sampleBezierCurve(points);
            path.reset(); // 清空路径
            path.moveTo(0, 0); // 固定起点
            for (PointF point : curvePoints) {
                path.lineTo(point.x, point.y);
            }
            // 最后连接到固定的终点
            path.lineTo(1, 1);
        }
        return path;
    }

    // 以下是辅助方法

    private static float bezierX(int n, int index, float t, ArrayList controlPoints) {
        // De Casteljau recursion: degree n at t blends the degree n-1 results starting at index
        // and at index+1, so each sample costs about 2^n calls. Example: n = 1, t = 0.5, p0 =
        // (0,0), p1 = (1,1) gives 0.5.
        if (n == 1) {
            PointF p0 = (PointF) controlPoints.get(index);
            PointF p1 = (PointF) controlPoints.get(index + 1);
            return (1 - t) * p0.x + t * p1.x;
        } else {
            return (1 - t) * bezierX(n - 1, index, t, controlPoints) + t * bezierX(n - 1, index + 1, t, controlPoints);
        }
    }

    private static float bezierY(int n, int index, float t, ArrayList controlPoints) {
        if (n == 1) {
            PointF p0 = (PointF) controlPoints.get(index);
            PointF p1 = (PointF) controlPoints.get(index + 1);
            return (1 - t) * p0.y + t * p1.y;
        } else {
            return (1 - t) * bezierY(n - 1, index, t, controlPoints) + t * bezierY(n - 1, index + 1, t, controlPoints);
        }
    }


    /**
     * PathInterpolator throws IllegalArgumentException if the path does not start at (0,0), does
     * not end at (1,1), or doubles back in x, so the control points must keep the curve moving
     * rightward.
     */
    public static PathInterpolator createInterpolator(PointF[] controlPoints) {
        return new PathInterpolator(createBezierPath(controlPoints));
    }
}
