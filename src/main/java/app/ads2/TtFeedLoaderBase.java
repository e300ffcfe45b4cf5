/*
 * Base loader for native feed ads through TTAdNative. Subclasses supply the network request and
 * the ad type. loadAd first tries to reuse a cached TtNativeFeedAd from AdBidCache, binding it to
 * this loader's listener and tracking parameters, and only calls requestNetworkAd when no such ad
 * is cached. The public helpers give subclasses a shared toolkit: buildAdSlot and
 * reportLoadRequest for the request, parseAdModel to turn the constructor's extra JSON into an
 * ADModel, and onAdLoaded or reportError to deliver and report the outcome. Delivery and reporting
 * go through the same listener and BiddingReporter.
 */
package app.ads2;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.parser.CommonNativeInfoAdParser;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.biddingsdk.third.feed.ThirdFeedAdListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import ad.bridge.AdBidCache;
import app.welrilia.BiddingReporter;
import feed.bidding.nativead.NativeAd;
import feed.bidding.nativead.TtNativeFeedAd;
import config.AdConfig;
import app.ads3.AdError2;

/**
 * 穿山甲基础信息流广告加载器
 */
public abstract class TtFeedLoaderBase extends BaseFeedLoader {
    private static final String TAG = "d";

    private Context context;
    protected final AdConfig adParams;
    protected final ThirdFeedAdListener listener;
    protected final TTAdNative adNative;
    protected String itemJson;
    public TtFeedLoaderBase(Context context, AdConfig adParams, ThirdFeedAdListener listener, String extraData) {
        this.adParams = adParams;
        this.listener = listener;
        // The context must be non-null, because getApplicationContext is called on it here. The ad
        // native object gets the application context, while the context as passed is kept for
        // wrapping loaded ads.
        this.adNative = TTAdSdk.getAdManager().createAdNative(context.getApplicationContext());
        this.itemJson = extraData;
        this.context = context;
    }

    @Override
    public void loadAd() {
        try {
            if (adParams == null) {
                VADLog.e(TAG, "loadFeedAd() mThirdAdParams == null");
                return;
            }
            // A cached ad is reused only when it is a TtNativeFeedAd. No cached entry, or a cached
            // ad of any other type, falls through to a network request.
            if (!adParams.isSkipPreload()) {
                NativeAd nativeAd = AdBidCache.getInstance().getPreloadAd(adParams.getCodeId(), adParams.getPreloadKey());
                if(nativeAd instanceof TtNativeFeedAd) {
                    if (null != listener) {
                        ((TtNativeFeedAd)nativeAd).setBiddingFeedListener(listener);
                        ADModel adModel = nativeAd.getADModel();
                        if (adModel != null) {
                            adModel.setTrackingExtParams(adParams.getTrackingExtParams());
                        }
                        listener.onAdLoaded(nativeAd);
                    }
                    // A cached hit ends the load even when the listener is null: success is
                    // logged, nothing is delivered and no network request is made.
                    VADLog.d(TAG, "loadFeedAd() getPreloadThirdAdData success ");
                    return;
                }
            }
            requestNetworkAd();
        } catch (Exception e) {
            VADLog.d(TAG, e.getMessage());
        }
    }

    protected abstract void requestNetworkAd();

    /**
     * Reports a failed material response with reason "1" whether or not a listener exists, then
     * passes the code to the listener with the message prefixed.
     */
    public void reportError(int errorCode, String errorMsg) {
        BiddingReporter.reportMaterialResponse(2, adParams, false, "1");
        if (listener != null) {
            listener.onAdError(new AdError2(errorCode, "穿山甲广告：" + errorMsg));
        }
    }

