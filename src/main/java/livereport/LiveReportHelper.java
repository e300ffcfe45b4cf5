package livereport;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.alg.AlgDataManager;

/**
 * The live entry's exposure for the recommendation data, as the detail page collects a live page's
 * (CommonVerticalController): shown starts the exposure clock, hidden adds the exposure to the
 * user model's live list.
 */
public final class LiveReportHelper {
    private LiveReportHelper() {
    }

    public static void reportShown(OnlineVideo video) {
        if (video != null) {
            AlgDataManager.getInstance().liveExposeStartTime = System.currentTimeMillis();
        }
    }

    public static void reportHidden(OnlineVideo video) {
        if (video != null) {
            AlgDataManager.getInstance().flushLiveExposeData();
        }
    }
}
