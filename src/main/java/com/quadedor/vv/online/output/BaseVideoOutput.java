package com.quadedor.vv.online.output;

import androidx.annotation.Keep;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

/**
 * The base of the video list answers: the videos converted from the answer, for the page to show.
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
