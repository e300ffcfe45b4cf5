/*
 * Decides whether a delayed upload can start and, if so, pops up to 50 stored events as a segment.
 * It first checks a connection counter against the thread pool size. It then checks, in order, an
 * invalid identifier (404), disabled reporting (406), a limited or forbidden network (401) and the
 * traffic limit (407). Each blocked case reports its code and returns null. On success it marks
 * the segment pending, counts the in-flight upload, and reports 1004 with the segment attached. It
 * also reports 1001 with tag uploadDelayContinue when more rows remain.
 */
package com.vivo.analytics.event.task;

import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.internal.report.message.ReportMessage;
import com.vivo.analytics.core.utils.CommonUtils;
import com.vivo.analytics.core.utils.NetUtils;
import com.vivo.analytics.core.utils.ObjectPool;
import com.vivo.analytics.event.EventSegment;

import java.util.concurrent.atomic.AtomicInteger;

/**
 *
 * <blockquote>
 *     定时延迟上报分析任务。分析延时上报是否可以上报事件。
 * </blockquote>
 *
 * @param <Integer> 执行任务输入的数据结构
 * @param <EventSegment> 执行任务的输出数据结构
 */
public class QueryTask extends AbstractTask<Integer, EventSegment> {
    /**
     * <ul>延时上报分析事件构造</ul>
     *
     * @param owner 是该任务对象所属的对象池。重复利用该实例
     */
    public QueryTask(ObjectPool<AbstractTask<Integer, EventSegment>> owner) {
        super(owner, "v-query", "QueryTask");
    }


