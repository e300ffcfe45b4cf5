/*
 * Exposes one static switch that starts true; nothing in the class changes it.
 */
package com.quadedor.vv.baselibrary.utils;

public abstract class FeatureFlags {
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }
}
