/*
 * Wraps ImmersiveAdLoader and ImmersiveAdPresenter behind playback-style methods, and exposes the
 * presenter's source id and ad item as an AdDataProvider. loadAd adapts the loader's
 * InteractionCallback to a FullInteractionCallback. The response from onResponse is kept in a
 * field and handed to presenter.bind when the containers arrive. The remaining events go to the
 * callback or, for onAdOpen, to the presenter. Each playback method forwards to one presenter
 * method under a different name; for example, pausePlayback calls attachViews and release calls
 * showEndCard.
 */
package com.quadedor.vv.ad;

import com.quadedor.vv.ad.listener.AdDataProvider;
import com.quadedor.vv.ad.listener.FullInteractionCallback;
import com.quadedor.vv.ad.listener.InteractionCallback;
import com.quadedor.vv.ad.model.AdViewHolder;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.presenter.ImmersiveAdPresenter;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.ImmersiveViewContainer;
import com.vivo.adsdk.ads.immersive.IImmersiveAdResponseV2;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;

/**
 * 全屏广告中间层：通过加载器请求广告，并把其余调用转发给Presenter
 */
public class ImmersiveAdView implements AdDataProvider {
    /**
     * Assigned only in the constructor, so in this class the null checks in the forwarding methods
     * do not fail after construction.
     */
    private ImmersiveAdPresenter presenter;
    private ImmersiveAdLoader adLoader;
    /**
     * Set by onResponse; the loader sends it before the full-screen presenter exists, so it is in
     * place when onContainersReady binds.
     */
    private IImmersiveAdResponseV2 immersiveAdResponse;

    public ImmersiveAdView() {
        adLoader = new ImmersiveAdLoader();
        presenter = new ImmersiveAdPresenter();
    }

    /**
     * 加载广告
     */
    public void loadAd(final AdViewHolder adModel, final FullInteractionCallback callback) {
        adLoader.loadAd(adModel, new InteractionCallback() {
            @Override
            public void onResponse(IImmersiveAdResponseV2 response, int adType) {
                immersiveAdResponse = response;
            }

            @Override
            public void onContainersReady(ImmersiveViewContainer video, ImmersiveViewContainer cover, int adType) {
                // Binding comes before onFinish, so the callback sees a bound presenter; the same
                // callback is also handed to the presenter.
                if (presenter != null) {
                    presenter.bind(adModel, immersiveAdResponse, video, cover, callback);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onError(String error, int errorCode) {
                if (callback != null) {
                    callback.onError(error, errorCode);
                }
            }

            @Override
            public void onExitFullScreen() {
                if (callback != null) {
                    callback.onExitFullScreen();
                }
            }

            // Opening is handled by the presenter, not the callback; the int comes from the SDK's
            // button-press notification.
            @Override
            public void onAdOpen(String packageName, ImmersiveParams params, int isDownloadOutSideApp) {
                if (presenter == null) {
                    return;
                }
                presenter.handleAction(packageName, params, isDownloadOutSideApp);
            }

            @Override
            public void onAdClick(AdsItem item, String traceId) {
                if (callback != null) {
                    callback.onAdClick(item, traceId);
                }
            }

            @Override
            public void onReplay() {
                if (callback != null) {
                    callback.onReplay();
                }
            }

            @Override
            public void onDismissWithReason(UgcSdkUnifyAdUtils.DismissType type, UgcSdkUnifyAdUtils.DismissReason reason, String traceId) {
                if (callback != null) {
                    callback.onDismissWithReason(type, reason, traceId);
                }
            }

            @Override
            public boolean isHandled() {
                // Without a callback, back presses are reported as not handled.
                if (callback != null) {
                    return callback.isHandled();
                }
                return false;
            }
        });
    }

    public void setMuted(boolean isMuted) {
        if (presenter == null) {
            return;
        }
        // The flag is passed to onVisibilityChanged unchanged.
        presenter.onVisibilityChanged(isMuted);
    }

    public void seekTo(int position) {
        if (presenter == null) {
            return;
        }
        // The position is passed to notifyCountDown unchanged.
        presenter.notifyCountDown(position);
    }

    public void resumePlayback() {
        if (presenter == null) {
            return;
        }
        presenter.hideEndCard();
    }

    public void pausePlayback() {
        if (presenter == null) {
            return;
        }
        presenter.attachViews();
    }

    /**
     * Stopping releases the presenter, while release below only shows the end card.
     */
    public void stopPlayback() {
        if (presenter == null) {
            return;
        }
        presenter.release();
    }

    public void release() {
        if (presenter == null) {
            return;
        }
        presenter.showEndCard();
    }

    public void setMuteState(boolean currentMute, boolean changeByContinuousFlip) {
        if (presenter == null) {
            return;
        }
        // Both flags go to setAdVisible in the same order.
        presenter.setAdVisible(currentMute, changeByContinuousFlip);
    }

    @Override
    public String getSourceId() {
        if (presenter == null) {
            return null;
        }
        return presenter.getSourceId();
    }

    @Override
    public AdsItem getAdsItem() {
        if (presenter == null) {
            return null;
        }
        return presenter.getAdsItem();
    }

    public void startPlayback() {
        if (presenter == null) {
            return;
        }
        // Starting both shows the ad and hides the end card in one presenter call.
        presenter.showAdAndHideEndCard();
    }
}
