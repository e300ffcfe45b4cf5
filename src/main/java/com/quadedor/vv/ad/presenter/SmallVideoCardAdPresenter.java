/*
 * Follows the same lifecycle as the small-video presenter, but for card views. bindViews stores
 * two introduce cards, an ending card and a third-party export view. attachCardViews puts both
 * introduce cards into mediaLayout and the export view into containerLayout, updateVisibility
 * shows or hides and notifies them, and clearCardViews hides everything and drops the references.
 * Bidding ads use the export view and containerLayout, while other ads use the introduce cards and
 * mediaLayout. The ending card only receives visibility callbacks and is hidden when clearing.
 */
package com.quadedor.vv.ad.presenter;

import android.view.View;

import com.quadedor.vv.ad.listener.ActionListener;
import com.quadedor.vv.ad.listener.AdDataProvider;
import com.quadedor.vv.ad.model.AdViewHolder;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.vivo.video.adsdk.smallvideo.ThirdAdExportVideoView;
import com.vivo.video.adsdk.view.AdSmallVideoEndingCard;
import com.vivo.video.adsdk.view.AdSmallVideoIntroduceCard;

import view.holder.RepeatPlayListener;

public class SmallVideoCardAdPresenter extends BasePresenter implements AdDataProvider {

    protected AdViewHolder adModel;
    /**
     * 视频+卡片 View
     */
    protected AdSmallVideoIntroduceCard introduceCard;
    /**
     * 第二段卡片 View
     */
    protected AdSmallVideoIntroduceCard secondIntroduceCard;
    /**
     * 视频-卡片—落地页 View
     */
    protected AdSmallVideoEndingCard endingCard;
    /**
     * 第三方 View
     */
    protected ThirdAdExportVideoView exportVideoView;

    @Override
    public void setActionListener(ActionListener actionListener) {
        if (actionListener == null) {
            return;
        }
        if (endingCard == null) {
            return;
        }
        endingCard.setRepeatPlayListener(new RepeatPlayListener() {
        });
    }

    /**
     * Clears mediaLayout before adding, so re-attaching does not duplicate children.
     * containerLayout is replaced only when both it and exportVideoView exist.
     */
    public void attachCardViews() {
        if (adModel == null) {
            return;
        }
        if (adModel.mediaLayout == null) {
            return;
        }
        adModel.mediaLayout.removeAllViews();
        if (introduceCard != null) {
            adModel.mediaLayout.addView(introduceCard);
        }
        if (secondIntroduceCard != null) {
            adModel.mediaLayout.addView(secondIntroduceCard);
        }
        if (adModel.containerLayout != null && exportVideoView != null) {
            adModel.containerLayout.removeAllViews();
            adModel.containerLayout.addView(exportVideoView);
        }
    }

    /**
     * Expects adModel to be bound, since its layouts are read without a null check. It hides the
     * four views and three layouts without detaching them, then drops the view references.
     */
    public void clearCardViews() {
        if (introduceCard != null) {
            introduceCard.setVisibility(View.GONE);
        }
        if (endingCard != null) {
            endingCard.setVisibility(View.GONE);
        }
        if (exportVideoView != null) {
            exportVideoView.setVisibility(View.GONE);
        }
        if (secondIntroduceCard != null) {
            secondIntroduceCard.setVisibility(View.GONE);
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

        introduceCard = null;
        endingCard = null;
        exportVideoView = null;
        secondIntroduceCard = null;
    }

    /**
     * Assignments are type-checked: a null or mismatched argument leaves the earlier field value
     * in place, so call clearCardViews first when rebinding.
     */
    public void bindViews(AdViewHolder adModel, View introduceCard, View secondIntroduceCard, View endingCard, View exportVideoView) {
        this.adModel = adModel;
        if (introduceCard instanceof AdSmallVideoIntroduceCard) {
            this.introduceCard = (AdSmallVideoIntroduceCard) introduceCard;
        }
        if (secondIntroduceCard instanceof AdSmallVideoIntroduceCard) {
            this.secondIntroduceCard = (AdSmallVideoIntroduceCard) secondIntroduceCard;
        }
        if (endingCard instanceof AdSmallVideoEndingCard) {
            this.endingCard = (AdSmallVideoEndingCard) endingCard;
        }
        if (exportVideoView instanceof ThirdAdExportVideoView) {
            this.exportVideoView = (ThirdAdExportVideoView) exportVideoView;
        }
    }

    /**
     * shown drives visibility: bidding ads switch the export view and containerLayout, and other
     * ads the introduce cards and mediaLayout. actual and shown both pass through to each view's
     * callback.
     */
    public void updateVisibility(boolean actual, boolean shown) {
        if (adModel == null) {
            return;
        }
        if (shown) {
            if (UgcSdkUnifyAdUtils.isBiddingAd(adModel.adsItem)) {
                if (exportVideoView != null) {
                    exportVideoView.setVisibility(View.VISIBLE);
                }
                if (adModel.containerLayout != null) {
                    adModel.containerLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (introduceCard != null) {
                    introduceCard.setVisibility(View.VISIBLE);
                }
                if (secondIntroduceCard != null) {
                    secondIntroduceCard.setVisibility(View.VISIBLE);
                }
                if (adModel != null && adModel.mediaLayout != null) {
                    adModel.mediaLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (UgcSdkUnifyAdUtils.isBiddingAd(adModel.adsItem)) {
                if (exportVideoView != null) {
                    exportVideoView.setVisibility(View.GONE);
                }
                if (adModel.containerLayout != null) {
                    adModel.containerLayout.setVisibility(View.GONE);
                }
            } else {
                if (introduceCard != null) {
                    introduceCard.setVisibility(View.GONE);
                }
                if (secondIntroduceCard != null) {
                    secondIntroduceCard.setVisibility(View.GONE);
                }
                if (adModel.mediaLayout != null) {
                    adModel.mediaLayout.setVisibility(View.GONE);
                }
            }
        }

        // Unlike the small-video presenter, the ending card also receives the visibility callback
        // here.
        if (introduceCard != null) {
            introduceCard.onAdVisibilityChanged(actual, shown);
        }
        if (endingCard != null) {
            endingCard.onAdVisibilityChanged(actual, shown);
        }
        if (exportVideoView != null) {
            exportVideoView.onAdVisibilityChanged(actual, shown);
        }

        if (secondIntroduceCard != null) {
            // On show, the second card's anchor animation runs before its visibility callback,
            // with a flag inverted from isFullScreen: a holder that is not full screen passes
            // true, a full-screen one passes false.
            if (shown && adModel != null) {
                secondIntroduceCard.showNativeAnchorCardAnimation(!adModel.isFullScreen);
            }
            secondIntroduceCard.onAdVisibilityChanged(actual, shown);
        }
    }
}
