package com.quadedor.vv.small.eventbus;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * Posted with a video to insert into the recommend feed (a recommended user's video).
 */
public class UserRcmdCardUpdateEvent {
    public final OnlineVideo video;

    public UserRcmdCardUpdateEvent(OnlineVideo video) {
        this.video = video;
    }
}
