package com.kwad.sdk.api;

import java.util.List;

/*
 * Stand-in for the Kuaishou ad SDK, another company's ad service that this build does not
 * have: only the members the app calls. No ad is ever served: a load answers with "no ad".
 */
public class KsLoadManager {
    /** The stand-in's answer to every load: no ad. */
    public static final int ERROR_NO_AD = 40003;

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        if (listener != null) {
            listener.onError(ERROR_NO_AD, "no ad for " + scene.getPosId());
        }
    }
}
