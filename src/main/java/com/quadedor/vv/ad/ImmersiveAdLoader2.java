/*
 * Turns an AdViewHolder into ad views and reports them through an InteractionCallback. load
 * validates the holder, picks a render type from isAttached, and then either builds one view
 * directly (types 1 and 2, reported at once through onViewsReady) or prepares ImmersiveParams for
 * the immersive path (type 3). The immersive path reuses a cached SDK response for the ads item
 * when one exists. Otherwise it loads asynchronously through AdLoadListener, which caches video
 * responses and then calls showImmersiveAd. showImmersiveAd sends onResponse first and then builds
 * an ImmersiveAdPresenter whose adapter maps presenter events onto the callback.
 */
package com.quadedor.vv.ad;

import android.view.View;

import com.quadedor.vv.ad.baselibrary.AdResponseCache;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.ad.baselibrary.PlatformMode;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.ad.listener.ImmersiveAdAdapter;
import com.quadedor.vv.ad.listener.InteractionCallback;
import com.quadedor.vv.ad.manager.AdClickDispatcher;
import com.quadedor.vv.ad.model.AdViewHolder;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.model.PlayletAdStatus;
import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.ImmersiveAdPresenter;
import com.quadedor.vv.ad.view.ImmersiveViewContainer;
import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.ads.api.IInterceptJumper;
import com.vivo.adsdk.ads.immersive.IImmersiveAdResponseV2;
import com.vivo.adsdk.ads.immersive.ImmersiveListenerV2;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;
import com.vivo.adsdk.common.constants.VivoADConstants;
import com.vivo.adsdk.common.model.ClickEventContext;
import com.vivo.adsdk.expose.AdViewParams;
import com.vivo.adsdk.view.impl.smallvideo.AdSmallVideoView;
import com.vivo.adsdk.view.thirdsdkad.smallvideo.ThirdAdSmallVideoView;
import com.vivo.video.adsdk.smallvideo.ThirdAdExportVideoView;
import com.vivo.video.adsdk.view.AdSmallVideoIntroduceCard;

import app.immersive.ImmersiveAdLoader;
import view.holder.ViewFactory;
import view.holder.ViewHolder;

import java.util.HashMap;

/**
 * 沉浸式广告加载器
 * 根据广告类型创建广告视图，并通过回调通知调用方。
 */
public class ImmersiveAdLoader2 {

    /**
     * Assigned at the start of every load, before validation, so it can hold a null holder. The
     * methods below take the holder from their parameters instead.
     */
    private AdViewHolder viewHolder;

