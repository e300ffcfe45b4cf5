package event;

/**
 * Posted when an appeal for a video was sent: the video, the appeal's type and its status.
 */
public class VideoAppealEvent {
    public final String videoId;
    public final int type;
    public final int status;

    public VideoAppealEvent(String videoId, int type, int status) {
        this.videoId = videoId;
        this.type = type;
        this.status = status;
    }
}
