package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The media block of a video list response: the media items the list carries.
 */
@Keep
public class MediaInfo {
    private List<Object> mediaList;

    public List<Object> getMediaList() {
        return mediaList;
    }
}
