/*
 * Callback that reports a success flag together with an online video.
 */
package com.quadedor.vv.online.fullad;

import com.quadedor.vv.online.storage.OnlineVideo;

public interface FullAdCallback {
    void onResult(boolean success, OnlineVideo onlineVideo);
}
