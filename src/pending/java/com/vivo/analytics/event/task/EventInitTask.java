/*
 * Turns raw events into ready-to-store clones. Each input event is removed from the passed list,
 * cloned and run through the source's interceptors, then filled with common params, network type
 * and name, session id, optional location and its serialized JSON. A clone is left out of the
 * returned list if an interceptor drops it, its event type changes, JSON building fails or the
 * JSON exceeds 25000 bytes. The last two cases are reported together with code 403. The input list
 * is emptied as a side effect.
 */
package com.vivo.analytics.event.task;

import com.vivo.analytics.Interceptor;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event.EventFormatter;
import com.vivo.analytics.core.utils.NetUtils;
import com.vivo.analytics.core.utils.ObjectPool;
import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.event.params.CommonParamsProvider;
import com.vivo.analytics.internal.report.event.ReportEventFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class EventInitTask
        extends AbstractTask<List<Event>, List<Event>> {

    @Override
    protected List<Event> apply(List<Event> events) {
        List<Interceptor> ips = session.getInterceptors(sourceId);
        CommonParamsProvider provider = session.getParamsProvider();
        List<Event> illegalEvents = new ArrayList<>();
        List<Event> legalEvents = new ArrayList<>();
        Iterator<Event> it = events.iterator();
        while (it.hasNext()) {
            Event event = it.next();
            // Removing each event from the input as the loop goes leaves the caller's list empty
            // at the end, including the events that were dropped.
            it.remove();
            Event eventClone = event.clone();
            // The origin type is read before the interceptors run and written back afterwards, so
            // the clone keeps the type it had on entry.
            int oldEventType = eventClone.getOriginType();
            eventClone = InterceptChain.runInterceptors(ips, eventClone);
            if (eventClone == null) {
                if (Logger.debugEnabled) {
                    Logger.e(logTag, obtainEventInitTask() + "get null event after interceptor");
                }
                continue;
            }
            if (eventClone.getEventType() != storage.getEventType()) {
                if (Logger.debugEnabled) {
                    Logger.e(logTag, obtainEventInitTask() + "get wrong event type after interceptor");
                }
                continue;
            }
            EventFormatter.setOriginType(eventClone, oldEventType);
            // The clone is added here before its JSON checks run. If the JSON is null or too long,
            // it is removed again below, along with the trace added just after.
            legalEvents.add(eventClone);
            EventFormatter.prepare(eventClone);
            EventFormatter.setCommonParams(eventClone, provider.getCommonParams(sourceId));
            NetUtils.NetType netType = NetUtils.getNetWorkType(session.getContext());
            EventFormatter.setNetType(eventClone, String.valueOf(netType.type));
            EventFormatter.setNetName(eventClone, (null == netType.name) ? "null" : netType.name);
            EventFormatter.setSessionId(eventClone, session.getSessionId());
            storage.getTraceRecorder().addTrace(eventClone);
            // Location is set only for sources other than "65" and only when the config's location
            // mode is 1. The flag passed says whether the original type was 10.
            if (!sourceId.equals("65")) {
                int location = storage.getConfig().getLocationMode();
                if (location == 1) {
                    EventFormatter.setLocation(eventClone, storage.getConfig()
                            .getLocation(oldEventType == 10));
                }
            }
            JSONObject eventObj = storage.getJsonBuilder()
                    .buildEventJson(eventClone, provider, storage.getConfig());
            if (eventObj != null) {
                // Length is counted in bytes of the default charset, so a character that encodes
                // to several bytes counts once per byte toward the 25000 limit.
                int realLength = eventObj.toString().getBytes().length;
                if (realLength <= 25000) {
                    if (Logger.debugEnabled) {
                        Logger.d(logTag, obtainEventInitTask() +
                                "setEventJson-clearParamMap-setEventLength: " +
                                EventFormatter.describe(eventClone));
                    }
                    EventFormatter.setEventJson(sourceId, eventClone, eventObj);
                    reporter.report(ReportEventFactory.getInstance()
                            .forEvent(sourceId, eventClone, 1002, eventObj.toString()));
                    // Once the JSON holds the param maps, they are cleared, unless the event asks
                    // to keep its params.
                    if (!eventClone.isKeepParams()) {
                        EventFormatter.getParamMap(eventClone).clear();
                        EventFormatter.getExtraParamMap(eventClone).clear();
                    }
                    EventFormatter.setEventLength(eventClone, realLength);
                    continue;
                }
            }
            if (Logger.debugEnabled) {
                Logger.d(logTag, obtainEventInitTask() + "illegal event, removeTrace: " + eventClone);
            }
            legalEvents.remove(eventClone);
            storage.getTraceRecorder().removeTrace(eventClone);
            illegalEvents.add(eventClone);
        }
        if (!illegalEvents.isEmpty()) {
            String durationLimitMsg = Logger.isVerbose() ?
                    "these events have exceed max length !! exceed MaxLength events:" + illegalEvents :
                    "these events have exceed max length !!";
            reporter.report(ReportEventFactory.getInstance()
                    .forEvents(sourceId, illegalEvents, 403, durationLimitMsg));
        }
        // An empty result, whether from empty input or from every event being dropped, still calls
        // obtainDelayUploadTask before the empty list is returned.
        if (legalEvents.isEmpty()) {
            if (Logger.debugEnabled) {
                Logger.e(logTag, obtainEventInitTask() + "empty events!");
            }
            obtainDelayUploadTask("empty events!");
        }
        return legalEvents;
    }


    EventInitTask(ObjectPool<AbstractTask<List<Event>, List<Event>>> pool) {
        super(pool, "v-event-init", "EventInitTask");
    }
}
