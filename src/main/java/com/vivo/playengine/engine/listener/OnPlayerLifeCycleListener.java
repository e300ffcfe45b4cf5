/*
 * Callbacks for each stage of a player's lifecycle: preparing, starting, pausing, stopping,
 * completing, idling and release. The first-frame, stutter and query methods have default bodies,
 * so implementers may skip them.
 */
package com.vivo.playengine.engine.listener;

import com.vivo.playengine.model.CatonFrameInfo;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playengine.model.IPlayModel;

public interface OnPlayerLifeCycleListener {
    /**
     * 开始播放流程前的回调
     */
    default void onStarting(boolean realStart) {
    }

    /**
     * 准备中
     */
    void onPreparing();

    /**
     * 准备完成
     */
    void onPrepared();

    /**
     * 播放器启动播放
     */
    void onStarted();

    /**
     * 暂停的回调
     */
    void onPaused();

    void onStopped();

    /**
     * 播放器播放完成
     */
    void onCompleted();

    /**
     * 释放
     */
    void onReleased();

    default void onFirstFrame(FirstFrameInfo info) {
    }

    void onIdle();

    default void onCarton(CatonFrameInfo info) {
    }

    /**
     * The boxed return type allows a third answer, null, which is what the default returns.
     */
    default Boolean isFlowControl() {
        return null;
    }

	default boolean isDowncastLive(IPlayModel playModel){
		return false;
	}
}
