/*
 * Requests a full-screen immersive ad for a view holder and shows it through
 * KxkAdFullScreenPresenter, passing presenter events on to an InteractionCallback. loadAd checks
 * the holder and builds ImmersiveParams from the scene id, an optional dismiss wrapper and
 * tracking parameters. It then reuses a response from AdResponseCache if the item has one;
 * otherwise it starts the SDK loader, whose ImmersiveAdListener caches DSP-bidding responses and
 * shows the ad once loaded. Both paths end in showFullScreenAd, which reports onResponse before
 * the presenter is created.
 */
package com.quadedor.vv.ad;

import android.view.View;

import com.quadedor.vv.ad.baselibrary.PlatformMode;
import com.quadedor.vv.ad.baselibrary.AdResponseCache;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.ad.listener.ImmersiveAdAdapter;
import com.quadedor.vv.ad.listener.InteractionCallback;
import com.quadedor.vv.ad.manager.AdClickDispatcher;
import com.quadedor.vv.ad.model.AdViewHolder;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.ImmersiveViewContainer;
import com.quadedor.vv.ad.view.fullad.KxkAdFullScreenPresenter;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.immersive.IImmersiveAdResponseV2;
import com.vivo.adsdk.ads.immersive.ImmersiveListenerV2;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;

import java.util.HashMap;


public class ImmersiveAdLoader {

    /**
     * Returns silently, without any callback, for a null holder, an empty scene id, a null context
     * or a render type other than 3; listener may be null throughout.
     */
    public void loadAd(final AdViewHolder adModel, InteractionCallback listener) {
        if (adModel == null) {
            return;
        }
        if (StringUtils2.isEmpty(adModel.sceneId)) {
            return;
        }
        if (adModel.context == null) {
            return;
        }
        int adType = UgcSdkUnifyAdUtils.getAdRenderType(adModel.isAttached);
        // only render type 3 is handled here
        if (adType != 3) {
            return;
        }
        ImmersiveParams builder = new ImmersiveParams();
        builder.setAdData(adModel.sceneId);
        // The dismiss wrapper is fetched from the host only when the ad feature is enabled;
        // otherwise the params carry none.
        if (UgcSdkUnifyAdUtils.isAdFeatureEnabled()) {
            IActionDismiss actionDismiss = AdRenderExportInstance.getInstance().getUgcSdkActionDismissWrapper(adModel.sceneId);
            builder.setActionDismiss(actionDismiss);
        }

        // Mode three builds tracking params from the holder's extData; every other mode starts
        // from an empty map filled by putNewsExtParam.
        if (PlatformMode.isModeThree()) {
            HashMap<String, String> adExtParams = UgcSdkUnifyAdUtils.buildAdExtParams(adModel.extData);
            builder.setTrackingExtParams(adExtParams);
        } else {
            HashMap<String, String> adExtParams = new HashMap<>();
            UgcSdkUnifyAdUtils.putNewsExtParam(adExtParams, adModel);
            builder.setTrackingExtParams(adExtParams);
        }

        // A cached response skips the SDK request entirely; entries come from
        // ImmersiveAdListener.onADLoaded for DSP-bidding items.
        IImmersiveAdResponseV2 adResponse = AdResponseCache.getInstance().get(adModel.adsItem);
        if (adResponse != null) {
            showFullScreenAd(adModel, listener, adType, builder, adResponse);
            return;
        }
        // The same params object goes to both the SDK loader and the listener, so the presenter
        // shown on load receives the params configured above.
        app.immersive.ImmersiveAdLoader loader = new app.immersive.ImmersiveAdLoader(adModel.context, builder, new ImmersiveAdListener(adModel, listener, builder));
        loader.loadAd(false);
    }

