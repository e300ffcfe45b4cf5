/*
 * Small numeric helpers that clamp floats and ints into a range, take an absolute value and
 * compute a non-negative modulo.
 */
package com.vivo.base_library.utils;

import java.util.Random;

public abstract class MathUtils2 {

    private static final Random RANDOM = new Random();

    public static float clampFloat(float value, float min, float max) {
        // min is tested first, so with min > max a value below min returns min and a value above
        // max returns max. A NaN float fails both comparisons and is returned unchanged.
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }

        return value;
    }

    public static int clampInt(int value, int min, int max) {
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }

        return value;
    }

    public static float abs(float i) {
        // For -0f the test fails and -(-0f) returns 0f; NaN comes back as NaN.
        return i > 0 ? i : -i;
    }

    public static int floorMod(int value, int mod) {
        if (mod == 0) {
            return 0;
        }
        // Shifts Java's sign-following remainder into 0..mod-1 for a positive mod: -7 % 3 is -1,
        // plus 3 is 2, and 2 % 3 is 2. A zero mod returns 0 instead of throwing
        // ArithmeticException.
        return ((value % mod) + mod) % mod;
    }

}
