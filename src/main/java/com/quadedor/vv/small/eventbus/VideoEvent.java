/*
 * Wraps one video reference. The constructor stores it without copying or checking for null.
 */
package com.quadedor.vv.small.eventbus;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * 携带视频对象。
 */
public final class VideoEvent {
    public OnlineVideo video;

    public VideoEvent(OnlineVideo video) {
        this.video = video;
    }
}
