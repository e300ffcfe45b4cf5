/*
 * Reports a consumption timeout when CacheQueryTask has not finished within the 6000 ms delay it
 * posted this task with. It first sets the inherited cancelled flag so a later SuccessTask or
 * FailureTask stays silent. It then reports code 26 with the query beans collected so far.
 */
package com.quadedor.vv.small.videoshare;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.videoshare.report.ReportCacheConsumeBean;

import java.util.List;

final class TimeoutTask extends ShareVideoCache.CancelableTask {
    final CacheQueryTask queryTask;
    final List list;

    TimeoutTask(CacheQueryTask queryTask, List list) {
        // Qualified superclass call: CancelableTask is an inner class of ShareVideoCache, so the
        // owner serves as its enclosing instance.
        queryTask.owner.super();
        this.queryTask = queryTask;
        this.list = list;
    }

    @Override
    public void run() {
        VideoLog.info(ShareVideoCache.TAG_SHARE, "getCachedOnlineVideo TimeOutRunnable：run callback");
        {
            // Set before reporting, so a result task that runs afterwards finds the flag and skips
            // its own report.
            cancelled = true;
            {
                ShareVideoCache ShareVideoCache = queryTask.owner;
                CacheConsumeReporter cacheConsumeReporter = queryTask.reporter;
                {
                    int code = 26;
                    String errorMsg = "time out";
                    if (cacheConsumeReporter != null) {
                        ShareCacheService videoExposer = ShareVideoCache.exposer;
                        videoExposer.getConsumeReport();

                        ReportCacheConsumeBean consumeReport = ShareVideoCache.exposer.getConsumeReport();
                        consumeReport.code = code;
                        // The message "time out" has 8 characters, so this branch is not taken.
                        if (!TextUtils.isEmpty(errorMsg) && errorMsg.length() > 50) {
                            errorMsg = errorMsg.substring(48);
                        }
                        consumeReport.errorMsg = errorMsg;
                        consumeReport.queryInfoJson = JsonUtils2.toJson(list);
                        cacheConsumeReporter.reportConsumeError(consumeReport, code, errorMsg);
                        // 上报和日志都需要
                        ReportFacade.onSingleImmediateEvent("00228|203", consumeReport);
                    }
                }
            }
        }
    }
}
