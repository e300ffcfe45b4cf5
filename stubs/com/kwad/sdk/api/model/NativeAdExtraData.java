package com.kwad.sdk.api.model;

/*
 * Stand-in for the Kuaishou ad SDK, another company's ad service that this build does not
 * have: only the members the app calls. No ad is ever served: a load answers with "no ad".
 */
public class NativeAdExtraData {
    public NativeAdExtraData setShowLiveStatus(int showLiveStatus) {
        return this;
    }

    public NativeAdExtraData setShowLiveStyle(int showLiveStyle) {
        return this;
    }
}
