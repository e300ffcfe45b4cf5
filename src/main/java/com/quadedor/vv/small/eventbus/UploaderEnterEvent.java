package com.quadedor.vv.small.eventbus;

import android.content.Context;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * Asks the visible short-video page of the given context to open the uploader page of a video;
 * the flags say which feed the request came from.
 */
public final class UploaderEnterEvent {
    public Context context;
    public OnlineVideo onlineVideo;
    public boolean isFollow;
    public boolean isChannel;
    public boolean isPendant;
    public boolean isDiscover;
}
