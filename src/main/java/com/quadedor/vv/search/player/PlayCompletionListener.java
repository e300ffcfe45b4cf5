/*
 * Handles the end of playback for a search-result auto player. It clears the finished video's
 * saved progress and reports the video. Then it either tears the player down and asks the owner to
 * retry, for ad videos when the AppSwitch check passes, or restarts the same controller so the
 * clip plays again.
 */
package com.quadedor.vv.search.player;

import com.quadedor.vv.baselibrary.AppSwitch;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerSingleton;
import com.quadedor.vv.player.listener.PlayerEventListener;
import com.quadedor.vv.player.progress.PlayerProgressCache;
import com.quadedor.vv.search.utils.SearchResultUtils;

/**
 * 播放完成监听器
 */
final class PlayCompletionListener implements PlayerEventListener {
    final SearchCommonAutoPlayer outer;
    final OnlineVideo video;

    PlayCompletionListener(SearchCommonAutoPlayer playerAware, OnlineVideo onlineVideo) {
        outer = playerAware;
        video = onlineVideo;
    }

    @Override
    public final void onEvent() {
        // 播放完成以后，需要重置进度
        PlayerProgressCache.resetPosition(video.getVideoId());
        if (outer.playController != null) {
            // 播放完成后上报
            SearchResultUtils.reportAlgVideo(outer.video);
            PlayerSingleton.getInstance();
            // Only ad videos that pass the AppSwitch check take this branch: release empties the
            // container, then onRetry lets the owner rebind; every other case replays through the
            // existing controller.
            if (video != null && video.isAdsType() && AppSwitch.isVivoMagazine()) {
                outer.release();
                if (outer.switchListener != null) {
                    outer.switchListener.onRetry();
                }
            } else {
                outer.playController.play();
            }
        }
    }
}
