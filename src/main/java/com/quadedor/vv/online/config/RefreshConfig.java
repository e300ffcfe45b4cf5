package com.quadedor.vv.online.config;

/**
 * How long the main feed stays as it is before it refreshes itself on coming back. No config
 * gives the feed an interval of its own, so it is the hour the feed waits when its refresh
 * switch is on.
 */
public class RefreshConfig {
    private static final long AUTO_REFRESH_INTERVAL = 60 * 60 * 1000L;

    public static long getAutoRefreshInterval() {
        return AUTO_REFRESH_INTERVAL;
    }
}
