package com.quadedor.vv.small.eventbus;

/**
 * Posted when a feed page becomes visible or hidden; the feed of the same scene (follow, detail, message) applies it.
 */
public class UpdateFragmentVisibleEvent {
    public boolean fromFollow;
    public boolean fromDetail;
    public boolean fromMessage;
    public boolean visible;

    public UpdateFragmentVisibleEvent(boolean fromFollow, boolean fromDetail, boolean fromMessage, boolean visible) {
        this.fromFollow = fromFollow;
        this.fromDetail = fromDetail;
        this.fromMessage = fromMessage;
        this.visible = visible;
    }
}
