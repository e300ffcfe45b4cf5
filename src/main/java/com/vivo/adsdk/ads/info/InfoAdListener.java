package com.vivo.adsdk.ads.info;

import com.vivo.adsdk.ads.BaseADListener;

/**
 * The media's callbacks for an info-flow ad: its response loaded, or no ad (onNoAD).
 */
public interface InfoAdListener extends BaseADListener {
    void onADLoaded(InfoAdResponse response);
}
