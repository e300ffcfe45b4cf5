package com.quadedor.vv.online.output;

import androidx.annotation.Keep;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

/**
 * The base of the video list replies: the videos of a reply, converted to OnlineVideo.
 */
@Keep
public class BaseVideoOutput {
    public List<OnlineVideo> response;

    public List<OnlineVideo> getResponse() {
        return response;
    }

    public void setResponse(List<OnlineVideo> response) {
        this.response = response;
    }
}
