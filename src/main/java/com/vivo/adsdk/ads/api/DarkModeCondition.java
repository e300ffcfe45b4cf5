package com.vivo.adsdk.ads.api;

/**
 * The media's answer to whether the ad views are drawn in dark mode.
 */
public interface DarkModeCondition {
    boolean isDarkMode();
}
