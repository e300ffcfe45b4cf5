package com.vivo.adsdk.ads.splash.hot;

import com.vivo.adsdk.ads.splash.SplashSettings;

/**
 * The settings of a hot splash ad (one shown when the app comes back to the front): the same as a
 * cold splash's.
 */
public class HotSplashADSettings extends SplashSettings {
    public HotSplashADSettings(String mediaId, String positionId) {
        super(mediaId, positionId);
    }
}
