package com.quadedor.vv.small.videocontainer.secondary.hotrank.net;

import androidx.annotation.Keep;

/**
 * The request for where a video stands in the hot ranks (a deep link names only the video).
 */
@Keep
public class HotRankParamsInput {

    public String videoId;

    public int listType;

    public HotRankParamsInput(String videoId) {
        this.videoId = videoId;
    }
}
