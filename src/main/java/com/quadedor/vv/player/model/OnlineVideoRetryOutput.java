package com.quadedor.vv.player.model;

import androidx.annotation.Keep;

/**
 * The playUrl endpoints' answer: the fresh play information of one video.
 */
@Keep
public class OnlineVideoRetryOutput {
    public Play play;

    public Play getPlay() {
        return play;
    }
}
