package com.vivo.reportsdk;

/**
 * The exposure check's settings that ViewVisible reads when a tracker is made: how often the view
 * is looked at, how much of it must show, and how long it is watched.
 */
public class ExposureConfig {
    /** Milliseconds between two looks at the view. */
    public static int intervalTime = 100;
    /** Percent of the view's area that must be on screen to count as exposed. */
    public static int viewabilityArea = 50;
    /** Milliseconds a view is watched before its tracker gives up. */
    public static int trackerTimeout = 2 * 60 * 1000;
}
