/*
 * Event carrying a pager item index posted by the image-set viewer.
 */
package com.quadedor.vv.small.detail.detailpage.view.imageset;

public final class PageSelectedEvent {
    public int position;

    public PageSelectedEvent(int i) {
        this.position = i;
    }
}
