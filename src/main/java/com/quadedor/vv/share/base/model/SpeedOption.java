/*
 * Option for a playback speed with a selected flag, plus a static list of five speeds ordered
 * fastest first, from 2.0 down to 0.5.
 */
package com.quadedor.vv.share.base.model;

import java.util.ArrayList;
import java.util.List;

public final class SpeedOption {
    private static List<Float> speeds = new ArrayList<>(5);
    public float speed;
    public boolean selected;

    static {
        speeds.add(Float.valueOf(2.0f));
        speeds.add(Float.valueOf(1.5f));
        speeds.add(Float.valueOf(1.25f));
        speeds.add(Float.valueOf(1.0f));
        speeds.add(Float.valueOf(0.5f));
    }

    /**
     * Returns the shared static list itself, so any change by a caller is seen by every other
     * caller.
     */
    public static List<Float> getSpeeds() {
        return speeds;
    }
}
