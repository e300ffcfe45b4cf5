package event;

/**
 * Posted after a report was sent, to tell the pages that hold the video: its id, type, stored row and whether the feed drops it.
 */
public class VideoDeleteNotifyEvent {
    public final String videoId;
    public final int videoType;
    public final long dbId;
    public final boolean needFeedDelete;

    public VideoDeleteNotifyEvent(String videoId, int videoType, long dbId, boolean needFeedDelete) {
        this.videoId = videoId;
        this.videoType = videoType;
        this.dbId = dbId;
        this.needFeedDelete = needFeedDelete;
    }
}
