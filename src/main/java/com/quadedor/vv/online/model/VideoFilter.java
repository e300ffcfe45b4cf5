package com.quadedor.vv.online.model;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * Which videos become pages of a video pager: only types 1 and 13, as the secondary presenters
 * (BaseInterruptPresenter, UploaderAggregationPresenter) filter their lists; null is skipped.
 */
public final class VideoFilter {
    private VideoFilter() {
    }

    public static boolean isValid(OnlineVideo video) {
        return video != null && (video.getType() == 1 || video.getType() == 13);
    }
}
