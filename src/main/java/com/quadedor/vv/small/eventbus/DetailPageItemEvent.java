/*
 * Wraps one detail-page item reference. The constructor stores it as given, with no copy or null
 * check.
 */
package com.quadedor.vv.small.eventbus;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;

/**
 * 携带详情页列表项。
 */
public final class DetailPageItemEvent {
    public SmallVideoDetailPageItem item;

    public DetailPageItemEvent(SmallVideoDetailPageItem item) {
        this.item = item;
    }
}
