/*
 * Sends each event either to the delayed cache or to one of two immediate caches, whitelisted or
 * not, at the event's priority. An event is delayed if it is already flagged as a delay event, if
 * the identifiers are invalid, if reporting is disabled, if its network limit applies, or if the
 * traffic monitor limits uploads. Each of these cases except the first reports its own code.
 * Per-batch counts are reported and committed to the stats helper, and a copy of the whole input
 * list is returned.
 */
package com.vivo.analytics.event.task;

import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event.EventFormatter;
import com.vivo.analytics.core.utils.NetUtils;
import com.vivo.analytics.core.utils.ObjectPool;
import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.internal.report.event.ReportEventFactory;
import com.vivo.analytics.event.EventCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FilterTask
        extends AbstractTask<List<Event>, Object> {

    @Override
    protected List<Event> apply(List<Event> events) {
        if (Logger.debugEnabled) {
            Logger.d(logTag, obtainEventInitTask() + "apply appId: " + sourceId + ", events:" + EventFormatter.describeEvents(events));
        }
        EventCache<Event> delayCache = storage.getCache(11, false);
        EventCache<Event> immeWhiteCache = storage.getCache(10, true);
        EventCache<Event> immeCache = storage.getCache(10, false);
        int delayCount = 0;
        int immediateCount = 0;
        List<Event> delayEvents = new ArrayList<>();
        List<Event> immediateEvents = new ArrayList<>();
        for (Iterator<Event> it = events.iterator(); it.hasNext(); ) {
            Event event = it.next();
            boolean isDelay = false;
            // The network type is read again for each event, so events in one batch can see
            // different types if the network changes during the loop.
            int nowNetType = NetUtils.getNetWorkType(session.getContext()).type;
            if (EventFormatter.isDelayEvent(event)) {
                isDelay = true;
            } else {
                // Identifiers are checked before the report-disabled flag, so an invalid
                // identifier yields code 405 even when reporting is also disabled.
                if (session.getParamsProvider().isInvalidIdentifier(storage.getConfig().getIdentifiers(),
                        storage.getConfig().getIdentifierLevel())) {
                    isDelay = true;
                    String msg = new StringBuilder("intercept upload for invalid identifier:")
                            .append(sourceId).append(",").append(storage.getEventType()).toString();
                    reporter.report(ReportEventFactory.getInstance()
                            .forEvent(sourceId, event, 405, msg));
                } else if (!storage.getConfig().isReportDisabled()) {
                    // Network type 1 and whitelisted events skip both the net limit and the
                    // traffic checks and stay immediate.
                    if (nowNetType == 1 || EventFormatter.isWhitelisted(event)) {
                        // do nothing, 正常上报流程
                    } else if (EventFormatter.isNetLimited(event, nowNetType, storage.getConfig())) {
                        isDelay = true;
                        String msg = new StringBuilder("net limit! curNetType:")
                                .append(nowNetType).append(",").append(sourceId)
                                .append(",").append(storage.getEventType()).toString();
                        reporter.report(ReportEventFactory.getInstance()
                                .forEvent(sourceId, event, 401, msg));
                    } else if (storage.getTrafficMonitor().isLimited(1,
                            storage.getConfig(), nowNetType)) {
                        // 禁止上报
                        isDelay = true;
                        reporter.report(ReportEventFactory.getInstance()
                                .forEvent(sourceId, event, 407,
                                        "upload failed for traffic status limit !"));
                    }
                } else {
                    isDelay = true;
                    String msg = new StringBuilder("disable report data :")
                            .append(sourceId).append(",").append(storage.getEventType()).toString();
                    reporter.report(ReportEventFactory.getInstance()
                            .forEvent(sourceId, event, 406, msg));
                }
            }
            int priority = EventFormatter.getPriority(event);

            // Every event lands in exactly one cache. Whitelisted immediate events go to the cache
            // fetched with flag true, and other immediate events go to the one fetched with false.
            if (isDelay) {
                delayCount++;
                delayEvents.add(event);
                delayCache.add(event, priority);
            } else {
                immediateCount++;
                immediateEvents.add(event);
                if (EventFormatter.isWhitelisted(event)) {
                    immeWhiteCache.add(event, priority);
                } else {
                    immeCache.add(event, priority);
                }
            }
        }
        // These reports cover only the events of this batch that went into each kind of cache.
        if (!delayEvents.isEmpty()) {
            reporter.report(ReportEventFactory.getInstance()
                    .forEvents(sourceId, delayEvents, 1000, "event in delay cache"));
        }
        if (!immediateEvents.isEmpty()) {
            reporter.report(ReportEventFactory.getInstance()
                    .forEvents(sourceId, immediateEvents, 2000, "event in immediate cache"));
        }
        // Immediate and delayed counts are committed separately, with flag 1 for immediate and 0
        // for delayed, and only when the count is non-zero.
        if (immediateCount > 0) {
            dbHelper.recordFilter(immediateCount, 1).commit();
        }
        if (delayCount > 0) {
            dbHelper.recordFilter(delayCount, 0).commit();
        }
        // The returned list is a new copy holding every input event, delayed ones included, so
        // later tasks can change it without touching the input.
        List<Event> immAndWhite = new ArrayList<>(events);
        return immAndWhite;
    }

    FilterTask(ObjectPool<AbstractTask<List<Event>, Object>> pool) {
        super(pool, "v-filter", "FilterTask");
    }
}
