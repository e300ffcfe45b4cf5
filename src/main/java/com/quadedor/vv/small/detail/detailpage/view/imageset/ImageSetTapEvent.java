/*
 * Event carrying the video id of a double-tap like on an image set.
 */
package com.quadedor.vv.small.detail.detailpage.view.imageset;

public final class ImageSetTapEvent {
    public String videoId;

    public ImageSetTapEvent(String str) {
        this.videoId = str;
    }
}
