/*
 * Picks one video from a candidate list to share. It walks the list in order and takes the first
 * video whose id does not reappear among the held items after currentIndex, then clears that
 * video's search word, related tag, mix-play and preload flags. selectVideo sets the flag that
 * isReady reports on both the empty-list path and the normal path. items and currentIndex must be
 * filled in before selectVideo for the duplicate check to find anything; with items null, no
 * candidate counts as a duplicate.
 */
package com.quadedor.vv.small.videocontainer;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.videoshare.VideoInfoFinder;

import java.util.Iterator;
import java.util.List;

public abstract class AbstractShareCacheFilter implements VideoInfoFinder {
    private boolean finished;
    int currentIndex;
    List items;

    /**
     * Checks only items strictly after currentIndex for a video with the same id: with
     * currentIndex 2 and 5 items, indices 3 and 4 are checked. Any exception, such as an element
     * that is not a SmallVideoDetailPageItem, is logged and counts as a duplicate, so that
     * candidate is skipped.
     */
    private boolean hasLaterDuplicate(OnlineVideo onlineVideo) {
        OnlineVideo onlineVideo2;
        if (onlineVideo == null) {
            return false;
        }
        try {
            if (this.items == null || this.currentIndex + 1 >= this.items.size()) {
                return false;
            }
            for (int i = this.currentIndex + 1; i < this.items.size(); i++) {
                SmallVideoDetailPageItem smallVideoDetailPageItem2 = (SmallVideoDetailPageItem) this.items.get(i);
                if (smallVideoDetailPageItem2 != null && (onlineVideo2 = smallVideoDetailPageItem2.video) != null && TextUtils.equals(onlineVideo2.getVideoId(), onlineVideo.getVideoId())) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            return true;
        }
    }

    @Override // com.quadedor.vv.small.videoshare.VideoInfoFinder
    public final boolean isReady() {
        return this.finished;
    }

    public OnlineVideo selectVideo(List list, String str) {
        OnlineVideo onlineVideo;
        if (Utils.isEmpty(list)) {
            this.finished = true;
            return null;
        }
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                // Reached when every candidate is a later duplicate, so null is returned.
                onlineVideo = null;
                break;
            }
            onlineVideo = (OnlineVideo) it.next();
            if (!hasLaterDuplicate(onlineVideo)) {
                break;
            }
        }
        if (onlineVideo != null) {
            onlineVideo.setSearchRelateWord(null);
            onlineVideo.setRelatedTag(null);
            onlineVideo.isMixPlay = false;
            onlineVideo.isPreLoad = false;
        }
        VideoLog.info("video_share", "ShareCacheFilter return");
        this.finished = true;
        return onlineVideo;
    }
}
