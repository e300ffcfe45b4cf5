/*
 * Resumes the ad view once it reports ready, provided the controller has a listener with a detail
 * widget. For videos with a file ad, it first hides the player's controller views.
 */
package com.quadedor.vv.small.ads;

import com.quadedor.vv.ad.listener.ActionListener;
import com.quadedor.vv.online.manager.AdsHelper;

final class EndCardActionCallback implements ActionListener {
    final SmallVideoAdsController controller;

    EndCardActionCallback(SmallVideoAdsController controller) {
        this.controller = controller;
    }

    @Override
    public void onReady() {
        if (controller.listener == null) {
            return;
        }

        if (controller.listener.getDetailWidget() != null) {
            if (AdsHelper.getInstance().hasFileAd(controller.video)) {
                controller.listener.getDetailWidget().hideControllerViews();
            } else {
                controller.listener.getDetailWidget().isPausedByUser();
            }
            // Runs in both branches, but only when a detail widget exists.
            controller.adView.resume();
        }
    }
}
