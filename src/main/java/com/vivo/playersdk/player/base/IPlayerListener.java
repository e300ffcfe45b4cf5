package com.vivo.playersdk.player.base;

import com.vivo.playersdk.common.Constants;

import java.util.Map;

/**
 * The player's callbacks to its owner: state, progress of buffering, size, commands and errors.
 */
public interface IPlayerListener {
    void onCmd(Constants.PlayCMD cmd);

    void onVideoSizeChanged(int width, int height);

    void onBufferingUpdate(int percent);

    void onBufferingSpeedUpdate(long speed);

    void onError(int errorCode, String errorMsg, Map<String, Object> extra);

    void onTrackChanged(int flag);

    void onReleased();

    void onStateChanged(Constants.PlayerState state);
}
