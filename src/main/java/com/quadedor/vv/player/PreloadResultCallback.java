/*
 * Records the end of a preload cache task for first-video reporting; subclasses supply the rest of
 * the callback. Result 1 reports status 1 and result 3 reports status 0, each with the current
 * wall-clock end time. Any other result records nothing.
 */
package com.quadedor.vv.player;

import com.quadedor.vv.report.firstvideo.FirstVideoMonitor;
import com.quadedor.vv.report.firstvideo.FirstVideoTracker;
import com.vivo.playengine.preload.CacheSlidingWindow;

public abstract class PreloadResultCallback implements CacheSlidingWindow.Callback {

    public void onCacheResourceResult(CacheSlidingWindow.CacheResourceResult result) {
        String vid = result.callbackInfo.videoId;
        int cacheResult = result.result;
        if (cacheResult == 1) {
            FirstVideoMonitor.onCacheEnd(vid, 1);
            FirstVideoTracker.setEightDownloadEndTime(System.currentTimeMillis());
            FirstVideoTracker.setEightDownloadStatus(1);
        } else if (cacheResult == 3) {
            FirstVideoMonitor.onCacheEnd(vid, 0);
            FirstVideoTracker.setEightDownloadEndTime(System.currentTimeMillis());
            FirstVideoTracker.setEightDownloadStatus(0);
        }
    }

}
