package com.vivo.adsdk.ads.natived;

import com.vivo.adsdk.ads.AdRequestParams;

/**
 * The request settings of a native (feed) ad: the media and position it is asked for.
 */
public class NativeAdSettings extends AdRequestParams {
    public NativeAdSettings(String mediaId, String positionId) {
        super(mediaId, positionId);
    }
}
