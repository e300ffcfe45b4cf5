/*
 * Callbacks for the player's control actions, from prepare through release.
 */
package com.vivo.playersdk.player.listener;

/**
 * 播放事件通知
 */
public interface ActionListener {
    void onPrepareAsync();
    void onStart();
    void onPause();
    void onSeekTo();
    void onStop();
    void onReset();
    void onRelease();
}
