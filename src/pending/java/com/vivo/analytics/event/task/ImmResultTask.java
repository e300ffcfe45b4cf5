/*
 * Handles the HTTP result of an immediate upload batch. It records the uploaded count and traffic,
 * reports an outcome code and message, and hands the batch's items to the upload cache as saved or
 * failed. A pooled ResultCallback carries the storage and source id into the cache's save call.
 * Its onResult writes any failed items back to the segment store, may schedule a delayed upload,
 * and then returns itself to the pool. The batch's event list is returned on every path, including
 * when there is no response.
 */
package com.vivo.analytics.event.task;

import android.text.TextUtils;

import com.vivo.analytics.internal.net.HttpResponse;
import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.internal.report.message.ReportMessage;
import com.vivo.analytics.internal.dispatch.Storage;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.utils.ObjectPool;
import com.vivo.analytics.internal.event.CacheAssist;
import com.vivo.analytics.event.EventBatch;
import com.vivo.analytics.event.EventItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <blockquote>
 *     即时上报结果处理任务。处理上报结果
 * </blockquote>
 * @param <EventBatch> 执行任务输入的数据结构
 * @param <List<Event> 执行任务的输出数据结构
 */
public class ImmResultTask extends AbstractTask<EventBatch, List<Event>> {
    ImmResultTask(ObjectPool<AbstractTask<EventBatch, List<Event>>> owner) {
        super(owner, "v-imm-result", "ImmResultHandleTask");
    }

    /**
     * Reads the response, events, items and JSON from the batch. It then takes one of three paths:
     * no response, success or failure. Each path ends by returning the same event list it was
     * given.
     */
    @Override
    protected List<Event> process(EventBatch input) {
        HttpResponse response = input.getResponse();
        List<Event> applyEvents = input.getEvents();
        List<EventItem> applyItems = input.getItems();
        String jsonString = input.getJson();
        int eventType = storage.getEventType();
        //做一个报错处理
        if (response == null) {
            // With no response, nothing is counted, cached or reported, and no callback has been
            // taken from the pool yet, so there is nothing to release.
            obtainDelayUploadTask("response is null");
            return applyEvents;
        }
        // Taken from a pool of two; it returns itself to the pool at the end of its onResult, once
        // the upload cache has finished with it.
        ResultCallback callback = ResultCallback.obtain(sourceId, storage);
        if (Logger.debugEnabled) {
            Logger.info(logTag, "AppId:" + sourceId + " response.result:" + response.result);
        }
        // The config-update flag gets its own report with code 400 and does not stop the success
        // or failure handling below.
        if (response.isNeedUpdateConfig()) {
            reporter.report(ReportMessage.getInstance().build(sourceId, applyEvents, 400, "needUpdateConfig!"));
        }
        String message;
        int resultCode;
        if (response.isSuccess()) {
            String logMsg = "upload successfully! interrupt storage";
            obtainDelayUploadTask(logMsg);
            //记录上报成功的条目数
            dbHelper.record(applyEvents.size(), 1).commit();
            //缓存TrafficSize大小
            int netType = response.retCode;
            // Traffic is stored only for a retCode of 0 or 2 and above. A retCode of 1 or any
            // negative value skips it.
            if (netType != 1 && netType > -1) {
                //将TrafficSize大小存入数据库
                dbHelper.record((long) response.getTraffic(), 10).commit();
            }
            // Success always reports 200. The message becomes a JSON object only under verbose
            // logging; see buildMsgJson.
            resultCode = 200;
            message = buildMsgJson("upload successfully! ", eventType, jsonString);
            // The callback may run later, so it keeps the storage and source id until its
            // onResult, which then returns it to the pool.
            storage.getUploadCache().saveSuccess(applyItems, callback, obtainEventInitTask());
        } else {
            //此处给出判断，是网络异常还是服务器异常。给出相应的msg数据
            String errorMsg;
            if (!response.isServerError()) {
                errorMsg = "has occurred a network exception! ";
                // Network failures map to 200 plus the error's code; for example, an error code of
                // 3 gives 203. Server failures always use 209.
                resultCode = response.error.getCode() + 200;
            } else {
                errorMsg = "server return exception! ";
                resultCode = 209;
            }
            message = buildMsgJson(errorMsg, eventType, jsonString);
            // Failed items still go through the upload cache with the same pooled callback, so its
            // onResult decides what is written back to the segment store.
            storage.getUploadCache().saveFailed(applyItems, callback, obtainEventInitTask());
            // A failed upload sends two reports: code 213 here, then the general report below
            // carrying the computed resultCode.
            reporter.report(ReportMessage.getInstance().build(sourceId, 213, "实时埋点上报失败"));
        }
        reporter.report(ReportMessage.getInstance().build(sourceId, applyEvents, resultCode, message));
        return applyEvents;
    }

    /**
     * Returns a JSON string with msg, eventType and data only when verbose logging is on and data
     * is non-empty. Otherwise, or if building the JSON throws JSONException, it logs the error and
     * returns msg unchanged.
     */
    private String buildMsgJson(String msg, int eventType, String data) {
        if (Logger.isVerbose() && !TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject();
                json.put("msg", msg);
                json.put("eventType", eventType);
                json.put("data", data);
                return json.toString();
            } catch (JSONException e) {
                if (Logger.debugEnabled) {
                    Logger.error(logTag, obtainEventInitTask() + "buildMsgJson Exception:", e);
                } else {
                    Logger.error(logTag, "buildMsgJson Exception:" + e.getMessage());
                }
            }
        }
        return msg;
    }

    /**
     * Callback handed to the upload cache that remembers which storage and source id the saved
     * items belong to. Instances live in a static pool of capacity two that is shared by every
     * ImmResultTask.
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
         * Takes an instance from the pool and fills in its key and storage. If acquire returns
         * null, null is returned as is and no fields are set.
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
         * Writes the failed items back to the segment store under the source id first, then
         * schedules a delayed upload if the save succeeded. The finally block returns the instance
         * to the pool even when either call throws, so onResult must run at most once per obtain.
         */
        @Override
        public void onResult(boolean saveSuccess, List<EventItem> failed, String instanceTag) {
            try {
                if (failed != null) {
                    dispatcher.getSegmentStore().saveItems(cacheKey, failed, instanceTag);
                }

                if (saveSuccess) {
                    dispatcher.schedule("uploadDelaySchedule");
                }
            } finally {
                release();
            }
        }

        /**
         * Clears both references, leaving the instance with no storage or key until obtain fills
         * them again.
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
