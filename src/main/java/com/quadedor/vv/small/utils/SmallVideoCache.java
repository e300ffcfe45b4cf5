package com.quadedor.vv.small.utils;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.videocontainer.recommend.MainVideoDataController;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommend feed's videos not yet watched: those after the current page of the feed's data
 * controller, ads left out (kept by the container for the next start).
 */
public final class SmallVideoCache {
    private static final SmallVideoCache INSTANCE = new SmallVideoCache();

    private SmallVideoCache() {
    }

    public static SmallVideoCache getInstance() {
        return INSTANCE;
    }

    /** At most max videos, in feed order; empty when no recommend feed is loaded. */
    public List<OnlineVideo> getVideos(int max) {
        List<OnlineVideo> videos = new ArrayList<>();
        MainVideoDataController controller = RecommendDataHelper.getInstance().getController();
        if (controller == null) {
            return videos;
        }
        List items = controller.getDataList();
        for (int i = controller.getCurrentPosition() + 1; i < items.size() && videos.size() < max; i++) {
            Object item = items.get(i);
            OnlineVideo video = item instanceof SmallVideoDetailPageItem ? ((SmallVideoDetailPageItem) item).getVideo() : null;
            if (video != null && !video.isAdsType()) {
                videos.add(video);
            }
        }
        return videos;
    }
}
