/*
 * Callbacks for player readiness, dismissal and state changes carrying the play-when-ready flag
 * and playback state.
 */
package com.quadedor.vv.small.detail.widget;

public interface PlayerStateCallback {

    boolean isReady();

    void onDismiss();

    void onStateChanged(int state, boolean playWhenReady, int playbackState);
}