    /**
     * Static so that AdLoadListener can call it without a loader instance. onResponse is sent
     * before the presenter is built, so the controller has stored the response before any view
     * event can reach it.
     */
    private static void showImmersiveAd(AdViewHolder viewHolder, final InteractionCallback callback, final int adType,
                                        ImmersiveParams params, IImmersiveAdResponseV2 response) {
        if (callback != null) {
            callback.onResponse(response, adType);
        }
        // The adapter renames presenter events: progress becomes onStatusChanged, play start
        // becomes onShowStart, ad binding becomes onAdClick, finish becomes onLoad, end becomes
        // onClick and messages become onError.
        ImmersiveAdPresenter presenter = new ImmersiveAdPresenter(viewHolder.context, viewHolder.adsItem, viewHolder.sceneId, params, new ImmersiveAdAdapter() {
            @Override
            public void onContainersAttached(final ImmersiveViewContainer immersiveViewContainer, final ImmersiveViewContainer immersiveViewLayer2, final ImmersiveViewContainer endCardContainer) {
                if (callback != null) {
                    // Only the first, third and fifth slots are filled here, with the two
                    // immersive containers and the end card container; the other three are null.
                    callback.onViewsReady(immersiveViewContainer, null, immersiveViewLayer2, null, endCardContainer, null, adType);
                }
            }

            @Override
            public void onDismiss(UgcSdkUnifyAdUtils.DismissReason reason) {
                super.onDismiss(reason);
                if (callback != null) {
                    // The scene id is passed as the dismissal tag.
                    callback.onDismissed(reason, viewHolder.sceneId);
                }
            }

            @Override
            public IImmersiveAdResponseV2 getResponse() {
                // The presenter reads the response from here, whether it came from the cache or
                // from a fresh load.
                return response;
            }

            @Override
            public void onProgress(int progress) {
                super.onProgress(progress);
                if (callback != null) {
                    callback.onStatusChanged(progress);
                }
            }

            @Override
            public void onPlayStart() {
                super.onPlayStart();
                if (callback != null) {
                    callback.onShowStart();
                }
            }

            @Override
            public void onAdBound(AdsItem adsItem) {
                super.onAdBound(adsItem);
                if (callback != null) {
                    callback.onAdClick(adsItem, viewHolder.sceneId);
                }
            }

            @Override
            public void onMessage(String message) {
                if (callback != null) {
                    callback.onError(message, adType);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (callback != null) {
                    callback.onLoad();
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (callback != null) {
                    callback.onClick();
                }
            }
        });
        // Called only after the adapter is wired into the constructor.
        presenter.showAdCards();
    }

    /**
     * 加载广告
     */
    public void load(AdViewHolder viewHolder, final InteractionCallback callback) {
        this.viewHolder = viewHolder;
        // A failed precondition returns without any callback, so the caller gets neither
        // onViewsReady nor onError.
        if (viewHolder == null) {
            return;
        }
        if (StringUtils2.isEmpty(viewHolder.sceneId)) {
            return;
        }
        if (viewHolder.context == null) {
            return;
        }

        View immersiveView = null;
        View optionView = null;
        View optionView2 = null;
        View titleView = null;
        View actionView = null;
        // Only types 1, 2 and 3 do anything. Any other value falls to default, and nothing is
        // reported.
        int adType = UgcSdkUnifyAdUtils.getAdRenderType(viewHolder.isAttached);

        AdsItem adsItem = viewHolder.adsItem;
        switch (adType) {
            case 1:
                // Type 1 wraps the holder's title view, action view, extras and position into a
                // ViewHolder and creates exactly one view. Bidding ads get titleView, exposed
                // non-bidding ads get optionView, and all others get immersiveView.
                ViewHolder itemViewHolder = new ViewHolder();
                itemViewHolder.itemView = viewHolder.titleView;
                itemViewHolder.contentView = viewHolder.actionView;
                itemViewHolder.extras = viewHolder.extras;
                itemViewHolder.viewType = viewHolder.lastPosition;
                if (UgcSdkUnifyAdUtils.isBiddingAd(adsItem)) {
                    titleView = ViewFactory.createView(viewHolder.context, viewHolder.adId, 1103, -1);
                    if (titleView instanceof ThirdAdExportVideoView) {
                        ((ThirdAdExportVideoView) titleView).bindAdViewParams(itemViewHolder);
                    }
                } else if (viewHolder.isExposed) {
                    optionView = ViewFactory.createView(viewHolder.context, viewHolder.adId, 1104, -1);
                    // The exposed card is bound without the title view as its item view.
                    itemViewHolder.itemView = null;
                    if (optionView instanceof AdSmallVideoIntroduceCard) {
                        ((AdSmallVideoIntroduceCard) optionView).bindAdViewParams(itemViewHolder);
                    }
                } else {
                    immersiveView = ViewFactory.createView(viewHolder.context, viewHolder.adId, 1101, -1);
                    if (immersiveView instanceof AdSmallVideoIntroduceCard) {
                        ((AdSmallVideoIntroduceCard) immersiveView).bindAdViewParams(itemViewHolder);
                    }
                }
                if (callback != null) {
                    // The slots are immersiveView, optionView, null, titleView, null, null, so a
                    // bidding view reaches the controller in its fourth slot.
                    callback.onViewsReady(immersiveView, optionView, null, titleView, null, null, adType);
                }
                break;
            case 2:
                AdViewParams params = new AdViewParams();
                if (viewHolder.extras != null) {
                    // The muted flag is written under key_is_slide_up into the holder's own extras
                    // map. params.paramsMap then refers to that same map, so the flag reaches the
                    // SDK view and also stays in the holder.
                    viewHolder.extras.put("key_is_slide_up", viewHolder.isMuted);
                }
                params.smallVideoAuthorView = viewHolder.titleView;
                params.paramsMap = viewHolder.extras;
                params.listPosition = viewHolder.lastPosition;
                // Bidding ads produce actionView when exposed and optionView2 otherwise. Other ads
                // produce optionView when exposed (with the author view cleared) and immersiveView
                // otherwise. Each case fills exactly one of the four variables.
                if (UgcSdkUnifyAdUtils.isBiddingAd(adsItem)) {
                    if (viewHolder.isExposed) {
                        actionView = AdSdk.adViewBuild(viewHolder.context, viewHolder.sceneId, 10021, 2);
                        if (actionView instanceof ThirdAdSmallVideoView) {
                            ((ThirdAdSmallVideoView) actionView).bindAdViewParams(params);
                        }
                    } else {
                        optionView2 = AdSdk.adViewBuild(viewHolder.context, viewHolder.sceneId, 10001, 2);
                        if (optionView2 instanceof ThirdAdSmallVideoView) {
                            ((ThirdAdSmallVideoView) optionView2).bindAdViewParams(params);
                        }
                    }
                } else {
                    if (viewHolder.isExposed) {
                        optionView = AdSdk.adViewBuild(viewHolder.context, viewHolder.sceneId, 1006, 2);
                        params.smallVideoAuthorView = null;
                        if (optionView instanceof AdSmallVideoView) {
                            ((AdSmallVideoView) optionView).bindAdViewParams(params);
                        }
                    } else {
                        immersiveView = AdSdk.adViewBuild(viewHolder.context, viewHolder.sceneId, 1001, 2);
                        if (immersiveView instanceof AdSmallVideoView) {
                            ((AdSmallVideoView) immersiveView).bindAdViewParams(params);
                        }
                    }
                }
                if (callback != null) {
                    // Only one of the four non-null positions is set, according to the branch
                    // taken above.
                    callback.onViewsReady(immersiveView, optionView, null, optionView2, null, actionView, adType);
                }
                break;
            case 3:
                ImmersiveParams imParams = new ImmersiveParams();
                // The scene id serves as the ad data that identifies this request.
                imParams.setAdData(viewHolder.sceneId);
                if (UgcSdkUnifyAdUtils.isAdFeatureEnabled()) {
                    // The dismiss action is attached only when the ad feature switch is on;
                    // otherwise the params keep no dismiss wrapper.
                    imParams.setActionDismiss(AdRenderExportInstance.getInstance().getUgcSdkActionDismissWrapper(viewHolder.sceneId));
                }
                // Mode three builds tracking parameters from extData. Other modes build a fresh
                // map from the holder.
                if (PlatformMode.isModeThree()) {
                    imParams.setTrackingExtParams(UgcSdkUnifyAdUtils.buildAdExtParams(viewHolder.extData));
                } else {
                    HashMap<String, String> params2 = new HashMap<>();
                    UgcSdkUnifyAdUtils.putNewsExtParam(params2, viewHolder);
                    imParams.setTrackingExtParams(params2);
                }
                imParams.setInterceptJumper(new IInterceptJumper() {
                    @Override
                    public boolean onIntercept(VivoADConstants.AdJumpType jumpType, ClickEventContext clickEventContext) {
                        // The result decides whether the SDK's default jump is replaced. The
                        // captured holder and callback are those of this load.
                        return handleJump(jumpType, clickEventContext, viewHolder, callback);
                    }
                });
                // A cache hit skips the SDK load and shows the ad synchronously, still inside
                // load.
                IImmersiveAdResponseV2 cacheResponse = AdResponseCache.getInstance().get(adsItem);
                if (cacheResponse != null) {
                    showImmersiveAd(viewHolder, callback, adType, imParams, cacheResponse);
                } else {
                    // SDK video ads load with the application context from GlobalContext, and all
                    // others with the holder's context. The listener receives the same params, so
                    // the presenter built later uses them.
                    ImmersiveAdLoader immersiveAdLoader = new ImmersiveAdLoader(UgcSdkUnifyAdUtils.isSdkVideoAd(adsItem) ? GlobalContext.get() : viewHolder.context, imParams, new AdLoadListener(viewHolder, callback, imParams));
                    immersiveAdLoader.loadAd(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理广告跳转拦截
     *
     * @param adJumpType   广告跳转类型
     * @param clickContext 点击事件上下文
     * @return true - 拦截默认跳转，使用自定义处理；false - 使用默认跳转行为
     */
    public boolean handleJump(VivoADConstants.AdJumpType adJumpType, ClickEventContext clickContext, AdViewHolder viewHolder, InteractionCallback callback) {
        // 基础参数校验，确保关键对象不为null
        if (viewHolder == null || viewHolder.context == null || viewHolder.adsItem == null) {
            return false;
        }
        // 仅当H5跳转且满足拦截条件时才进行处理
        if (adJumpType != VivoADConstants.AdJumpType.H5_SDK || !UgcSdkUnifyAdUtils.isAdAllowedToShow(viewHolder.context, viewHolder.adsItem) || clickContext == null || clickContext.getClickView() == null) {
            return false;
        }
        // Example: an H5_SDK jump on a view tagged with the Integer 7, under the old style, calls
        // onProgressUpdate(2) and returns true, so the default jump is suppressed.
        return checkTag(clickContext.getClickView().getTag(), callback);
    }

    /**
     * 检查点击对象的tag标识，根据不同标识通知回调
     *
     * @param tagObject 点击对象的tag，通常为Integer类型
     * @return true - 已处理对应标识；false - 未处理或标识不匹配
     */
    private boolean checkTag(Object tagObject, InteractionCallback callback) {
        // Tags that are not Integers, including null, are never intercepted.
        if (!(tagObject instanceof Integer)) {
            return false;
        }

        int tag = (int) tagObject;
        if (AdConfigManager.getInstance().isNewImmersiveNativeAdStyle()) {
            // The new style intercepts only tag 13 and always reports 1.
            if (tag != 13) {
                return false;
            }
            if (callback != null) {
                callback.onProgressUpdate(1);
            }
            // True is returned even with a null callback, so the jump is still suppressed.
            return true;
        } else {
            // Tags 1 to 4, 13 and 23 report 1, tags 7 and 8 report 2, and any other tag keeps the
            // default jump.
            switch (tag) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 13:
                case 23:
                    if (callback != null) {
                        callback.onProgressUpdate(1);
                    }
                    return true;
                case 7:
                case 8:
                    if (callback != null) {
                        callback.onProgressUpdate(2);
                    }
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Carries one load's holder, callback and params across the asynchronous SDK load, turns a
     * loaded response into showImmersiveAd, and forwards button, failure and click events.
     */
    private static class AdLoadListener implements ImmersiveListenerV2 {
        private InteractionCallback listener;
        private AdViewHolder request;
        private int adType;
        private AdsItem adItem;
        private ImmersiveParams params;

        private AdLoadListener(AdViewHolder request, InteractionCallback listener, ImmersiveParams params) {
            this.request = request;
            this.listener = listener;
            this.params = params;
            if (request != null) {
                // The render type is recomputed from isAttached. With a null request, adType stays
                // 0 and adItem stays null.
                this.adType = UgcSdkUnifyAdUtils.getAdRenderType(request.isAttached);
                this.adItem = request.adsItem;
            }
        }

        @Override
        public void onClickBtnPre(int i) {
            // Reports only when the ads item has app info, sending the app name as the tag
            // together with the SDK's integer.
            if (listener != null && request.adsItem != null && request.adsItem.appInfo != null) {
                listener.onAdOpen(request.adsItem.appInfo.name, params, i);
            }
        }

        @Override
        public void onDownloadTipsDialogShow() {
        }

        @Override
        public void onDownloadTipsDialogDismiss() {
        }

        @Override
        public void onShow(IImmersiveAdResponseV2 iImmersiveAdResponseV2) {
        }

        @Override
        public void onADLoaded(IImmersiveAdResponseV2 iImmersiveAdResponseV2) {
            // Only SDK video ads are cached, so a later load of the same ads item takes the cache
            // branch in load.
            if (UgcSdkUnifyAdUtils.isSdkVideoAd(adItem)) {
                AdResponseCache.getInstance().put(adItem, iImmersiveAdResponseV2);
            }
            showImmersiveAd(request, listener, adType, params, iImmersiveAdResponseV2);
        }

        @Override
        public void onNoAd(String message) {
            if (listener != null) {
                // A failed load reaches the caller as onError with the stored render type.
                listener.onError(message, adType);
            }
        }

        @Override
        public void onClickAd(View view, boolean flag, long time) {
            // For a playlet ad whose status marks it as unlocked by click, the click sets unlocked
            // before the listener is told.
            if (adItem != null && adItem.isPlayletAd) {
                PlayletAdStatus playletAdStatus = adItem.playletAdStatus;
                if (playletAdStatus != null && playletAdStatus.isClickUnlockedAd) {
                    playletAdStatus.unlocked = true;
                }
            }
            if (listener != null) {
                listener.onClick();
            }
            // Dispatch runs after the callback and uses the clicked view and the stored ads item.
            AdClickDispatcher.getInstance().dispatchByTag(view, adItem);
        }
    }
}
