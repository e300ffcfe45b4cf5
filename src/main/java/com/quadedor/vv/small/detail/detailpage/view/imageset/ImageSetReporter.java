/*
 * Process-wide singleton, created lazily with double-checked locking over a volatile field.
 * onVideoShown increments a video's play count on the server unless the same video id is shown
 * again with the same position key. After that check it tries to add the video to the watch
 * history, subject to network, login and setting checks.
 */
package com.quadedor.vv.small.detail.detailpage.view.imageset;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.account.AccountState;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.internal.NetGlobalState;
import com.quadedor.vv.online.smallvideo.bean.SmallPlayCountReportBean;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.network.ApiUrls;
import com.quadedor.vv.small.playbackhistory.WatchHistoryManager;

public class ImageSetReporter {
    private static volatile ImageSetReporter instance;
    private String lastVideoId;
    private int lastPosition;

    /**
     * History is added only when the network flag is enabled, the user is logged in, the video is
     * not the last one recorded, the "watch_history_function" setting (default 1) equals 1, and
     * the video's owner is not the current openId. After a successful add, the video id is stored
     * as the page source, so repeated shows skip it.
     */
    private static void saveWatchHistory(OnlineVideo onlineVideo) {
        if (!NetGlobalState.getInstance().enabled) {
            return;
        }
        if (!AccountFacade.isLoggedIn()) {
            return;
        }
        if (onlineVideo.getVideoId().equals(WatchHistoryManager.getPageSource())) {
            return;
        }
        if (SpUtils.getInt("watch_history_function", 1) == 1 && !TextUtils.equals(onlineVideo.userId, AccountState.openIdValue)) {
            WatchHistoryManager.addHistory(onlineVideo.getVideoId(), System.currentTimeMillis());
            WatchHistoryManager.setPageSource(onlineVideo.getVideoId());
        }
    }

    public static ImageSetReporter getInstance() {
        if (instance == null) {
            synchronized (ImageSetReporter.class) {
                if (instance == null) {
                    instance = new ImageSetReporter();
                }
            }
        }
        return instance;
    }

    private static void reportPlayCount(OnlineVideo onlineVideo) {
        SmallPlayCountReportBean smallPlayCountReportBean = new SmallPlayCountReportBean(onlineVideo.getSource(), onlineVideo.getVideoId(), onlineVideo.aggregationId, String.valueOf(onlineVideo.currentNum), onlineVideo.userId, onlineVideo.videoType);
        EasyNet.startRequest(ApiUrls.playedCountIncrUrl, smallPlayCountReportBean, null);
    }

    private ImageSetReporter() {
    }

    public final void onVideoShown(OnlineVideo onlineVideo, int i) {
        // Example: A shown with key 10 reports, A again with key 10 does not, A with key 20
        // reports, and B with key 20 reports.
        if (!onlineVideo.getVideoId().equals(this.lastVideoId)) {
            reportPlayCount(onlineVideo);
        } else if (i != this.lastPosition) {
            reportPlayCount(onlineVideo);
        }
        // The last id and key are updated and history is attempted on every call, whether or not a
        // count was sent.
        this.lastVideoId = onlineVideo.getVideoId();
        this.lastPosition = i;
        saveWatchHistory(onlineVideo);
    }
}
