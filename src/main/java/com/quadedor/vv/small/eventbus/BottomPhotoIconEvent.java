package com.quadedor.vv.small.eventbus;

import com.quadedor.vv.online.model.FollowRecordInfo;

/**
 * Posted when the bottom photo icon of the host is to show a collection or topic cover (show with icon info) or the default icon.
 */
public class BottomPhotoIconEvent {
    public final boolean show;
    public final IconInfo iconInfo;

    public BottomPhotoIconEvent(boolean show, IconInfo iconInfo) {
        this.show = show;
        this.iconInfo = iconInfo;
    }

    /** The cover, type and ids of the collection or topic the icon opens. */
    public static class IconInfo {
        public final String thumbUrl;
        public final int aggregateType;
        public final String videoId;
        public final long aggregateId;
        public final String title;
        public final FollowRecordInfo followRecord;

        public IconInfo(String thumbUrl, int aggregateType, String videoId, long aggregateId, String title,
                FollowRecordInfo followRecord) {
            this.thumbUrl = thumbUrl;
            this.aggregateType = aggregateType;
            this.videoId = videoId;
            this.aggregateId = aggregateId;
            this.title = title;
            this.followRecord = followRecord;
        }
    }
}
