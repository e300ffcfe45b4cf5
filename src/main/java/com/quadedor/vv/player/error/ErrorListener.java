/*
 * Declares one callback that receives a playback engine error together with the controller and the
 * listener that must react to it.
 */
package com.quadedor.vv.player.error;

import androidx.annotation.NonNull;

import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.player.PlayerListener;
import com.vivo.playengine.engine.listener.ErrorInfo;

/** 视频播放错误监听器 */
public interface ErrorListener {
    void onError(@NonNull ErrorInfo errorInfo,
            @NonNull PlayerController playerController,
            PlayerListener listener);
}
