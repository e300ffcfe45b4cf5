/*
 * Four process-wide boolean flags, all false when the class loads. flagA changes only through
 * setFlagA; setFlagC sets flagD when TrafficSaveManager allows playback and flagC otherwise.
 */
package com.quadedor.vv.player;

/**
 * 四项标志
 */
public abstract class PlayerFlags {
    /**
     * 标志位A
     */
    private static boolean flagA = false;

    /**
     * 标志位B
     */
    public static boolean flagB = false;

    /**
     * 标志位C
     */
    public static boolean flagC = false;

    /**
     * 标志位D
     */
    public static boolean flagD = false;


    public static void setFlagA() {
        flagA = true;
    }

    public static boolean isFlagA() {
        return flagA;
    }

    public static void setFlagC() {
        // With no switch callback installed, isPlaybackAllowed returns false, so flagC is the one
        // set.
        if (TrafficSaveManager.getInstance().isPlaybackAllowed()) {
            flagD = true;
        } else {
            flagC = true;
        }
    }

    public static boolean isFlagD() {
        return false;
    }
}
