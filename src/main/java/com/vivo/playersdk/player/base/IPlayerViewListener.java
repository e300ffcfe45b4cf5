/*
 * Declares what a player view is told; unlike IPlayerListener's size callback, onVideoSizeChanged
 * here also carries the unapplied rotation and the pixel width-to-height ratio.
 */
package com.vivo.playersdk.player.base;

import com.vivo.playersdk.common.Constants;

/**
 * The player's callbacks to the view that shows it.
 */
public interface IPlayerViewListener {
    void onReleased();

    void onError(int err, String msg);

    void onStateChanged(Constants.PlayerState state);

    void onCmd(Constants.PlayCMD cmd);

    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    void onBufferingUpdate(int percent);

    void onTrackChanged(int type);

    void onBufferingSpeedUpdate(long bufferingSpeed);
}
