/*
 * Events the message helper forwards to its owner: video state, dismissal, tracking, closing.
 */
package com.quadedor.vv.ad.lightInteraction;

public interface LightInteractionListener {

    void onVideoStateChanged(boolean isPaused);

    void onDismissed(boolean isClick);

    void onTrack(String label, String params);

    void onClose();

}
