package utils;

import android.graphics.Path;
import android.graphics.PointF;

/**
 * Paths for path interpolators.
 */
public class PathUtils {
    private PathUtils() {
    }

    /** The cubic Bezier curve from (0, 0) to (1, 1) over the two control points. */
    public static Path buildPath(PointF control1, PointF control2) {
        Path path = new Path();
        path.moveTo(0f, 0f);
        path.cubicTo(control1.x, control1.y, control2.x, control2.y, 1f, 1f);
        return path;
    }
}
