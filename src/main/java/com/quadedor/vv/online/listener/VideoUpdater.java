/*
 * Operation that changes a given OnlineVideo in place through update.
 */
package com.quadedor.vv.online.listener;

import com.quadedor.vv.online.storage.OnlineVideo;

public interface VideoUpdater {
    void update(OnlineVideo video);
}
