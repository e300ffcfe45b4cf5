package com.quadedor.vv.online.fullad;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * The transform ad that a detail page plays in its own player between two videos: the play control
 * view asks whether it runs, which ad video it shows and which page video keys the next one, tells it
 * when the ad finished and releases it when the view goes away.
 */
public interface TransformAdController {
    OnlineVideo getAdVideo();

    boolean isActive();

    void onAdFinished(boolean finished);

    OnlineVideo getNextAdVideo();

    void release();
}
