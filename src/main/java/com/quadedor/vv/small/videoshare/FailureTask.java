/*
 * Reports a failed cache lookup on the main-thread executor, unless the paired TimeoutTask already
 * fired and set its cancelled flag. A CopyFileException supplies its own error code; any other
 * exception is reported as code 10. In both cases the message is cut to 50 characters and the
 * per-package query beans are serialized as JSON. The report bean from the owner's
 * ShareCacheService then goes both to the CacheConsumeReporter and to an immediate event; with no
 * reporter nothing is sent.
 */
package com.quadedor.vv.small.videoshare;

import android.text.TextUtils;

import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.videoshare.report.ReportCacheConsumeBean;

import java.util.List;

final class FailureTask implements Runnable {
    final CacheQueryTask queryTask;
    /**
     * The TimeoutTask posted by CacheQueryTask; its cancelled flag decides whether this task
     * reports anything.
     */
    final ShareVideoCache.CancelableTask task;
    final Exception exception;
    /**
     * The CacheQueryBean list built during the query, one bean per package tried.
     */
    final List list;

    FailureTask(CacheQueryTask queryTask, ShareVideoCache.CancelableTask task, Exception e, List list) {
        this.queryTask = queryTask;
        this.task = task;
        exception = e;
        this.list = list;
    }

    @Override
    public void run() {
        if (!task.cancelled) {
            Exception exception = this.exception;
            if (exception instanceof CopyFileException) {
                CopyFileException copyFileException = (CopyFileException) exception;
                ShareVideoCache ShareVideoCache = queryTask.owner;
                CacheConsumeReporter cacheConsumeReporter = queryTask.reporter;
                {
                    int code = copyFileException.errorCode;
                    String errorMsg = copyFileException.getMessage();
                    if (cacheConsumeReporter != null) {
                        ShareCacheService videoExposer = ShareVideoCache.exposer;
                        videoExposer.getConsumeReport();
                        ReportCacheConsumeBean consumeReport = ShareVideoCache.exposer.getConsumeReport();
                        consumeReport.code = code;
                        // Example: an 80-character message keeps only characters 0 to 49.
                        if (!TextUtils.isEmpty(errorMsg) && errorMsg.length() > 50) {
                            errorMsg = errorMsg.substring(0, 50);
                        }
                        consumeReport.errorMsg = errorMsg;
                        consumeReport.queryInfoJson = JsonUtils2.toJson(list);
                        cacheConsumeReporter.reportConsumeError(consumeReport, code, errorMsg);
                        // 上报和日志都需要
                        ReportFacade.onSingleImmediateEvent("00228|203", consumeReport);
                    }
                }
            } else {
                ShareVideoCache ShareVideoCache2 = queryTask.owner;
                CacheConsumeReporter cacheConsumeReporter2 = queryTask.reporter;
                {
                    // Errors other than CopyFileException carry no code of their own, so they all
                    // share code 10.
                    int code = 10;
                    String errorMsg = exception.getMessage();
                    if (cacheConsumeReporter2 != null) {
                        ShareCacheService videoExposer = ShareVideoCache2.exposer;
                        videoExposer.getConsumeReport();

                        ReportCacheConsumeBean consumeReport = ShareVideoCache2.exposer.getConsumeReport();
                        consumeReport.code = code;
                        if (!TextUtils.isEmpty(errorMsg) && errorMsg.length() > 50) {
                            errorMsg = errorMsg.substring(0, 50);
                        }
                        consumeReport.errorMsg = errorMsg;

                        consumeReport.queryInfoJson = JsonUtils2.toJson(list);
                        cacheConsumeReporter2.reportConsumeError(consumeReport, code, errorMsg);
                        // 上报和日志都需要
                        ReportFacade.onSingleImmediateEvent("00228|203", consumeReport);
                    }
                }
            }
        }
    }
}
