/*
 * Manages the small-video ad views of one AdViewHolder. bindViews stores the typed views.
 * attachVideoViews puts the primary and second-segment views into mediaLayout and the third-party
 * view into containerLayout. updateVisibility shows or hides them and notifies them, and
 * clearVideoViews hides everything and drops the references. Bidding ads use the third-party view
 * in containerLayout and other ads use the mediaLayout views, while second-segment views also
 * receive an AdViewParams built from the holder on each show.
 */
package com.quadedor.vv.ad.presenter;

import android.view.View;

import com.quadedor.vv.ad.listener.AdDataProvider;
import com.quadedor.vv.ad.model.AdViewHolder;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.vivo.adsdk.expose.AdViewParams;
import com.vivo.adsdk.view.impl.smallvideo.AdSmallVideoEndingCardView;
import com.vivo.adsdk.view.impl.smallvideo.AdSmallVideoView;
import com.vivo.adsdk.view.thirdsdkad.smallvideo.ThirdAdSmallVideoView;

import java.util.HashMap;
import java.util.Map;

public class SmallVideoAdPresenter extends BasePresenter implements AdDataProvider {

    protected AdViewHolder adModel;
    /**
     * 视频 View
     */
    protected AdSmallVideoView videoView;
    /**
     * 第二段视频 View
     */
    protected AdSmallVideoView secondVideoView;
    /**
     * 第二段第三方视频 View
     */
    protected ThirdAdSmallVideoView secondThirdPartyVideoView;
    /**
     * 视频 ending 页 View
     */
    protected AdSmallVideoEndingCardView endingCardView;
    /**
     * 第三方视频 View
     */
    protected ThirdAdSmallVideoView thirdPartyVideoView;

    /**
     * Clears mediaLayout before adding, so a repeated call does not add the same children twice.
     */
    public void attachVideoViews() {
        if (adModel == null) {
            return;
        }
        if (adModel.mediaLayout == null) {
            return;
        }
        adModel.mediaLayout.removeAllViews();
        if (videoView != null) {
            adModel.mediaLayout.addView(videoView);
        }
        if (secondVideoView != null) {
            adModel.mediaLayout.addView(secondVideoView);
        }
        if (secondThirdPartyVideoView != null) {
            adModel.mediaLayout.addView(secondThirdPartyVideoView);
        }
        // containerLayout is cleared and refilled only when both it and thirdPartyVideoView exist;
        // otherwise its current children are left alone.
        if (adModel.containerLayout != null && thirdPartyVideoView != null) {
            adModel.containerLayout.removeAllViews();
            adModel.containerLayout.addView(thirdPartyVideoView);
        }
    }

    /**
     * Expects bindViews to have set adModel, because its layouts are read without a null check. It
     * hides each view and the three layouts but leaves them attached, then nulls the fields, so a
     * later bindViews must supply new views.
     */
    public void clearVideoViews() {
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
        }
        if (endingCardView != null) {
            endingCardView.setVisibility(View.GONE);
        }
        if (thirdPartyVideoView != null) {
            thirdPartyVideoView.setVisibility(View.GONE);
        }

        if (secondVideoView != null) {
            secondVideoView.setVisibility(View.GONE);
        }
        if (secondThirdPartyVideoView != null) {
            secondThirdPartyVideoView.setVisibility(View.GONE);
        }

