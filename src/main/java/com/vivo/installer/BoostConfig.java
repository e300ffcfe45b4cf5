package com.vivo.installer;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * The install boost settings of this phone: which MTK framework it has and the perf-lock arguments
 * of its model (none known: a model without an entry gets no boost).
 */
public final class BoostConfig {
    private static final Map<String, int[]> MODEL_BOOST_CONFIGS = new HashMap<>();

    private BoostConfig() {
    }

    public static boolean isMtkProductModel() {
        return Build.HARDWARE != null && Build.HARDWARE.toLowerCase().startsWith("mt");
    }

    public static boolean isMtkNewBoostFramework() {
        try {
            Class.forName("com.mediatek.powerhalmgr.PowerHalMgrFactory");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static int[] getCurrentModelBoostConfig() {
        return MODEL_BOOST_CONFIGS.get(Build.MODEL);
    }
}
