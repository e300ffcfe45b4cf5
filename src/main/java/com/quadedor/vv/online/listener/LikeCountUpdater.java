/*
 * Captures a liked count and a user-liked value at construction and writes both onto each video
 * passed to update. The same instance can be applied to any number of videos.
 */
package com.quadedor.vv.online.listener;

import com.quadedor.vv.online.storage.OnlineVideo;

public final class LikeCountUpdater implements VideoUpdater {
    private int likedCount;
    private int userLiked;

    public LikeCountUpdater(int likedCount, int userLiked) {
        this.likedCount = likedCount;
        this.userLiked = userLiked;
    }

    @Override
    public final void update(OnlineVideo video) {
        video.setLikedCount(likedCount);
        video.setUserLiked(userLiked);
    }
}
