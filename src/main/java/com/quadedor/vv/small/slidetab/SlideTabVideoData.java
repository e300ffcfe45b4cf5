/*
 * Supplies the page's current video list from a list given at construction. Each call to
 * getCurrentVideoData records a cache preload with FirstVideoTracker and returns that same list
 * instance.
 */
package com.quadedor.vv.small.slidetab;

import com.quadedor.vv.report.firstvideo.FirstVideoTracker;
import com.quadedor.vv.small.detail.containpage.viewpager.GetOnlineVideoData;

import java.util.List;

/**
 * {@link GetOnlineVideoData} implementation backed by the locally preloaded slide-tab videos.
 */
public final class SlideTabVideoData extends GetOnlineVideoData {

    final SlideTabPreLoadManager manager;
    final List videos;

    public SlideTabVideoData(SlideTabPreLoadManager manager, List videos) {
        this.manager = manager;
        this.videos = videos;
    }

    @Override
    public final List getCurrentVideoData() {
        FirstVideoTracker.markCachePreload();
        return this.videos;
    }
}
