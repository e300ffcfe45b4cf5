package com.vivo.magazine.classloader.util;

/**
 * Small arithmetic helpers of the lock-screen plug-in.
 */
public final class MathUtils {

    private MathUtils() {
    }

    /** The remainder of a divided by n, never negative, for paging round a list of n items. */
    public static int mod(int a, int n) {
        return Math.floorMod(a, n);
    }

    public static long abs(long value) {
        return Math.abs(value);
    }
}
