/*
 * Contract for a pager of small-video detail pages: removing, replacing and repositioning pages or
 * videos by item, index or video id, selecting, scrolling to, preloading and releasing a page, and
 * wiring in the detail view, video container and scene type. Page and video lists are raw List
 * types, so callers cast the elements themselves.
 */
package com.quadedor.vv.small.detail.containpage.viewpager;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailListener;
import com.quadedor.vv.small.videocontainer.VideoContainerListener;

import java.util.List;

public interface ContainPageCallbacks {

    void removePage(SmallVideoDetailPageItem item);

    void removeVideo(String videoId);

    void updateVideoPosition(String videoId, int pos);

    void replaceVideoId(String oldVideoId, String newVideoId);

    void setPages(List pages);

    void clearAll();

    List getPages();

    void selectPage(final int index);

    void setSceneType(int sceneType);

    void scrollToPage(int index);

    void removePageAt(int index);

    void preloadPage(int index);

    void releasePage(int index);

    void setDetailView(SmallVideoDetailListener detailView);

    void setScrollEnabled(boolean enable);

    List getVideoList();

    void setVideoContainer(VideoContainerListener videoContainer);
}
