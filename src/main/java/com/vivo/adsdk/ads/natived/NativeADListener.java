package com.vivo.adsdk.ads.natived;

import com.vivo.adsdk.ads.BaseADListener;

/**
 * The media's callbacks for a native (feed) ad: the ad loaded, or no ad (onNoAD).
 */
public interface NativeADListener extends BaseADListener {
    void onADLoaded(ADResponse response);
}
