package com.vivo.reportsdk;

/**
 * Time helper of the exposure tracker.
 */
public class Utility {
    /** The current time in milliseconds, the unit of ExposureConfig's durations. */
    public static long currentUnixTimestamp() {
        return System.currentTimeMillis();
    }
}
