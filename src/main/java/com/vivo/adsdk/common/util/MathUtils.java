/*
 * Both overloads compare with a strict less-than against an absolute tolerance, so values exactly
 * epsilon apart count as unequal; the two-argument forms use 0.000001.
 */
package com.vivo.adsdk.common.util;

/**
 * 浮点数的近似相等比较。
 */
public class MathUtils {
    private static final float FLOAT_EPSILON = 0.000001f;

    public static boolean doubleEquals(double a, double b) {
        return doubleEquals(a, b, FLOAT_EPSILON);
    }

    public static boolean doubleEquals(double a, double b, double epsilon) {
        return Math.abs(a - b) < epsilon;
    }

    public static boolean floatEquals(float a, float b) {
        return Math.abs(a - b) < FLOAT_EPSILON;
    }
}
