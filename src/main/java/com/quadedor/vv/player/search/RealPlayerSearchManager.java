/*
 * A lazily created singleton that holds the RealPlayer for inline playback from search and the id
 * of the video it plays. release stops the player but keeps the reference, so hasPlayer stays true
 * afterwards.
 */
package com.quadedor.vv.player.search;

import com.vivo.playengine.engine.RealPlayer;

/**
 * 来自搜索页的视频自播放
 */
public class RealPlayerSearchManager {

    public static RealPlayerSearchManager instance;

    public RealPlayer player;
    /**
     * 记录正在播放的视频id
     */
    public String currentVideoId;

    public static RealPlayerSearchManager getInstance() {
        if (instance == null) {
            synchronized (RealPlayerSearchManager.class) {
                if (instance == null) {
                    instance = new RealPlayerSearchManager();
                }
            }
        }
        return instance;
    }

    /**
     * 释放播放器
     */
    public final void release() {
        if (player != null) {
            player.stop();
        }
        // The id is set to an empty string rather than null.
        currentVideoId = "";
    }

    public final boolean hasPlayer() {
        return player != null;
    }
}
