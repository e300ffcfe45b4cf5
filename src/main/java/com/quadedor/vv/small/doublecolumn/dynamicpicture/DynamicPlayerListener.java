/*
 * Callbacks from a dynamic player to its listener; onPause and onPositionChanged default to doing
 * nothing, so implementers may omit them.
 */
package com.quadedor.vv.small.doublecolumn.dynamicpicture;

import com.quadedor.vv.player.PlayerError;

public interface DynamicPlayerListener {

    void onComplete();
    /**
     * 播放禁止开启渲染成功（第一帧）
     */
    void onFirstFrame();
    void onStateChanged(PlayerError info);
    default void onPause(){

    }
    /**
     * 播放进度变化
     */
    default void onPositionChanged(int pos){

    }
}
