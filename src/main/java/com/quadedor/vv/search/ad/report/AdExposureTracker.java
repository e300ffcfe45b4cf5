/*
 * Tracks playback of one ad video and sends its progress and exit reports through
 * DynamicReportHelper, keyed by the ad serialised to JSON. The clock starts when the tracker is
 * built. reportProgress may be called any number of times, while reportExit sends at most one
 * report.
 */
package com.quadedor.vv.search.ad.report;

import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DynamicReportHelper;

public final class AdExposureTracker {
    public long startTimeMillis;
    public String adUrl;
    private boolean exposureReported;
    public boolean isPlaying;
    public boolean isVisible;
    // the 3-second valid play is reported once; a replay from the start re-arms it
    public boolean validPlayReported;

    public AdExposureTracker(OnlineVideo onlineVideo) {
        this.startTimeMillis = System.currentTimeMillis();
        if (onlineVideo != null && onlineVideo.getAd() != null) {
            // adUrl holds the whole ad as JSON, not a URL; with no video or no ad it stays null,
            // and both report methods then do nothing.
            adUrl = JsonUtils2.toJson(onlineVideo.getAd());
        }
    }

    public final void reportProgress(long progress, long duration, boolean complete) {
        if (StringUtils2.isEmpty(adUrl)) {
            return;
        }
        // Example: with duration 15000, progress 9000 sends 9000 with flag 1; a complete call
        // sends 15000 with flag 0; progress 15000 without complete sends nothing.
        long p = complete ? duration : progress;
        if (!complete && progress >= duration) {
            return;
        }
        DynamicReportHelper.reportAdPlayCompleted(adUrl, p, complete ? 0 : 1, duration);
    }

    public final void reportExit(boolean complete) {
        if (exposureReported) {
            return;
        }
        if (StringUtils2.isEmpty(adUrl)) {
            return;
        }
        // Elapsed time is counted from construction. The flag is set only after a send, so a call
        // that returned early for an empty adUrl does not block a later one.
        DynamicReportHelper.reportAdPlayStartTime(adUrl, complete ? 1 : 0, System.currentTimeMillis() - startTimeMillis);
        exposureReported = true;
    }
}
