/*
 * Uploads a batch of immediate events. It gathers the ids of the events and of any retry items
 * carried with them, builds one JSON body from both, and sends it through the session's HTTP
 * client. The response and JSON string are stored on the input batch for the result step. An empty
 * event list reports 210 and returns null. A null JSON reports 211 and returns the batch with no
 * response.
 */
package com.vivo.analytics.event.task;

import com.vivo.analytics.internal.net.HttpRequest;
import com.vivo.analytics.internal.net.HttpResponse;
import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.internal.report.message.ReportMessage;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event.EventFormatter;
import com.vivo.analytics.core.utils.ObjectPool;
import com.vivo.analytics.event.EventBatch;
import com.vivo.analytics.event.EventItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * <blockquote>
 * 即时事件上报任务,组装成json然后上报
 * </blockquote>
 *
 * @param <EventBatch> 执行任务输入的数据结构
 * @param <EventBatch> 执行任务的输出数据结构
 */
public class ImmUploadTask extends AbstractTask<EventBatch, EventBatch> {

    public ImmUploadTask(ObjectPool<AbstractTask<EventBatch, EventBatch>> owner) {
        super(owner, "v-imm-upload", "ImmUploadTask");
    }

    /**
     * Events are required, but the item list may be null. A null item list adds no ids and is
     * passed to buildJson as is.
     */
    @Override
    protected EventBatch process(EventBatch input) {

        List<EventItem> retyCache = input.getItems();
        List<Event> events = input.getEvents();

        if (events == null || events.size() == 0) {
            obtainDelayUploadTask("event data is null");
            reporter.report(ReportMessage.getInstance().build(sourceId, events, 210, "event data is null"));
            return null;
        }

        if (Logger.debugEnabled) {
            Logger.debug(logTag, obtainEventInitTask() + "apply:" + EventFormatter.format(events));
        }

        // The id set merges event ids and item ids; a duplicate id across both lists appears only
        // once.
        Set<String> identifies = new HashSet<>();
        for (Event une : events) {
            identifies.add(une.getEventId());
        }
        if (retyCache != null) {
            for (EventItem ue : retyCache) {
                identifies.add(ue.getEventId());
            }
        }

        // Realtime status is taken from the first event alone and applies to the whole request.
        // Because events is non-empty here, index 0 always exists.
        Event entity = events.get(0);
        boolean isRealtimeEvent = EventFormatter.isRealtime(entity);
        int eventType = storage.getEventType();

        JSONObject json = storage.getJsonBuilder().buildJson(
                events, retyCache, session.getIdentifierChecker(), storage.getConfig());

        if (json == null) {
            String errorMsg = "upload failed ! eventType: " + eventType + ", data is null!!!";
            reporter.report(ReportMessage.getInstance().build(sourceId, events, 211, errorMsg));
            obtainDelayUploadTask(errorMsg);
        } else {
            String jsonString = json.toString();
            if (Logger.isVerbose()) {
                //将上报的json内容打印到日志里面
                Logger.info(logTag, obtainEventInitTask() + "getEventJson: " + json);
            }
            //1.需要调用发送请求
            HttpRequest httpRequest = session.getHttpClient().buildRequest(
                    jsonString, events.size(), eventType, isRealtimeEvent, identifies,
                    session, storage.getConfig(), storage.getTrafficController());

            int overTime = storage.getConfig().getUploadTimeout();
            //2.需要获取返回结果
            input.setResponse((HttpResponse) session.getHttpClient().execute(httpRequest, overTime).get());
            //保存json对象进去
            input.setJson(jsonString);
        }
        return input;

    }

}
