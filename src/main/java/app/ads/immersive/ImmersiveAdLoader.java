/*
 * Loads one immersive ad through a bidding native-ad loader and relays the outcome to an
 * ImmersiveListenerV2. The constructor does all the work. It validates its inputs and copies
 * ad-model and immersive-parameter fields into an AdConfig. It then attaches an anonymous
 * ThirdFeedAdListener that wraps each returned NativeAd in a BiddingImmersiveAdResponse, and
 * starts the request. Loader callbacks reach the caller's listener as onADLoaded, onShow,
 * onClickAd or onNoAd.
 */
package app.ads.immersive;

import android.content.Context;
import android.view.View;

import com.vivo.adsdk.ads.immersive.ImmersiveListenerV2;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.MD5Util;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.biddingsdk.third.feed.ThirdFeedAdListener;
import com.vivo.biddingsdk.third.feed.ThirdNativeAdLoader;

import java.util.ArrayList;

import config.AdConfig;
import app.ads3.AdError2;
import app.immersive.BiddingImmersiveAdResponse;
import feed.bidding.nativead.NativeAd;

public class ImmersiveAdLoader {
    private static final String TAG = "a";

    /**
     * Set by its field initializer before the constructor body runs, so it already holds a value
     * when it is copied into the AdConfig below.
     */
    private String requestId = MD5Util.getRandowID15();

    /**
     * Without a context or a listener nothing can be reported, so those cases only log and return.
     * A missing model or params is reported through onNoAd instead. After any early return no
     * loader is created.
     */
    public ImmersiveAdLoader(Context context, ADModel adModel, ImmersiveParams immersiveParams, com.vivo.adsdk.ads.immersive.ImmersiveListenerV2 immersiveListenerV2) {
        if(context == null) {
            VOpenLog.d(TAG, "context is null");
            return;
        }
        if(immersiveListenerV2 == null) {
            VOpenLog.d(TAG, "listener is empty");
            return;
        }
        if(adModel == null) {
            immersiveListenerV2.onNoAd("adModel is null");
            return;
        }
        if (immersiveParams == null) {
            immersiveListenerV2.onNoAd("ImmersiveParams is null");
            return;
        }
        // Bidding is switched on. The request id, model identity, token, UUIDs and download
        // setting come from adModel, while the tracking extras, interaction flag and back URL come
        // from immersiveParams.
        AdConfig pAdConfig = new AdConfig();
        pAdConfig.setBiddingEnabled(true);
        pAdConfig.setRequestId(requestId);
        pAdConfig.setSdkPositionId(adModel.getSdkPositionId());
        pAdConfig.setLoadParam(adModel.getLoadParam());
        pAdConfig.setDspId(adModel.getDspId());
        pAdConfig.setBiddingDisplayType(adModel.getBiddingDisplayType());
        pAdConfig.setPackageName(adModel.getPackageName());
        pAdConfig.setPositionId(adModel.getPositionID());
        pAdConfig.setToken(adModel.getToken());
        pAdConfig.setAdUuid(adModel.getAdUUID());
        pAdConfig.setMaterialUuid(adModel.getMaterialUUID());
        pAdConfig.setTrackingExtParams(immersiveParams.getTrackingExtParams());
        pAdConfig.setSdkInteraction(immersiveParams.isSdkInteraction());
        pAdConfig.setCustomizedDownload(adModel.getCustomizedDownload());
        pAdConfig.setKsBackUrl(immersiveParams.getKsBackUrl());
        // The model's JSON string is passed to the loader along with the config. The callbacks
        // close over the constructor's arguments, so every response wrapper gets the same context,
        // model, listener and params.
        ThirdNativeAdLoader nativeLoader = new ThirdNativeAdLoader(context, pAdConfig, new ThirdFeedAdListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                // A fresh wrapper is built in each callback, so the object given to onADLoaded is
                // not the same one later given to onShow.
                BiddingImmersiveAdResponse biddingImmersiveAdResponse = new BiddingImmersiveAdResponse(context, adModel, nativeAd, immersiveListenerV2, immersiveParams);
                immersiveListenerV2.onADLoaded(biddingImmersiveAdResponse);
            }

            @Override
            public void onAdsLoaded(ArrayList arrayList) {

            }

            @Override
            public void onAdExposure(NativeAd nativeAd, View view, boolean isSDKRender, long ts) {
                VOpenLog.d(TAG, "聚合广告被点击了");
                if (immersiveListenerV2 != null) {
                    immersiveListenerV2.onClickAd(view, isSDKRender, ts);
                }
            }

            @Override
            public void onAdError(AdError2 adError2) {
                // Only the error's label is passed on to onNoAd.
                immersiveListenerV2.onNoAd(adError2.getLabel());
            }

            @Override
            public void onAdClick(NativeAd nativeAd) {
                VOpenLog.d(TAG, "聚合广告展示视图成功");
                BiddingImmersiveAdResponse biddingImmersiveAdResponse = new BiddingImmersiveAdResponse(context, adModel, nativeAd, immersiveListenerV2, immersiveParams);
                immersiveListenerV2.onShow(biddingImmersiveAdResponse);
            }
        }, adModel.getJsonStr());
        // refresh is called last, once the config is filled and the listener is attached.
        nativeLoader.refresh();
    }
}
