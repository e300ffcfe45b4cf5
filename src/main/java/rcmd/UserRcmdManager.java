package rcmd;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * The recommended-user cards of the main feed: which videos are such cards, and the card video
 * waiting to be inserted into the feed.
 */
public final class UserRcmdManager {
    private static final UserRcmdManager INSTANCE = new UserRcmdManager();
    private OnlineVideo pendingVideo;

    private UserRcmdManager() {
    }

    public static UserRcmdManager getInstance() {
        return INSTANCE;
    }

    /** A video is a recommended-user card when it carries the recommended user. */
    public boolean isUserRcmd(OnlineVideo video) {
        return video != null && video.userRcmdUser != null;
    }

    public synchronized OnlineVideo getPendingVideo() {
        return pendingVideo;
    }

    public synchronized void setPendingVideo(OnlineVideo video) {
        this.pendingVideo = video;
    }
}
