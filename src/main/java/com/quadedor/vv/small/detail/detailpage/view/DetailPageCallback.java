package com.quadedor.vv.small.detail.detailpage.view;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * What the detail page's parts (page model, image set, icon area) ask of the small-video detail
 * delegate that holds them; SmallVideoDetailDelegate answers through its DetailViewCallback.
 */
public interface DetailPageCallback {

    void onHotRankShow(SmallVideoDetailPageItem item, boolean isSupportLike);

    void onAdClockUpdate(int picIndex);

    void onItemRefresh();

    void onUserAreaReset();

    void onBindUserArea(SmallVideoDetailPageItem item, boolean isTopPage);

    boolean isAutoScrollAllowed();

    boolean isAggregationVideo(OnlineVideo video);

    void onUserAreaVisibilityChanged(int visibility);

    void onJumpToUploader(int source);

    void onBindEntranceStateChanged(boolean hidden);

    void onResetCoverImage();

    void beforeAutoScroll();

    boolean canAutoScroll();

    void onSlideToUploader();

    /** A share from the page finished; the delegate has nothing to redo by default. */
    default void onShareCompleted() {
    }
}
