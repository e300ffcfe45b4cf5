package com.quadedor.vv.small.eventbus;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;

/**
 * Posted to replace the current item of a page's feed; only the container whose scene matches the event type applies it.
 */
public class UpdateCurrentPageItemInfoEvent {
    public int activityHashCode;
    public String eventType;
    public SmallVideoDetailPageItem pageItem;

    public UpdateCurrentPageItemInfoEvent(int activityHashCode, String eventType, SmallVideoDetailPageItem pageItem) {
        this.activityHashCode = activityHashCode;
        this.eventType = eventType;
        this.pageItem = pageItem;
    }
}
