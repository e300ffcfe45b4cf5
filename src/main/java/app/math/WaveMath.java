/*
 * Static formula helpers; computeScaledRoot also stores each result in the shared static
 * lastValue, overwritten by every call.
 */
package app.math;

/**
 * 数学计算辅助类
 */
public abstract class WaveMath {
    public static double lastValue;

    public static double computeScaledRoot(double value, double factor) {
        double scaled = (Math.sqrt(value) * factor) / 2.2d;
        lastValue = scaled;
        return scaled;
    }

    public static double computeEnergyTerm(double value, double offset) {
        double offsetSquared = offset * offset;
        // Returns 0 unless value exceeds offset squared, so the square root never gets a negative
        // argument.
        if (value > offsetSquared) {
            return ((Math.sqrt(value - offsetSquared) / 6.283185307179586d) / 2.5d);
        }
        return 0.0d;
    }
}
