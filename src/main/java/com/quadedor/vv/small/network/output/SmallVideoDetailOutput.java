package com.quadedor.vv.small.network.output;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.Videos;

/**
 * A video's detail as the server sends it: the video asked for.
 */
@Keep
public class SmallVideoDetailOutput {

    public Videos currentVideo;
}