    /**
     * An ad in one of the checked image modes but with no images is rejected with code -100 and
     * reported with reason "2" before any wrapping happens. A valid ad gets the config's tracking
     * parameters and is wrapped with the kept context. The success report follows delivery to the
     * listener.
     */
    public void onAdLoaded(TTNativeAd ad, ADModel adModel) {
        if (isInvalidAd(ad)) {
            if (listener != null) {
                listener.onAdError(new AdError2(-100, "2"));
            }
            BiddingReporter.reportMaterialResponse(2, adParams, false, "2");
            return;
        }
        if (adModel != null && adParams != null) {
            adModel.setTrackingExtParams(adParams.getTrackingExtParams());
        }
        String tag = adParams != null && !TextUtils.isEmpty(adParams.getTag()) ? adParams.getTag() : "";
        TtNativeFeedAd nativeAd = new TtNativeFeedAd(ad, context, listener, adParams, adModel);
        // The tag falls back from the config tag to the first material's title. With an empty
        // config tag and a first material titled "Sale", the tag becomes "Sale"; with neither, it
        // stays empty text.
        if (TextUtils.isEmpty(tag) && adModel != null && adModel.getMaterials() != null && adModel.getMaterials().size() > 0 && ((ADMaterial) adModel.getMaterials().get(0)).getMaterialTitle() != null) {
            tag = ((ADMaterial) adModel.getMaterials().get(0)).getMaterialTitle();
        }
        nativeAd.setTag(tag);
        // The position id becomes the ad's extra info, or empty text when there is no config.
        nativeAd.setExtraInfo(getPositionId());
        if (listener != null) {
            listener.onAdLoaded(nativeAd);
        }
        BiddingReporter.reportMaterialResponse(2, adParams, true, "");
    }

    /**
     * Only image modes 2, 3, 4 and 16 are checked, and for these a null or empty image list makes
     * the ad invalid. A null ad or any other mode counts as valid; mode 5 with no images, for
     * example, passes.
     */
    public boolean isInvalidAd(TTNativeAd ttNativeAd) {
        if (ttNativeAd != null) {
            int imageMode = ttNativeAd.getImageMode();
            if (imageMode == 3 || imageMode == 2 || imageMode == 4 || imageMode == 16) {
                List<TTImage> imageList = ttNativeAd.getImageList();
                if (imageList == null) {
                    return true;
                }
                return imageList.size() == 0;
            }
        }
        return false;
    }

    /**
     * Builds a slot for one ad of the subclass's type, with deep links on and the PRELOAD load
     * type. Without a config, the code id and bid are empty text.
     */
    public AdSlot buildAdSlot() {
        String mediaUuid = "";
        if (adParams != null) {
            mediaUuid = adParams.getCodeId();
        }
        String bid = "";
        if (adParams != null) {
            bid = adParams.getLoadParam();
        }
        int adType = getAdType();
        return new AdSlot.Builder().setCodeId(mediaUuid).withBid(bid).setSupportDeepLink(true).setAdCount(1).setAdType(adType).setAdLoadType(TTAdLoadType.PRELOAD).build();
    }

    protected  abstract int getAdType();

    public String getPositionId() {
        return adParams != null ? adParams.getPositionId() : "";
    }


    /**
     * Parses the extra data given to the constructor as one JSON ad response and returns its first
     * ADModel. Empty text, any throwable during parsing, or an empty result all give null, so
     * callers must handle a missing model.
     */
    public ADModel parseAdModel() {
        try {
            if (TextUtils.isEmpty(itemJson)) {
                return null;
            }
            CommonNativeInfoAdParser parser = new CommonNativeInfoAdParser(1, true);
            JSONObject jsonObject = new JSONObject(itemJson);
            List<ADModel> adList = (List<ADModel>) parser.doParseData(jsonObject);
            if (adList != null && adList.size() != 0) {
                return adList.get(0);
            }
            VOpenLog.d(TAG, "return ad list is empty");
        } catch (Throwable th) {
            VADLog.d(TAG, "parse itemJson " + th.getMessage());
            return null;
        }
        return null;
    }

    /**
     * Reports a request count of 1 together with the code id, the subclass's ad type and the load
     * parameter. The code id and load parameter become empty text when there is no config.
     */
    public void reportLoadRequest() {
        String mediaUuid = "";
        if (adParams != null) {
            mediaUuid = adParams.getCodeId();
        }
        String loadParam = "";
        if (adParams != null) {
            loadParam = adParams.getLoadParam();
        }
        Map<String, String> tempParams = new HashMap<>();
        tempParams.put("positionCount", String.valueOf(1));
        tempParams.put("pstUuid", mediaUuid);
        tempParams.put("adSlotType", getAdType() + "");
        tempParams.put("loadParam", loadParam);
        BiddingReporter.reportMaterialRequest(2, adParams, tempParams);
    }
}
