package record;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.account.AccountState;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.netlibrary.internal.NetGlobalState;
import com.quadedor.vv.small.playbackhistory.WatchHistoryManager;

/**
 * Records a video the user has viewed in the watch history, as the player's report handler does
 * once a video has played three seconds.
 */
public final class VideoViewRecorder {
    private static final VideoViewRecorder INSTANCE = new VideoViewRecorder();

    private VideoViewRecorder() {
    }

    public static VideoViewRecorder getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the video of the uploader to the watch history under the handler's conditions: the
     * network allowed, a logged-in user, the history switch on (default 1), a video that is not the
     * last one recorded, and an uploader who is not the user.
     */
    public void report(String userId, String videoId) {
        if (TextUtils.isEmpty(videoId) || !NetGlobalState.getInstance().enabled || !AccountFacade.isLoggedIn()
                || SpUtils.getInt("watch_history_function", 1) != 1
                || videoId.equals(WatchHistoryManager.getPageSource())
                || TextUtils.equals(userId, AccountState.openIdValue)) {
            return;
        }
        WatchHistoryManager.addHistory(videoId, System.currentTimeMillis());
        WatchHistoryManager.setPageSource(videoId);
    }
}
