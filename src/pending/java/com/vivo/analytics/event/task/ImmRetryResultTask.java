/*
 * Handles the HTTP result of a retry upload. On success it records counts and traffic and marks
 * the retry items as saved. On failure it reports code 212 and marks them failed. A pooled
 * ResultCallback, taken before the response is checked, is passed into the upload cache's save
 * call. Its onResult may schedule a delayed upload and stores any failed items in the segment
 * store before returning itself to the pool. The input batch is returned unchanged on every path.
 */
package com.vivo.analytics.event.task;

import com.vivo.analytics.internal.net.HttpResponse;
import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.internal.report.message.ReportMessage;
import com.vivo.analytics.internal.dispatch.Storage;
import com.vivo.analytics.core.utils.ObjectPool;
import com.vivo.analytics.internal.event.CacheAssist;
import com.vivo.analytics.event.EventBatch;
import com.vivo.analytics.event.EventItem;

import java.util.List;

/**
 * <blockquote>
 *     即时重试上报结果处理任务。处理重试上报结果。
 * </blockquote>
 * @param <EventBatch> 执行任务输入的数据结构
 * @param <EventBatch> 执行任务的输出数据结构
 */
public class ImmRetryResultTask extends AbstractTask<EventBatch, EventBatch> {
    ImmRetryResultTask(ObjectPool<AbstractTask<EventBatch, EventBatch>> owner) {
        super(owner, "v-retry-imme", "ImmRetryResultHandleTask");
    }

    /**
     * Uses the batch's retry items rather than its event list. A log key is built once here and
     * passed to the cache so its messages match this task's logs.
     */
    @Override
    protected EventBatch process(EventBatch input) {
        HttpResponse response = input.getResponse();
        List<EventItem> applyItems = input.getRetryItems();
        input.getJson();
        storage.getEventType();
        // The callback is acquired before the null-response check, so that path must release it
        // explicitly. The save calls below hand ownership to the cache instead.
        ResultCallback callback = ResultCallback.obtain(sourceId, storage);
        String logKey = obtainEventInitTask();
        //做一个报错处理
        if (response == null) {
            if (Logger.debugEnabled) {
                Logger.info(logTag, logKey + "response is exception!!!,interrupt");
            }
            obtainDelayUploadTask("retry response is null");
            // No save call will invoke onResult on this path, so the callback is returned to the
            // pool here.
            callback.release();
            return input;
        }

        if (response.isSuccess()) {
            //记录上报成功的条目数
            dbHelper.record(applyItems.size(), 1).commit();
            //缓存TrafficSize大小
            int status = response.retCode;
            // Traffic is stored only when the status is 0 or 2 and above. A status of 1 or any
            // negative value skips it.
            if (status != 1 && status > -1) {
                //将TrafficSize大小存入数据库
                dbHelper.record((long) response.getTraffic(), 10).commit();
            }
            //保存重试成功的条目
            storage.getUploadCache().saveRetrySuccess(applyItems, callback, logKey);
            if (Logger.debugEnabled) {
                Logger.info(logTag, logKey + "retry events upload success!");
            }
        } else {
            // Reports code 212 before the items are passed to the cache as failed.
            reporter.report(ReportMessage.getInstance().build(sourceId, 212, "重试上报失败"));
            storage.getUploadCache().saveRetryFailed(applyItems, callback, logKey);
            if (Logger.debugEnabled) {
                Logger.info(logTag, logKey + "retry events upload failure!!!");
            }
        }
        return input;
    }

    /**
     * Pooled callback for retry saves, kept in its own static pool of capacity two that is shared
     * by every ImmRetryResultTask.
     */
    private static class ResultCallback extends ObjectPool.PoolableObject<ResultCallback> implements CacheAssist.Callback {
        private Storage dispatcher;
        private String cacheKey;

        private static final ObjectPool<ResultCallback> pool = new ObjectPool<>(
                2, "CacheAssistCallback", new ObjectPool.PoolFactory<ResultCallback>() {
            @Override
            public ResultCallback create() {
                return new ResultCallback();
            }
        });

        /**
         * Fills key and storage only when acquire returns an instance. A null from the pool is
         * returned unchanged.
         */
        public static ResultCallback obtain(String cacheKey, Storage dispatcher) {
            ResultCallback callback = pool.acquire();
            if (callback != null) {
                callback.dispatcher = dispatcher;
                callback.cacheKey = cacheKey;
            }

            return callback;
        }

        /**
         * Schedules the delayed upload first when the save succeeded, then stores failed items
         * under the source id. The finally block puts the instance back in the pool whether or not
         * either step throws.
         */
        @Override
        public void onResult(boolean saveSuccess, List<EventItem> failed, String instanceTag) {
            try {
                if (saveSuccess) {
                    dispatcher.schedule("uploadDelaySchedule");
                }

                if (failed != null) {
                    dispatcher.getSegmentStore().saveItems(cacheKey, failed, instanceTag);
                }
            } finally {
                release();
            }
        }

        /**
         * Clears the storage and key so the pooled instance holds neither until the next obtain.
         */
        @Override
        protected void reset() {
            dispatcher = null;
            cacheKey = null;
        }

        public void release() {
            pool.recycle(this);
        }
    }
}
