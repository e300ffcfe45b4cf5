package com.quadedor.vv.small.detail.detailpage.view;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;

public interface SmallVideoDetailListener {

    default void onPageShown() {
    }

    default void onPageHidden() {
    }

    default void onVisibilityChanged(boolean isVisible) {
    }

    /**
     * Required; unlike the defaults, each implementor must handle bind, update and removal.
     */
    void onItemBound(SmallVideoDetailPageItem item);

    void onItemUpdated(SmallVideoDetailPageItem item, boolean isActive);

    void onItemRemoved(SmallVideoDetailPageItem item);

    default void onRefresh() {
    }

    /** The uploader page of the item's video is asked for outside the main page; ignored by default, like the other page events. */
    default void openUploaderPage(SmallVideoDetailPageItem item) {
    }

    /**
     * Loading more is allowed by default.
     */
    default boolean canLoadMore() {
        return true;
    }

}
