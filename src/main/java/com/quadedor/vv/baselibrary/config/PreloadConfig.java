package com.quadedor.vv.baselibrary.config;

/**
 * The preload settings of the double column, from the server's config; the defaults of
 * UgcSdkConfigOutput stand until a config is loaded.
 */
public final class PreloadConfig {

    private static final PreloadConfig INSTANCE = new PreloadConfig();

    private static final UgcSdkConfigOutput DEFAULTS = new UgcSdkConfigOutput();

    private PreloadConfig() {
    }

    public static PreloadConfig getInstance() {
        return INSTANCE;
    }

    private static UgcSdkConfigOutput config() {
        UgcSdkConfigOutput config = MagazineConfig.getInstance().config;
        return config != null ? config : DEFAULTS;
    }

    public boolean isPreloadEnabled() {
        return config().preloadSwitch == 1;
    }

    public long getPreloadIntervalMills() {
        return config().preloadIntervalMills;
    }

    public long getPreloadValidMills() {
        return config().preloadValidMills;
    }

    public long getPreloadExpireTime() {
        return config().preloadExpireTime;
    }
}