    /**
     * Returns the popped segment only when all checks pass and it is not already uploading or
     * retrying; in every other case it returns null.
     */
    @Override
    protected EventSegment process(Integer args) {
        int logCode = storage.getEventType();
        String logKey = obtainEventInitTask();
        AtomicInteger delayCount;
        EventSegment segment = null;
        int upSize = 50;

        delayCount = storage.getCounter(11);
        // When the counter has reached the thread pool size it is reset to 0. For example, with a
        // pool size of 3 and a counter at 3, the counter becomes 0.
        if (delayCount.get() >= CommonUtils.THREAD_POOL_SIZE) {
            delayCount.set(0);

            boolean cannotAccess;
            // Even after the reset, the query stops unless no delayed uploads are in flight and
            // the tag is not uploadDelayContinue. For example, a continuation run with 2 uploads
            // in flight is blocked.
            if (storage.getDelayCount().get() == 0 && !"uploadDelayContinue".equals(tag)) {
                cannotAccess = false;
            } else {
                cannotAccess = true;
            }

            if (Logger.debugEnabled) {
                Logger.info(logTag, logKey + "no delay connection can use,  appId: "
                        + sourceId + ", eventType: " + logCode
                        + " , action" + tag + ", still sending delay count : "
                        + storage.getDelayCount().get() + (cannotAccess ? " can not send " : ""));
            }

            if (cannotAccess) {
                obtainDelayUploadTask("no delay connection can use");
                return null;
            }
        }
        if (Logger.debugEnabled) {
            Logger.debug(logTag, logKey + "apply upSize:" + upSize
                    + ", appId: " + sourceId + ", eventType: " + logCode);
        }

        int netType = NetUtils.getNetWorkType(session.getAppContext()).type;
        if (session.getIdentifierChecker().isInvalidIdentifier(
                storage.getConfig().getAppKey(), storage.getConfig().getAppToken())) {
            // The checks form one chain, so only the first failing condition is reported and the
            // later ones are not evaluated.
            reportFailure(sourceId, logCode, "intercept upload data for invalid identifier: ", 404);
        } else if (storage.getConfig().isReportDisabled()) {
            String errorMsg = "intercept upload data for disable report: " + sourceId + "," + logCode;
            obtainDelayUploadTask(errorMsg);
            reporter.report(ReportMessage.getInstance().build(sourceId, 406, tag, errorMsg));
        } else if (storage.getConfig().isNetLimited(netType) || storage.getConfig().isNetForbidden(netType)) {
            String errorMsg = "limit by netType:" + netType + "," + sourceId + "," + logCode;
            obtainDelayUploadTask(errorMsg);
            reporter.report(ReportMessage.getInstance().build(sourceId, 401, tag, errorMsg));
        } else if (storage.getTrafficController().isOverLimit(0, storage.getConfig(), netType)) {
            obtainDelayUploadTask("upload failed for traffic status limit !");
            reporter.report(ReportMessage.getInstance().build(sourceId, 407, tag, "upload failed for traffic status limit !"));
        } else {

            // The scheduler's DbInitTask is given the batch size before the segment store is
            // queried.
            DbInitTask task = scheduler.obtainDbInitTask(storage, context, tag);
            task.apply2(upSize);
            task.obtainImmResultHandleTask();
            //数据库中获取总条目，如果总条目不大于0则上报无数据
            int totalCount = storage.getSegmentStore().getTotalCount(sourceId);
            // A total of zero or less and an empty pop both report 210 through reportNoData.
            if (totalCount <= 0) {
                reportNoData(sourceId, logCode);
            } else {
                segment = storage.getSegmentStore().popSegment(sourceId, upSize, logKey);
                if (segment == null || segment.entities == null || segment.entities.isEmpty()) {
                    reportNoData(sourceId, logCode);
                } else if (storage.getUploadCache().isUploading(segment.entities)
                        || storage.getUploadCache().hasRetrying(segment.entities)) {
                    // Events already being uploaded immediately or retried are put back into the
                    // segment store, so they are not sent twice.
                    obtainDelayUploadTask(" delayUpload interrupt for imm merge or retry task");
                    storage.getSegmentStore().restore(sourceId, segment);
                    if (Logger.debugEnabled) {
                        Logger.info(logTag, logKey + " appId: " + sourceId + ", eventType: " + logCode
                                + " delayUpload interrupt for imm merge or retry task");
                    }
                } else {
                    if (segment.session != null) {
                        storage.getUploadCache().addPending(segment.session.getId(), segment.entities);
                    }
                    // The in-flight count is shared through storage, while the counter obtained
                    // with 11 is what the check at the top compares against the pool size.
                    int sending = storage.getDelayCount().incrementAndGet();

                    delayCount.getAndIncrement();

                    // Rows left after this pop. For example, a total of 120 with 50 popped leaves
                    // 70, which triggers the continuation report below.
                    int remainder = totalCount - segment.entities.size();

                    if (Logger.debugEnabled) {
                        Logger.info(logTag, logKey + "query appId: " + sourceId + ", eventType: " + logCode
                                + " add delay connection: " + delayCount.get() + " , " + sending
                                + " is sending, events:" + segment.entities.size() + ", remainder:" + remainder);
                    }

                    ReportMessage reportMessage = ReportMessage.getInstance().build(sourceId, 1004, "");
                    reportMessage.attach(segment);
                    reporter.report(reportMessage);

                    if (remainder > 0) {
                        // Continue uploading.
                        reporter.report(ReportMessage.getInstance()
                                .build(sourceId, 1001, "uploadDelayContinue", ""));
                    }
                }
            }
        }
        return segment;
    }

    /**
     * Reports code 210 with a message naming the source id and event type.
     */
    private void reportNoData(String sourceId, int logCode) {
        reportFailure(sourceId, logCode, "null data: " + sourceId + "," + logCode, 210);
    }

    /**
     * Calls the base obtainDelayUploadTask directly, then reports the given code with this task's
     * tag and the message.
     */
    private void reportFailure(String sourceId, int logCode, String s, int reportCode) {
        String errorMsg = s;
        super.obtainDelayUploadTask(errorMsg);
        reporter.report(ReportMessage.getInstance().build(sourceId, reportCode, tag, errorMsg));
    }
}
