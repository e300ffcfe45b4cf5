/*
 * Builds one concrete feed loader from the configured DSP id and ad type, and exposes refresh to
 * start a load on it. All checks happen in the constructor. A null listener aborts silently, while
 * a null context or config is reported to the listener as an error. An unknown DSP id builds no
 * loader, and refresh then does nothing.
 */
package com.vivo.biddingsdk.third.feed;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.util.VADLog;

import config.AdConfig;
import app.ads3.AdError2;
import ads.feed.loader.DrawFeedAdLoader;
import ads.feed.loader.FeedAdLoader;
import ads.feed.loader.NativeAdLoader;
import ads.feed.loader.StreamAdLoader;
import app.ads2.BaseFeedLoader;
import app.ads2.GdtFeedLoader;
import app.ads2.KsFeedLoader;

public class ThirdNativeAdLoader {



    private static final String TAG = "ThirdNativeAd";

    /**
     * Stays null when construction aborted or the DSP id matched none of the three handled ids.
     */
    private BaseFeedLoader loader;

    public ThirdNativeAdLoader(Context context, AdConfig configura, ThirdFeedAdListener thirdFeedAdListener, String traceId) {
        if (null == thirdFeedAdListener) {
            VADLog.i(TAG, "thirdFeedAdListener is null");
            return;
        }

        if (null == context) {
            // Codes -101 and -102 tell a bad context apart from a bad config; either way the
            // constructor returns before any loader is built.
            thirdFeedAdListener.onAdError(new AdError2(-101, "上下文context不合法"));
            return;
        }
        if (null == configura) {
            thirdFeedAdListener.onAdError(new AdError2(-102, "聚合广告加载入参不合法"));
            return;
        }
        String dspId = configura.getDspId();

        if (TextUtils.equals(dspId, "40001")) {
            // pick the loader by the configured ad type
            switch (configura.getAdType()) {
                case 1:
                    loader = new StreamAdLoader(context, configura, thirdFeedAdListener, traceId);
                    break;
                case 6:
                    loader = new NativeAdLoader(context, configura, thirdFeedAdListener, traceId);
                    break;
                case 9:
                    loader = new DrawFeedAdLoader(context, configura, thirdFeedAdListener, traceId);
                    break;
                // Any ad type other than 1, 6 or 9, for example 3, falls back to the generic feed
                // loader.
                default:
                    loader = new FeedAdLoader(context, configura, thirdFeedAdListener, traceId);
                    break;
            }
        } else if (TextUtils.equals(dspId, "40002")) {
            loader = new GdtFeedLoader(context, configura, thirdFeedAdListener, traceId);
        } else if (TextUtils.equals(dspId, "40003")) {
            loader = new KsFeedLoader(context, configura, thirdFeedAdListener, traceId);
        } else {
            VADLog.d(TAG, "dspId is error");
        }

    }

    /**
     * Starts a load on the chosen loader and then asks the SDK to refresh its media config; it
     * does nothing at all when no loader was built.
     */
    public void refresh() {
        if (null != this.loader) {
            loader.loadAd();
            VivoADSDKImp.getInstance().tryToRefreshMediaConfig();
        }
    }
}
