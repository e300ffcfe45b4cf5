package com.vivo.magazine.classloader.util;

/**
 * Small arithmetic helpers of the lock-screen plug-in.
 */
public final class MathUtils {

    private MathUtils() {
    }

    /**
     * The remainder of a divided by n, never negative, for paging round a list of n items; 0 for an
     * empty list (the plug-in's list is empty until the service hands it one).
     */
    public static int mod(int a, int n) {
        return n == 0 ? 0 : Math.floorMod(a, n);
    }

    public static long abs(long value) {
        return Math.abs(value);
    }
}
