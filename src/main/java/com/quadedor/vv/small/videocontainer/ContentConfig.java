package com.quadedor.vv.small.videocontainer;

import com.quadedor.vv.small.R;

/**
 * Which view of a page's content its presenter binds the content from: DEFAULT is the vertical
 * pager of the short-video page layouts.
 */
public final class ContentConfig {
    public static final ContentConfig DEFAULT = new ContentConfig(R.id.small_video_immersive_view_pager);

    public final int pagerId;

    public ContentConfig(int pagerId) {
        this.pagerId = pagerId;
    }
}
