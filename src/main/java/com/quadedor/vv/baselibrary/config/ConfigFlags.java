package com.quadedor.vv.baselibrary.config;

/**
 * Private constructor makes DEFAULT the only instance.
 */
public final class ConfigFlags {
    public static final ConfigFlags DEFAULT = new ConfigFlags();

    final String flagKey = "default_config_flag";
    public String label;

    public boolean enabled;

    private ConfigFlags() {
    }
}
