/*
 * Requests one native feed ad through NativeUnifiedAD for the placement described by an AdConfig.
 * The SDK object is built once, in the constructor, from the config's code id and load parameter.
 * loadAd then consults the shared AdBidCache unless preloading is skipped, reports a material
 * request through BiddingReporter, and asks the SDK for one ad. Exceptions inside loadAd are
 * caught and logged, not thrown.
 */
package app.ads2;

import android.content.Context;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.biddingsdk.third.feed.ThirdFeedAdListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.bridge.AdBidCache;
import app.welrilia.BiddingReporter;
import config.AdConfig;

/**
 * 广点通信息流广告加载器
 */
public class GdtFeedLoader extends BaseFeedLoader {
    private static final String TAG = "b";

    private final AdConfig adParams;
    private final ThirdFeedAdListener listener;
    private final NativeUnifiedAD nativeAd;
    private String extraData;

    public GdtFeedLoader(Context context, AdConfig adParams, ThirdFeedAdListener listener,
            String extraData) {
        this.adParams = adParams;
        this.listener = listener;
        this.extraData = extraData;
        // A null config still gets an SDK object, built with empty strings, and loadAd stops at
        // its own null check before that object is used.
        this.nativeAd = new NativeUnifiedAD(context,
                adParams != null ? adParams.getCodeId() : "",
                new NativeADUnifiedListener() {
                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> list) {
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                    }
                }, adParams != null ? adParams.getLoadParam() : "");
    }

    @Override
    public void loadAd() {
        try {
            if (adParams == null) {
                VADLog.e(TAG, "loadFeedAd() mThirdAdParams == null");
                return;
            }
            if (!adParams.isSkipPreload()) {
                AdBidCache.getInstance().getPreloadAd(adParams.getCodeId(), adParams.getPreloadKey());
            }
            if (nativeAd != null) {
                Map<String, String> params = new HashMap<>();
                // Concatenating with empty text turns a null load parameter or code id into the
                // text "null" instead of a null map value.
                params.put("loadParam", "" + adParams.getLoadParam());
                params.put("pstUuid", "" + adParams.getCodeId());
                BiddingReporter.reportMaterialRequest(3, adParams, params);
                // The request is reported before loadData, so the report is sent even if the SDK
                // call then throws.
                nativeAd.loadData(1);
            }
        } catch (Exception e) {
            // Any exception ends the load with only a debug log; the listener is not called.
            VADLog.d(TAG, e.getMessage());
        }
    }
}
