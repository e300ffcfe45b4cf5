package vibrancy;

import android.graphics.Path;
import android.graphics.PathMeasure;

import java.util.ArrayList;

/**
 * Samples a path into polylines for a mesh builder: one array of x, y pairs for each contour, with
 * a point every STEP pixels along it and one at its end.
 */
public final class PathPointsUtil {
    private static final float STEP = 2f;

    private PathPointsUtil() {
    }

    public static ArrayList<Float[]> extractPoints(Path path) {
        ArrayList<Float[]> polylines = new ArrayList<>();
        PathMeasure measure = new PathMeasure(path, false);
        float[] pos = new float[2];
        do {
            float length = measure.getLength();
            if (length <= 0) {
                continue;
            }
            int count = (int) Math.ceil(length / STEP) + 1;
            Float[] points = new Float[count * 2];
            for (int i = 0; i < count; i++) {
                measure.getPosTan(Math.min(i * STEP, length), pos, null);
                points[2 * i] = pos[0];
                points[2 * i + 1] = pos[1];
            }
            polylines.add(points);
        } while (measure.nextContour());
        return polylines;
    }
}
