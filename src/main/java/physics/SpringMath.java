package physics;

/**
 * Converts a spring's stiffness and damping ratio into the tension and friction the spring
 * scroller takes (a unit mass: tension is the stiffness, friction is 2 * ratio * sqrt(tension)).
 */
public final class SpringMath {
    private SpringMath() {
    }

    public static double stiffnessToTension(double stiffness) {
        return stiffness;
    }

    public static double dampingRatioToFriction(double dampingRatio, double tension) {
        return 2.0d * dampingRatio * Math.sqrt(tension);
    }
}
