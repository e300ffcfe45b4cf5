/*
 * Draws a corner as an arc on a ShapePath.
 */
package shape.corner;

import com.google.android.material.shape.ShapePath;

public class RoundedCornerTreatment extends CornerTreatment {

    float arcFactor = -1f;

    @Override
    public void addCorner(ShapePath shapePath, float startAngle,
            float endAngle, float radius) {
        shapePath.reset(0, radius * endAngle, 180, 180 - startAngle);
        // E.g. radius 10 and endAngle 0.5 give a 10-unit arc box.
        final float width = 2 * radius * endAngle;
        shapePath.addArc(0, 0, width, 2 * radius * endAngle, 180, startAngle);
    }
}
