/*
 * Callbacks that arm player preloading for a position and trigger a preload when the list moves
 * down.
 */
package com.quadedor.vv.small.detail.containpage.viewpager;

public interface PreloadCallback {
    /**
     * 设置能够开始预加载
     */
    void setCanPreloadVideoPlayer(boolean canPreloadVideoPlayer, int position);


    /**
     * 下移时预加载视频播放器
     */
    void preloadPlayerWhenMoveDown();
}
