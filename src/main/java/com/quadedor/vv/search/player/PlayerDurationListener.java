/*
 * Playback callbacks for a search-result player: the cover image is hidden once buffering ends,
 * and error text replaces the duration label for ads and for search types 3 and 6.
 */
package com.quadedor.vv.search.player;

import android.view.View;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerListener;

/**
 * 播放回调：隐藏封面并更新时长文本
 */
final class PlayerDurationListener implements PlayerListener {
    final SearchCommonAutoPlayer outer;
    final OnlineVideo video;

    PlayerDurationListener(SearchCommonAutoPlayer adapter, OnlineVideo onlineVideo) {
        outer = adapter;
        video = onlineVideo;
    }

    @Override
    public final void onBufferingEnd() {
        if (outer.videoControl.getCoverImage() != null) {
            outer.videoControl.getCoverImage().setVisibility(View.GONE);
        }
    }

    @Override
    public final void onErrorMessage(String errorMessage) {
        // These are the same video kinds whose duration label bindVideo fills, so an error message
        // takes that label's place.
        if (video.searchVideoType == 3 || video.searchVideoType == 6
                || video.isAdsType()) {
            outer.videoControl.getDurationTextView().setText(errorMessage);
        }
    }
}
