package shape.corner;

import android.graphics.RectF;

import com.google.android.material.shape.ShapePath;

/** A base class for adding a corner to a shape path. */
public abstract class CornerTreatment {

    /**
     * Adds a single corner to the given path with the intended parameters
     *
     * @param shapePath The path to add the corner to
     * @param angle The angle at which to draw the corner.
     * @param interpolation The ratio at which to draw the corner.
     * @param radius The radius to curve by
     */
    public abstract void addCorner(
            ShapePath shapePath, float angle, float interpolation, float radius);

    /**
     * Same as {@link #addCorner(ShapePath, float, float, float)} but taking the bounds of the shape
     * the corner will be added to. This calls {@link #addCorner(ShapePath, float, float, float)}
     * with the radius given by the corner size for the bounds.
     *
     * @param shapePath The path to add the corner to
     * @param angle The angle at which to draw the corner.
     * @param interpolation The ratio at which to draw the corner.
     * @param bounds The bounds of the shape the corner will be added to.
     * @param size The corner size to return with {@link CornerSize#getCornerSize(RectF)}.
     */
    public void getCornerPath(
            ShapePath shapePath,
            float angle,
            float interpolation,
            RectF bounds,
            CornerSize size) {
        // The radius is computed from bounds at call time, so a relative size follows the current
        // shape height.
        addCorner(shapePath, angle, interpolation, size.getCornerSize(bounds));
    }
}