        if (adModel.mediaLayout != null) {
            adModel.mediaLayout.setVisibility(View.GONE);
        }
        if (adModel.coverLayout != null) {
            adModel.coverLayout.setVisibility(View.GONE);
        }
        if (adModel.containerLayout != null) {
            adModel.containerLayout.setVisibility(View.GONE);
        }
        secondVideoView = null;
        secondThirdPartyVideoView = null;
        videoView = null;
        endingCardView = null;
        thirdPartyVideoView = null;
    }

    /**
     * Each view is stored only if it has the expected SDK type. A null or mismatched argument
     * keeps the field's earlier value, so call clearVideoViews first to start from empty.
     */
    public void bindViews(AdViewHolder adModel, View videoView, View secondVideoView, View endingCardView, View thirdPartyVideoView, View secondThirdPartyVideoView) {
        this.adModel = adModel;
        if (videoView instanceof AdSmallVideoView) {
            this.videoView = (AdSmallVideoView) videoView;
        }
        if (secondVideoView instanceof AdSmallVideoView) {
            this.secondVideoView = (AdSmallVideoView) secondVideoView;
        }
        if (endingCardView instanceof AdSmallVideoEndingCardView) {
            this.endingCardView = (AdSmallVideoEndingCardView) endingCardView;
        }
        if (thirdPartyVideoView instanceof ThirdAdSmallVideoView) {
            this.thirdPartyVideoView = (ThirdAdSmallVideoView) thirdPartyVideoView;
        }
        if (secondThirdPartyVideoView instanceof ThirdAdSmallVideoView) {
            this.secondThirdPartyVideoView = (ThirdAdSmallVideoView) secondThirdPartyVideoView;
        }
    }

    /**
     * Only shown drives the local visibility changes; actual and shown are both passed unchanged
     * to each view's onAdVisibilityChanged.
     */
    public void updateVisibility(boolean actual, boolean shown) {
        if (adModel == null) {
            return;
        }
        if (shown) {
            // Bidding ads switch only the third-party view and containerLayout, and other ads only
            // the mediaLayout views, so a single call changes only one of the two groups.
            if (UgcSdkUnifyAdUtils.isBiddingAd(adModel.adsItem)) {
                if (thirdPartyVideoView != null) {
                    thirdPartyVideoView.setVisibility(View.VISIBLE);
                }
                if (adModel.containerLayout != null) {
                    adModel.containerLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (videoView != null) {
                    videoView.setVisibility(View.VISIBLE);
                }
                if (secondVideoView != null) {
                    secondVideoView.setVisibility(View.VISIBLE);
                }
                if (secondThirdPartyVideoView != null) {
                    secondThirdPartyVideoView.setVisibility(View.VISIBLE);
                }
                if (adModel.mediaLayout != null) {
                    adModel.mediaLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (UgcSdkUnifyAdUtils.isBiddingAd(adModel.adsItem)) {
                if (thirdPartyVideoView != null) {
                    thirdPartyVideoView.setVisibility(View.GONE);
                }
                if (adModel.containerLayout != null) {
                    adModel.containerLayout.setVisibility(View.GONE);
                }
            } else {
                if (videoView != null) {
                    videoView.setVisibility(View.GONE);
                }
                if (secondVideoView != null) {
                    secondVideoView.setVisibility(View.GONE);
                }
                if (secondThirdPartyVideoView != null) {
                    secondThirdPartyVideoView.setVisibility(View.GONE);
                }
                if (adModel.mediaLayout != null) {
                    adModel.mediaLayout.setVisibility(View.GONE);
                }
            }
        }

        if (videoView != null) {
            videoView.onAdVisibilityChanged(actual, shown);
        }
        if (thirdPartyVideoView != null) {
            thirdPartyVideoView.onAdVisibilityChanged(actual, shown);
        }
        // Without a second-segment view, the method ends after notifying the primary views.
        if (secondVideoView == null && secondThirdPartyVideoView == null) {
            return;
        }
        if (adModel != null && shown) {
            AdViewParams adParam = new AdViewParams();
            // When extras exists, the two keys are written into adModel.extras itself and stay on
            // the holder; a new map is used only when extras is null. For example, traceId "t1"
            // with isFullScreen true gives contentConfig=t1 and showCardFromAdContent=false.
            Map params = adModel.extras;
            if (params == null) {
                params = new HashMap<>();
            }
            params.put("contentConfig", adModel.traceId);
            params.put("showCardFromAdContent", !adModel.isFullScreen);
            adParam.paramsMap = params;
            if (secondVideoView != null) {
                secondVideoView.bindAdViewParams(adParam);
            }
            if (secondThirdPartyVideoView != null) {
                secondThirdPartyVideoView.bindAdViewParams(adParam);
            }
        }
        // The params are bound before the visibility callback, so on a show the second views
        // already have them when notified.
        if (secondVideoView != null) {
            secondVideoView.onAdVisibilityChanged(actual, shown);
        }
        if (secondThirdPartyVideoView != null) {
            secondThirdPartyVideoView.onAdVisibilityChanged(actual, shown);
        }
    }
}
