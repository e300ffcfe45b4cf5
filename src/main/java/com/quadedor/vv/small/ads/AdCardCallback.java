/*
 * Relays events from the immersive ad view to the SmallVideoAdsController it was built with,
 * mostly by forwarding them to the controller's AdPlayListener when one is set. onFinish prepares
 * the controller's per-ad state: it stores adView.getPosition() into state, which startEndCard and
 * updateEndCardVisibility later compare against 3. It also installs the card and end-card
 * listeners, binds the reporter and caches the card views that isAdViewVisible checks.
 */
package com.quadedor.vv.small.ads;

import com.quadedor.vv.ad.listener.FullInteractionCallback;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.ImmersiveViewContainer;
import com.quadedor.vv.export.R;

public final class AdCardCallback implements FullInteractionCallback {
    final SmallVideoAdsController controller;
    /**
     * Passed unchanged as the feedback dialog's request id when the ad is clicked.
     */
    final String source;

    public AdCardCallback(SmallVideoAdsController controller, String source) {
        this.controller = controller;
        this.source = source;
    }

    @Override
    public void onStatusChanged(int status) {
        if (controller.listener != null) {
            // A status of 0 reports fullscreen on; any other value reports it off.
            controller.listener.onFullscreenChanged(status == 0);
        }
    }

    @Override
    public void onFinish() {
        controller.state = controller.adView.getPosition();
        controller.adView.pause();
        if (controller.adView != null) {
            // The listeners are installed only for ad-type videos; for other videos the position
            // is still recorded and the reporter still bound.
            if (controller.video != null && controller.video.isAdsType()) {
                CardViewListener cardViewListener = new CardViewListener(controller);
                ImmersiveViewContainer container = controller.adView.getContainer();
                if (container != null) {
                    container.setAdCardViewListener(cardViewListener);
                }
                controller.adView.setActionListener(new EndCardActionCallback(controller));
            }
        }

        controller.reporter.bind(controller.adView, controller.video);

        if (controller.cardLayout != null) {
            // Either lookup yields null when cardLayout lacks that id, and isAdViewVisible treats
            // a null view as hidden.
            controller.headFigureCardView = controller.cardLayout.findViewById(R.id.ads_head_figure_card_view);
            controller.defaultCardView = controller.cardLayout.findViewById(R.id.ads_default_card_view);
        }
    }

    @Override
    public void onAdClick(AdsItem ad, String clickSource) {
        controller.showMoreDialog(source);
    }

    @Override
    public void onDismissed(UgcSdkUnifyAdUtils.DismissReason reason, String filePath) {
        if (controller.video == null) {
            return;
        }

        // Only these two reasons reach the listener: a close click reports true, a finished
        // countdown reports false, and any other reason does nothing.
        if (reason == UgcSdkUnifyAdUtils.DismissReason.CLICK_CLOSE) {
            if (controller.listener != null) {
                controller.listener.onVisibilityChanged(true);
            }
        } else if (reason == UgcSdkUnifyAdUtils.DismissReason.COUNT_FINISH) {
            if (controller.listener != null) {
                controller.listener.onVisibilityChanged(false);
            }
        }
    }
}
