/*
 * Filter over OnlineVideo items; it stays off unless an implementation overrides isEnabled to
 * return true.
 */
package com.quadedor.vv.small.detail.detailpage.view.userarea;

import com.quadedor.vv.online.storage.OnlineVideo;

public interface OnlineVideoFilter {

    default boolean isEnabled() {
        return false;
    }

    boolean accept(OnlineVideo video);
}
