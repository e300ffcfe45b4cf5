package event;

/**
 * Posted when a video is to leave the lists (reported, disliked, shielded): its id, type, stored row and whether the feed drops it too.
 */
public class VideoDeleteEvent {
    public final String videoId;
    public final int videoType;
    public final long dbId;
    public final boolean needFeedDelete;
    public String extraInfo;

    public VideoDeleteEvent(String videoId, int videoType, long dbId, boolean needFeedDelete) {
        this.videoId = videoId;
        this.videoType = videoType;
        this.dbId = dbId;
        this.needFeedDelete = needFeedDelete;
    }
}
