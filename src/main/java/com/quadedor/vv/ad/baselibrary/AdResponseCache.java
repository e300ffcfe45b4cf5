package com.quadedor.vv.ad.baselibrary;

import com.quadedor.vv.ad.model.AdsItem;
import com.vivo.adsdk.ads.immersive.IImmersiveAdResponseV2;

import java.util.HashMap;
import java.util.Map;

/**
 * The loaded immersive ad answers kept per ad (by its uuid), so an ad shown again is rendered
 * without a second request.
 */
public final class AdResponseCache {
    private static final AdResponseCache INSTANCE = new AdResponseCache();

    private final Map<String, IImmersiveAdResponseV2> responses = new HashMap<>();

    private AdResponseCache() {
    }

    public static AdResponseCache getInstance() {
        return INSTANCE;
    }

    /** The answer kept for the ad, or null. */
    public synchronized IImmersiveAdResponseV2 get(AdsItem adsItem) {
        if (adsItem == null || adsItem.adUuid == null) {
            return null;
        }
        return responses.get(adsItem.adUuid);
    }

    public synchronized void put(AdsItem adsItem, IImmersiveAdResponseV2 response) {
        if (adsItem == null || adsItem.adUuid == null || response == null) {
            return;
        }
        responses.put(adsItem.adUuid, response);
    }
}
