/*
 * Uploads a batch of retry items. It gathers their event ids, builds the request JSON from the
 * items plus a base item made from the config, and sends it through the session's HTTP client with
 * the configured timeout. The response and JSON string are stored back on the same batch for the
 * next step. An empty batch returns null with code 210. A null JSON reports 211 and returns the
 * batch without a response.
 */
package com.vivo.analytics.event.task;

import com.vivo.analytics.internal.net.HttpRequest;
import com.vivo.analytics.internal.net.HttpResponse;
import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.internal.report.message.ReportMessage;
import com.vivo.analytics.core.utils.ObjectPool;
import com.vivo.analytics.event.EventBatch;
import com.vivo.analytics.event.EventItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * <blockquote>
 *     即时重试上报任务。重试事件数据上报任务
 * </blockquote>
 * @param <EventBatch> 执行任务输入的数据结构
 * @param <EventBatch> 执行任务的输出数据结构
 */
public class ImmRetryUploadTask  extends AbstractTask<EventBatch, EventBatch> {
    ImmRetryUploadTask(ObjectPool<AbstractTask<EventBatch, EventBatch>> owner) {
        super(owner, "v-retry-imme", "ImmRetryUploadTask");
    }

    /**
     * Returns null only for a missing or empty retry list. Otherwise it returns the input, with a
     * response set only if the JSON was built.
     */
    @Override
    protected EventBatch process(EventBatch input) {
        List<EventItem> retryCache = input.getRetryItems();
        if (retryCache == null || retryCache.size() == 0) {
            obtainDelayUploadTask("retry cache data is null");
            reporter.report(ReportMessage.getInstance().build(sourceId, 0, 210, "retry cache data is null"));
            if (Logger.debugEnabled) {
                Logger.info(logTag, obtainEventInitTask() + "retryCache is empty!!!!");
            }
            return null;
        }

        if (Logger.debugEnabled) {
            Logger.info(logTag, obtainEventInitTask() + "retryCache size = " + retryCache.size());
        }

        // A set keeps each event id once, even if several retry items share an id.
        Set<String> identifies = new HashSet<>();
        for (EventItem item : retryCache) {
            identifies.add(item.getEventId());
        }
        int eventType = storage.getEventType();
        // The base item is built from the identifier checker and config alone, not from any event,
        // and is passed to buildJson next to the retry items.
        EventItem baseItem = storage.getJsonBuilder().createItem(session.getIdentifierChecker(), storage.getConfig());
        JSONObject json = storage.getJsonBuilder().buildJson(
                retryCache, baseItem, session.getIdentifierChecker(), storage.getConfig());

        if (json == null) {
            String errorMsg = "Retry upload failed !!!, Retry data is null!!!";
            // Code 211 is reported, and the batch is still returned with no response or JSON set.
            reporter.report(ReportMessage.getInstance().build(sourceId, 0, 211, errorMsg));
            obtainDelayUploadTask(errorMsg);
        } else {
            String jsonString = json.toString();
            if (Logger.isVerbose()) {
                //将上报的json内容打印到日志里面
                Logger.info(logTag, obtainEventInitTask() + "getEventJson: " + json);
            }
            //1.需要调用发送请求
            HttpRequest httpRequest = session.getHttpClient().buildRequest(
                    jsonString, retryCache.size(), eventType, false, identifies,
                    session, storage.getConfig(), storage.getTrafficController());

            int overTime = storage.getConfig().getUploadTimeout();
            //2.需要获取返回结果
            input.setResponse((HttpResponse) session.getHttpClient().execute(httpRequest, overTime).get());
            input.setJson(jsonString);
        }
        return input;
    }
}
