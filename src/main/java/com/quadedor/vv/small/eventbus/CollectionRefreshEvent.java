package com.quadedor.vv.small.eventbus;

/** A video's collected state changed elsewhere (it was taken out of the collection). */
public class CollectionRefreshEvent {
    public String videoId;

    public CollectionRefreshEvent(String videoId) {
        this.videoId = videoId;
    }
}
