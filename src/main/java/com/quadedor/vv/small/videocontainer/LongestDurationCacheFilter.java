/*
 * Picks the longest video from a candidate list to share, strips its search, tag and activity
 * context, and marks it as having a preloaded player. isReady reports the public selected field,
 * which findVideoInfo does not change.
 */
package com.quadedor.vv.small.videocontainer;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.ShareCacheable;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.videoshare.VideoInfoFinder;

import java.util.Iterator;
import java.util.List;

public final class LongestDurationCacheFilter implements VideoInfoFinder {
    public boolean selected;

    @Override // com.quadedor.vv.small.videoshare.VideoInfoFinder
    public final boolean isReady() {
        return this.selected;
    }

    @Override // com.quadedor.vv.small.videoshare.VideoInfoFinder
    public final ShareCacheable findVideoInfo(List list, String str) {
        OnlineVideo onlineVideo;
        if (Utils.isEmpty(list)) {
            return null;
        }
        Iterator it = list.iterator();
        OnlineVideo onlineVideo2 = null;
        while (it.hasNext()) {
            OnlineVideo onlineVideo3 = (OnlineVideo) it.next();
            // The first element is taken even if it is null, and a leading null is replaced by the
            // next element. After that, a non-null video replaces the choice only when it is
            // strictly longer, so ties keep the earlier one: durations 30, 45, 45 pick the first
            // 45.
            if (onlineVideo2 == null || (onlineVideo3 != null && onlineVideo2.getDuration() < onlineVideo3.getDuration())) {
                VideoLog.info("video_share", "ShareCacheFilter chose duration");
                onlineVideo2 = onlineVideo3;
            }
        }
        if (onlineVideo2 != null) {
            onlineVideo2.setSearchRelateWord(null);
            onlineVideo2.setRelatedTag(null);
            onlineVideo2.setBindActivityInfo(null);
            onlineVideo2.isMixPlay = false;
            onlineVideo2.isPreLoad = false;
            // hasPreloadPlayer is set true while isPreLoad is cleared, so the returned video
            // counts as already preloaded but not pending preload.
            onlineVideo2.hasPreloadPlayer = true;
            VideoLog.info("video_share", "asy preloadPlayer");
            onlineVideo = onlineVideo2;
            onlineVideo.isPreLoad = false;
        } else {
            onlineVideo = onlineVideo2;
        }
        VideoLog.info("video_share", "ShareCacheFilter return");
        return onlineVideo;
    }
}
