/*
 * Contract for a small-video detail view. It covers binding an item together with whether it is
 * liked, lifecycle calls to start, stop, reset, refresh and release, checking the bound video, and
 * controlling danmu display, removal by position and top stay time.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;

public interface SmallVideoDetailView {

    void bindItem(SmallVideoDetailPageItem detailPageItem, boolean isLike);

    void bindRewardGuide(SmallVideoDetailPageItem detailPageItem, boolean isLike);

    void reset();

    void refresh();

    void start();

    void stop();

    boolean isSameVideo(OnlineVideo video);

    boolean isShowing();

    void removeDanmu(int danmuPosition);

    void removeTopDanmu(final int topDanmuPosition);

    boolean isTopDisplayUnfinished();

    void release();

    void setTopDanmuStayTime(int maxStayTime);

    void setDanmuShow(boolean isDanmuShow);
}
