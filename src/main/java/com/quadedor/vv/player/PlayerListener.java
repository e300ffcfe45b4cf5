/*
 * Single callback interface for player events and for host queries the player makes. Every method
 * has a default, so implementers override only what they need. Void callbacks do nothing, and
 * queries report no ad, no full screen, no lock and no visible controller while the controller
 * stays enabled.
 */
package com.quadedor.vv.player;

import com.quadedor.vv.baselibrary.utils.NonNullConcurrentMap;
import com.vivo.playengine.model.FirstFrameInfo;

/**
 * Facade for Listeners and Callbacks
 */
public interface PlayerListener {

    default void onSpeedChanged(float speed) {
    }

    default void onPositionChanged(long currentPosition) {
    }

    default void onStateChanged(PlayerController.State state) {
    }

    default void onRenderStateChanged(PlayerError playerError) {
    }

    default void onRenderStateReset(PlayerError playerError) {
    }

    default void onErrorMessage(String errMsg) {
    }

    default void onPlayerBeanBound(PlayerBean bean) {
    }

    default void onFirstFrameInfo(FirstFrameInfo frameInfo) {
    }

    /**
     * By default no subtitle map is supplied, for any path or offline flag.
     */
    default NonNullConcurrentMap getSubtitleInfo(String path, boolean isOffline) {
        return null;
    }

    /**
     * False by default, which leaves the key event unconsumed.
     */
    default boolean onKeyEvent(int keyCode) {
        return false;
    }

    default void onPrepared() {
    }

    default void onBuffering() {
    }

    default void onBufferingEnd() {
    }

    default void onSeekStart() {
    }

    default void onSeekEnd() {
    }

    default void onVideoSizeChanged() {
    }

    default void onPlayStart() {
    }

    default void onPlayPause() {
    }

    default boolean isFullScreen() {
        return false;
    }

    default boolean isLocked() {
        return false;
    }

    default void onScreenSwitch() {
    }

    default void onBackPressed() {
    }

    default boolean isPlayingAd() {
        return false;
    }

    default boolean isControllerShowing() {
        return false;
    }

    default void onControllerHide() {
    }

    /**
     * Unlike the other boolean queries, this one defaults to true, so the controller stays enabled
     * unless an implementer says otherwise.
     */
    default boolean isControllerEnabled() {
        return true;
    }
}
