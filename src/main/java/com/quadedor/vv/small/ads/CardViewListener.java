/*
 * Adapts the ad container's card callbacks onto the SmallVideoAdsController;
 * AdCardCallback.onFinish installs it for ad videos. Most callbacks forward to the controller's
 * AdPlayListener and do nothing when the listener is null. setFullScreen also writes the
 * controller's individualAdCard and hasEndCard flags, which isAdViewVisible reads.
 */
package com.quadedor.vv.small.ads;

import android.view.View;

import com.quadedor.vv.ad.listener.AdCardViewListener;
import com.quadedor.vv.ad.utils.ImmersiveContainerUtils;
import com.quadedor.vv.ad.view.ImmersiveViewContainer;

final class CardViewListener implements AdCardViewListener {
    final SmallVideoAdsController controller;

    CardViewListener(SmallVideoAdsController controller) {
        this.controller = controller;
    }

    @Override
    public void onVisibilityChanged(boolean isShow) {
        controller.onLandingPageVisibilityChanged(isShow);
    }

    @Override
    public void onDismiss() {
        // Opens the feedback dialog with the controller's reqId as the request id, unlike
        // AdCardCallback, which passes its own source.
        controller.showMoreDialog(controller.reqId);
    }

    @Override
    public boolean isHasDialogShowing() {
        if (controller.listener != null && controller.listener.getDetailWidget() != null) {
            // Reports a dialog as showing through the detail widget's isOverlayShowing result;
            // false without a widget.
            return controller.listener.getDetailWidget().isOverlayShowing();
        } else {
            return false;
        }
    }

    @Override
    public void hideOrShowTopViews(boolean canSlideToNext, boolean isShow) {
        if (controller.listener != null) {
            controller.listener.onPlayStateChanged(canSlideToNext, isShow);
        }
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        ImmersiveViewContainer baseAdsContainer =
                ImmersiveContainerUtils.getPrimaryContainer(controller.adView);
        if (baseAdsContainer != null) {
            // Both flags are written before the detail-view check below, so they update even when
            // that check returns early. individualAdCard keeps its old value when there is no
            // primary container.
            controller.individualAdCard = baseAdsContainer.isIndividualAdCard();
        }
        controller.hasEndCard = isFullScreen;
        if (controller.detailView == null || controller.detailView.iconAreaController == null) {
            return;
        }

        // Entering fullscreen always notifies. Leaving it notifies only when the end-card layout
        // is absent or not visible, so a showing countdown layout suppresses the false report.
        if (isFullScreen) {
            if (controller.listener != null) {
                controller.listener.onFullscreenChanged(true);
            }
        } else {
            // 满足条件 1. 非全屏 2. 详情页倒计时布局未展示
            if (!isFullScreen && (controller.endCardLayout == null
                    || controller.endCardLayout.getVisibility() != View.VISIBLE)) {
                if (controller.listener != null) {
                    controller.listener.onFullscreenChanged(isFullScreen);
                }
            }
        }
    }

    @Override
    public void onCardTypeChanged(int cardType) {
        if (controller.listener != null) {
            // The card type is passed through unchanged as the page-selected value.
            controller.listener.onPageSelected(cardType);
        }
    }
}
