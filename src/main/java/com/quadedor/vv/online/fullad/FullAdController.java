/*
 * Contract that exposes the current and next videos, a readiness check, a loading flag and a show
 * action.
 */
package com.quadedor.vv.online.fullad;

import com.quadedor.vv.online.storage.OnlineVideo;

public interface FullAdController {
    OnlineVideo getNextVideo();

    void show();

    OnlineVideo getVideo();

    boolean isReady();

    void setLoading(boolean loading);
}
