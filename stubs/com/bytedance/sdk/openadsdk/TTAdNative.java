package com.bytedance.sdk.openadsdk;

import java.util.List;

/*
 * Stand-in for the Pangle (TT) ad SDK, another company's ad service that this build does not
 * have: only the members the app calls. No ad is ever served: a load answers with an error.
 */
public class TTAdNative {
    /** The stand-in's answer to every load: no ad. */
    public static final int ERROR_NO_AD = 20001;

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public void loadNativeAd(AdSlot adSlot, NativeAdListener listener) {
        if (listener != null) {
            listener.onError(ERROR_NO_AD, "no ad for " + (adSlot == null ? null : adSlot.getCodeId()));
        }
    }

    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        if (listener != null) {
            listener.onError(ERROR_NO_AD, "no ad for " + (adSlot == null ? null : adSlot.getCodeId()));
        }
    }

    public void loadStream(AdSlot adSlot, FeedAdListener listener) {
        loadFeedAd(adSlot, listener);
    }

    public void loadDrawFeedAd(AdSlot adSlot, DrawFeedAdListener listener) {
        if (listener != null) {
            listener.onError(ERROR_NO_AD, "no ad for " + (adSlot == null ? null : adSlot.getCodeId()));
        }
    }
}
