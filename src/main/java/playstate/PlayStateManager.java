package playstate;

/** The video the feed's pager shows now. */
public final class PlayStateManager {
    private static final PlayStateManager INSTANCE = new PlayStateManager();

    private String currentVideoId;

    private PlayStateManager() {
    }

    public static PlayStateManager getInstance() {
        return INSTANCE;
    }

    /** Null when the selected page holds no video. */
    public void setCurrentVideoId(String videoId) {
        currentVideoId = videoId;
    }
}
