/*
 * Builds continuous-curvature rounded-rectangle paths and uses them to draw, to clip, or as a
 * view's outline. Every path goes through getG2RoundRectPath, which takes one radius per corner,
 * clockwise from the top left. The boolean overloads first turn each switched-off corner into
 * radius 0 through getRoundRectRadiiCW. The two support checks read a system property and the
 * size, but the path builders here never call them, so callers check before choosing these
 * corners.
 */
package com.torviria.core.utils;

import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Corners with continuous curvature (G2): each corner starts further along its edges than a
 * circular arc would and bends in one smooth cubic, so the edge flows into the curve. The phone
 * says whether its screens use them; where it does not, callers keep their circular corners.
 */
public class G2CornerUtil {
    // how much further than the radius a G2 corner starts, and where its control points sit
    private static final float EXTEND = 1.28f;
    private static final float HANDLE = 0.6f;

    public static boolean isSystemG2Support() {
        // false is the fallback passed for when the property gives no value.
        return VSystemPropertiesUtils.get("persist.vivo.g2_corner.support", false);
    }

    public static boolean isAlgorithmG2Support(float width, float height, float radius) {
        // Example: radius 10 on a 30 by 40 rectangle extends to 12.8, and 25.6 <= 30 gives true;
        // radius 12 gives 30.72 > 30, so false.
        return isSystemG2Support() && width > 0 && height > 0 && radius > 0
                && radius * EXTEND * 2 <= Math.min(width, height);
    }

    public static float[] getRoundRectRadiiCW(float radius, boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        // The index order must match getG2RoundRectPath: 0 top left, 1 top right, 2 bottom right,
        // 3 bottom left. A radius of 0 makes that cubic collapse onto the corner point, giving a
        // sharp corner.
        return new float[]{topLeft ? radius : 0, topRight ? radius : 0, bottomRight ? radius : 0, bottomLeft ? radius : 0};
    }

    public static Path getG2RoundConerPath(float width, float height, float radius) {
        return getG2RoundConerPath(0, 0, width, height, radius);
    }

    public static Path getG2RoundConerPath(float left, float top, float right, float bottom, float radius) {
        // A null path means each call allocates a new Path.
        return getG2RoundConerPath(null, left, top, right, bottom, radius, true, true, true, true);
    }

    public static Path getG2RoundConerPath(Path path, float left, float top, float right, float bottom, float radius,
                                           boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        // The argument order here is bottomRight before bottomLeft, and G2PathCache relies on it.
        return getG2RoundRectPath(path, left, top, right, bottom, getRoundRectRadiiCW(radius, topLeft, topRight, bottomRight, bottomLeft));
    }

    /** A rectangle whose corners, clockwise from the top left, have the given radii. */
    private static Path getG2RoundRectPath(Path path, float left, float top, float right, float bottom, float[] radii) {
        // A reused path is reset so its earlier contours do not stay in the result.
        Path p = path == null ? new Path() : path;
        p.reset();
        // Half the shorter side caps each corner, so two corners on that side can at most meet at
        // its midpoint.
        float max = Math.min(right - left, bottom - top) / 2;
        float[] e = new float[4];
        for (int i = 0; i < 4; i++) {
            // Example: radius 20 extends to 25.6, but on a 40-high rectangle max is 20, so e
            // becomes 20.
            e[i] = Math.min(radii[i] * EXTEND, max);
        }
        p.moveTo(left + e[0], top);
        p.lineTo(right - e[1], top);
        // Both control points sit 0.4 of e back from the corner, one on each edge, so the curve
        // leaves and joins the straight edges tangentially; e = 25.6 puts them 10.24 from the
        // corner.
        p.cubicTo(right - e[1] * (1 - HANDLE), top, right, top + e[1] * (1 - HANDLE), right, top + e[1]);
        p.lineTo(right, bottom - e[2]);
        p.cubicTo(right, bottom - e[2] * (1 - HANDLE), right - e[2] * (1 - HANDLE), bottom, right - e[2], bottom);
        p.lineTo(left + e[3], bottom);
        p.cubicTo(left + e[3] * (1 - HANDLE), bottom, left, bottom - e[3] * (1 - HANDLE), left, bottom - e[3]);
        p.lineTo(left, top + e[0]);
        // The last corner ends on the start point, so close adds no extra segment.
        p.cubicTo(left, top + e[0] * (1 - HANDLE), left + e[0] * (1 - HANDLE), top, left + e[0], top);
        p.close();
        return p;
    }

    public static void canvasDrawG2RoundRect(Canvas canvas, float left, float top, float right, float bottom, float rx, float ry, Paint paint) {
        // The shape has one radius per corner, so the smaller of rx and ry is used.
        canvas.drawPath(getG2RoundConerPath(left, top, right, bottom, Math.min(rx, ry)), paint);
    }

    public static void canvasDrawG2RoundRectRadii(Canvas canvas, float left, float top, float right, float bottom, float[] radii, Paint paint) {
        // radii must hold at least four values, clockwise from the top left.
        canvas.drawPath(getG2RoundRectPath(null, left, top, right, bottom, radii), paint);
    }

    public static void canvasClipG2Path(Canvas canvas, Path path, View view) {
        if (canvas != null && path != null) {
            canvas.clipPath(path);
        }
    }

    public static boolean setOutLineG2RoundRect(Outline outline, int left, int top, int right, int bottom, float radius, View view) {
        // Empty or inverted bounds return false and leave the outline untouched.
        if (outline == null || right <= left || bottom <= top) {
            return false;
        }
        outline.setPath(getG2RoundConerPath(left, top, right, bottom, radius));
        return true;
    }

    public static void setViewOutLineG2RoundRect(View view, final float radius) {
        setViewG2Corner(view, radius, true, true, true, true);
    }

    public static void setViewG2Corner(View view, final float radius, final boolean topLeft, final boolean topRight,
                                       final boolean bottomRight, final boolean bottomLeft) {
        if (view == null) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The path is rebuilt from the view's current size each time the outline is
                // queried, so it follows layout changes.
                outline.setPath(getG2RoundConerPath(null, 0, 0, v.getWidth(), v.getHeight(), radius,
                        topLeft, topRight, bottomRight, bottomLeft));
            }
        });
        // Clipping to the outline cuts the content to the same corners as the outline.
        view.setClipToOutline(true);
    }
}
