package com.quadedor.vv.small.detail.detailpage.view;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;

/**
 * Checks on a detail page item that the title line uses.
 */
public final class DetailItemUtils {

    private DetailItemUtils() {
    }

    /** Whether the item's video comes from an advertiser: it carries an ad item (an ad-type video has no title line). */
    public static boolean isAdSource(SmallVideoDetailPageItem item) {
        return item != null && item.video != null && item.video.ad != null;
    }
}
