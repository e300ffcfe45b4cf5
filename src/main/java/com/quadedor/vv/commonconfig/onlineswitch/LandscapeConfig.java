/*
 * Eagerly created singleton whose public landscape flag is read once from stored preferences when
 * the class initializes, defaulting to true when nothing is stored.
 */
package com.quadedor.vv.commonconfig.onlineswitch;

import com.quadedor.vv.baselibrary.utils.SpUtils;

public final class LandscapeConfig {
    public boolean landscapeEnabled;
    private static final LandscapeConfig instance = new LandscapeConfig();

    private LandscapeConfig() {
        this.landscapeEnabled = SpUtils.getBoolean("landscape_config", true);
    }

    public static LandscapeConfig getInstance() {
        return instance;
    }
}
