/*
 * Event that carries the id of one video to its subscribers.
 */
package com.quadedor.vv.online.event;

import androidx.annotation.Keep;

@Keep
public class UpdateVideoTagEntranceEvent {
    public String videoId;

    public UpdateVideoTagEntranceEvent(String videoId) {
        this.videoId = videoId;
    }
}
