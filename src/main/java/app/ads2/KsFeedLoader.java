/*
 * Requests one native feed ad through the SDK's KsLoadManager for the placement described by an
 * AdConfig. The load manager is fetched once, at construction. loadAd checks the config, consults
 * the shared AdBidCache through tryPreload, reports the material request, and then builds a
 * KsScene from the config before calling loadNativeAd. The scene carries the load parameter as its
 * bid response, the back URL and the live-status display options. Any exception during these steps
 * is caught and logged as a warning.
 */
package app.ads2;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.NativeAdExtraData;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.biddingsdk.third.feed.ThirdFeedAdListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.bridge.AdBidCache;
import app.welrilia.BiddingReporter;
import config.AdConfig;

/**
 * 快手信息流广告加载器
 */
public class KsFeedLoader extends BaseFeedLoader {
    private static final String TAG = "c";

    private final AdConfig adParams;
    private final ThirdFeedAdListener listener;
    private final KsLoadManager loadManager;
    private final String extraData;

    public KsFeedLoader(Context context, AdConfig adParams, ThirdFeedAdListener listener,
            String extraData) {
        this.adParams = adParams;
        this.listener = listener;
        // loadAd makes no request at all when this accessor gave no manager.
        this.loadManager = KsAdSDK.getLoadManager();
        this.extraData = extraData;
    }

    /**
     * Looks up the preload cache with this config's code id and preload key unless the config asks
     * to skip preloading. Assumes adParams is non-null, which loadAd checks before calling it.
     */
    private boolean tryPreload() {
        boolean isPreload = false;
        if (!adParams.isSkipPreload()) {
            AdBidCache.getInstance().getPreloadAd(adParams.getCodeId(), adParams.getPreloadKey());
        }
        return isPreload;
    }

    /**
     * 加载广告
     */
    @Override
    public void loadAd() {
        try {
            if (adParams == null) {
                VADLog.e(TAG, "loadFeedAd() mThirdAdParams == null");
                return;
            }
            if (tryPreload()) {
                return;
            }
            if (loadManager != null) {
                String rit = adParams.getCodeId();
                String loadParam = adParams.getLoadParam();

                Map<String, String> tempParams = new HashMap<>();
                // Values go into the map unconverted, so a null code id or load parameter is
                // stored as a null value rather than the text "null".
                tempParams.put("pstUuid", rit);
                tempParams.put("loadParam", loadParam);
                BiddingReporter.reportMaterialRequest(1, adParams, tempParams);

                // The code id must be decimal text that fits a long, such as "123456". A
                // non-numeric or null id makes parseLong throw NumberFormatException; the catch
                // below logs it, and no ad is requested, although the request has already been
                // reported.
                long posId = Long.parseLong(rit);
                // Exactly one ad is asked for, with the load parameter passed as the scene's bid
                // response.
                KsScene kSs = new KsScene.Builder(posId)
                        .setBidResponse(loadParam).setBackUrl(adParams.getBackUrl())
                        .setNativeAdExtraData(new NativeAdExtraData()
                                .setShowLiveStatus(adParams.getShowLiveStatus()) //是否展示直播状态
                                .setShowLiveStyle(adParams.getShowLiveStyle())) //直播状态的展示样式
                        .adNum(1).build();

                loadManager.loadNativeAd(kSs, new KsLoadManager.NativeAdListener() {
                    @Override
                    public void onError(int i, String s) {
                    }

                    @Override
                    public void onNativeAdLoad(List<KsNativeAd> list) {
                    }
                });
            }
        } catch (Exception e) {
            // The listener is not told about a failure here; it only appears in the warning log.
            VADLog.w(TAG, "loadFeedAd error : " + e.getMessage());
        }
    }
}