    /**
     * The adapter maps presenter events onto callback methods with different names: onShow reports
     * onExitFullScreen, onPause reports onReplay, onAdBound reports onAdClick with the scene id
     * and onMessage reports onError with the render type.
     */
    private static void showFullScreenAd(final AdViewHolder adModel, final InteractionCallback listener,
                                         final int adType, final ImmersiveParams params,
                                         final IImmersiveAdResponseV2 response) {
        // Sent before the presenter exists, so a listener can store the response before
        // onContainersReady arrives.
        if (listener != null) {
            listener.onResponse(response, adType);
        }
        new KxkAdFullScreenPresenter(adModel, params, new ImmersiveAdAdapter() {
            @Override
            public boolean isBackIntercepted() {
                if (listener != null) {
                    return listener.isHandled();
                }
                return false;
            }

            @Override
            public void onProgress(int progress) {
                super.onProgress(progress);
                if (listener != null) {
                    listener.onProgressUpdate(progress);
                }
            }

            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onExitFullScreen();
                }
            }

            @Override
            public void onContainersChanged(ImmersiveViewContainer video, ImmersiveViewContainer cover) {
                if (listener != null) {
                    listener.onContainersReady(video, cover, adType);
                }
            }

            @Override
            public void onDismissWithType(UgcSdkUnifyAdUtils.DismissType viewType, UgcSdkUnifyAdUtils.DismissReason reason) {
                super.onDismissWithType(viewType, reason);
                if (listener != null) {
                    listener.onDismissWithReason(viewType, reason, adModel.sceneId);
                }
            }

            @Override
            public IImmersiveAdResponseV2 getResponse() {
                return response;
            }

            @Override
            public void onAdBound(AdsItem adsItem) {
                super.onAdBound(adsItem);
                if (listener != null) {
                    listener.onAdClick(adsItem, adModel.sceneId);
                }
            }

            @Override
            public void onMessage(String error) {
                if (listener != null) {
                    listener.onError(error, adType);
                }
            }

            @Override
            public void onPause() {
                if (listener != null) {
                    listener.onReplay();
                }
            }
        }).show();
    }

    /**
     * Holds the holder, callback and params of one load request. adType and adsItem are read from
     * the holder once, at construction, and stay 0 and null for a null holder.
     */
    private static class ImmersiveAdListener implements ImmersiveListenerV2 {
        private int adType;
        private AdsItem adsItem;
        private AdViewHolder adModel;
        private ImmersiveParams params;
        private InteractionCallback listener;

        private ImmersiveAdListener(final AdViewHolder adModel, InteractionCallback listener,
                                    final ImmersiveParams params) {
            this.adModel = adModel;
            this.listener = listener;
            this.params = params;
            if (adModel != null) {
                this.adType = UgcSdkUnifyAdUtils.getAdRenderType(adModel.isAttached);
                this.adsItem = adModel.adsItem;
            }
        }

        @Override
        public void onClickBtnPre(int i) {
            // Opening is forwarded only when the item carries app info, passing the app name and
            // the SDK's int argument unchanged.
            if (listener != null && adModel.adsItem != null && adModel.adsItem.appInfo != null) {
                listener.onAdOpen(adModel.adsItem.appInfo.name, params, i);
            }

        }

        @Override
        public void onADLoaded(IImmersiveAdResponseV2 adResponse) {
            // Only DSP-bidding responses are cached, so a later loadAd for the same item finds
            // them and skips the request.
            if (UgcSdkUnifyAdUtils.isBiddingAdByDsp(adsItem)) {
                AdResponseCache.getInstance().put(adsItem, adResponse);
            }
            showFullScreenAd(adModel, listener, adType, params, adResponse);
        }

        @Override
        public void onShow(IImmersiveAdResponseV2 adResponse) {

        }

        @Override
        public void onNoAd(String string) {
            if (listener != null) {
                listener.onError(string, adType);
            }
        }

        @Override
        public void onDownloadTipsDialogShow() {

        }

        @Override
        public void onDownloadTipsDialogDismiss() {

        }

        @Override
        public void onClickAd(View view, boolean z, long l) {
            // Clicks go to AdClickDispatcher with the clicked view and the item captured at
            // construction, not through the InteractionCallback.
            AdClickDispatcher.getInstance().dispatchByTag(view, adsItem);
        }
    }
}
