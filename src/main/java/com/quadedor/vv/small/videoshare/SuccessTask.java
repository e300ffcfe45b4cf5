/*
 * Reports a successful cache lookup on the main-thread executor unless the paired TimeoutTask
 * already set cancelled. It fills the report bean from the owner's ShareCacheService with the
 * video's id, duration, size and key name, plus the provider package, the elapsed time and the
 * serialized query beans. The bean then goes to CacheConsumeReporter.reportConsumeResult and to an
 * immediate event. With no reporter nothing is reported.
 */
package com.quadedor.vv.small.videoshare;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.ShareCacheable;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.videoshare.report.ReportCacheConsumeBean;

import java.util.List;

final class SuccessTask implements Runnable {
    final CacheQueryTask queryTask;
    final ShareVideoCache.CancelableTask task;
    final ShareCacheable video;
    final String cachePkgName;
    /**
     * Both times come from System.currentTimeMillis in CacheQueryTask; their difference is the
     * reported cost time in milliseconds.
     */
    final long endTime;
    final long startTime;
    final String keyName;
    final List list;

    SuccessTask(CacheQueryTask queryTask, ShareVideoCache.CancelableTask task, ShareCacheable video, String
            cachePkgName, long endTime, long startTime, String keyName, List list) {
        this.queryTask = queryTask;
        this.task = task;
        this.video = video;
        this.cachePkgName = cachePkgName;
        this.endTime = endTime;
        this.startTime = startTime;
        this.keyName = keyName;
        this.list = list;
    }

    @Override
    public void run() {
        if (!task.cancelled) {
            ShareVideoCache ShareVideoCache = queryTask.owner;
            CacheConsumeReporter cacheConsumeReporter = queryTask.reporter;
            {
                long costTime = endTime - startTime;
                if (cacheConsumeReporter != null) {
                    ShareCacheService videoExposer = ShareVideoCache.exposer;
                    videoExposer.getConsumeReport();

                    ReportCacheConsumeBean consumeReport = ShareVideoCache.exposer.getConsumeReport();
                    // A null video is reported as code 23 instead of 1, with id, duration, key
                    // name and size left unset by this task.
                    if (video != null) {
                        consumeReport.contentId = video.getShareCachedInfoId();
                        consumeReport.playTime = video.getShareCachedDuration();
                        consumeReport.code = 1;
                        consumeReport.keyName = keyName;
                        consumeReport.cacheSize = video.getCachedSize();
                        // Marks the instance as shared-cached, as CacheQueryTask already did
                        // before the copy.
                        video.setShareCached(true);
                        VideoLog.info(ShareVideoCache.TAG_SHARE, cachePkgName + ": onCacheCallbackSucceed：  " + video
                                .getShareCachedTitle());
                    } else {
                        VideoLog.info(ShareVideoCache.TAG_SHARE, cachePkgName
                                + ": onCacheCallbackSucceed：CacheVideoInfo empty ");
                        consumeReport.code = 23;
                    }

                    consumeReport.cachePkgName = cachePkgName;
                    consumeReport.costTime = costTime;
                    consumeReport.queryInfoJson = JsonUtils2.toJson(list);

                    VideoLog.debug(ShareVideoCache.TAG_SHARE, "cache costTme: " + costTime);

                    cacheConsumeReporter.reportConsumeResult(consumeReport, video, cachePkgName, keyName);
                    // 上报和日志都需要
                    ReportFacade.onSingleImmediateEvent("00228|203", consumeReport);

                }
            }

        }
    }
}
