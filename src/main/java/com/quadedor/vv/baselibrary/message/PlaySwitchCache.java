package com.quadedor.vv.baselibrary.message;

/**
 * Play switches read once from preferences and kept for the process; null until first read.
 */
public final class PlaySwitchCache {
    public static Boolean saveTrafficSwitch;

    private PlaySwitchCache() {
    }
}
