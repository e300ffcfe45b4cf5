package event;

/**
 * Posted when a reported video is to leave the feed: its id, type, stored row and whether the feed drops it.
 */
public class FeedDeleteEvent {
    public final String videoId;
    public final int videoType;
    public final long dbId;
    public final boolean needFeedDelete;

    public FeedDeleteEvent(String videoId, int videoType, long dbId, boolean needFeedDelete) {
        this.videoId = videoId;
        this.videoType = videoType;
        this.dbId = dbId;
        this.needFeedDelete = needFeedDelete;
    }
}
