/*
 * Holds a circular arc as a center, radius, start angle and sweep angle in public mutable fields,
 * with no drawing or validation of its own.
 */
package shape;

public class ArcShape {
    public float centerX;
    public float centerY;
    public float radius;
    public int startAngle;
    public int sweepAngle;

    public ArcShape(float centerX, float centerY, float radius, int startAngle, int sweepAngle) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    /**
     * Leaves sweepAngle at 0, an arc with no extent until the field is set.
     */
    public ArcShape(float centerX, float centerY, float radius, int startAngle) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.startAngle = startAngle;
        this.sweepAngle = 0;
    }
}
