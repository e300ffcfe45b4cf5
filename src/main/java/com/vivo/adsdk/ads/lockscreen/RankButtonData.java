/*
 * Rank button title, logo path and its H5 and deep-link targets.
 */
package com.vivo.adsdk.ads.lockscreen;

public interface RankButtonData {
    String getTitle();
    String getLogoPath();
    String getH5Url();
    String getDeepLink();
}
