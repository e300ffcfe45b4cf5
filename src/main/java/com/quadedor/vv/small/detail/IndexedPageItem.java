/*
 * Pairs a detail page item with its integer index in one holder; both fields are public and can be
 * reassigned.
 */
package com.quadedor.vv.small.detail;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;

public final class IndexedPageItem {
    public int index;
    public SmallVideoDetailPageItem pageItem;

    public IndexedPageItem(int index, SmallVideoDetailPageItem pageItem) {
        this.index = index;
        this.pageItem = pageItem;
    }
}
