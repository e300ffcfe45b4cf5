/*
 * Static helpers: scaleBySqrt returns 2·√factor·value (value 3, factor 4 gives 12); identity
 * echoes its argument.
 */
package app.math;

/**
 * 数学计算辅助类
 */
public abstract class SpringMath {
    public static double scaleBySqrt(double value, double factor) {
        return (Math.sqrt(factor) * 2.0d) * value;
    }

    public static double identity(double identity) {
        return identity;
    }
}
