package com.quadedor.vv.online;

/**
 * Names of the bundled resources the ugc widgets play.
 */
public final class UgcResourceConfig {
    private static final UgcResourceConfig INSTANCE = new UgcResourceConfig();

    private UgcResourceConfig() {
    }

    public static UgcResourceConfig getInstance() {
        return INSTANCE;
    }

    /** The Lottie asset the collect button plays when a collection is stored. */
    public String getCollectAnimJson() {
        return "ugc_collect_anim.json";
    }
}
