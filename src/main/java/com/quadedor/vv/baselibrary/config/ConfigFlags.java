package com.quadedor.vv.baselibrary.config;

/**
 * Private constructor makes DEFAULT the only instance.
 */
public final class ConfigFlags {
    public static final ConfigFlags DEFAULT = new ConfigFlags();

    final String flagKey = "default_config_flag";
    public String label;

    public boolean enabled;

    /** The type the host's user-behaviour callback is given with the user's slides under this flag. */
    public int behaviorType;

    private ConfigFlags() {
    }

    /** The host hears the user's slides under this flag only while the flag is on. */
    public boolean isCallbackEnabled() {
        return enabled;
    }

    public int getBehaviorType() {
        return behaviorType;
    }
}
