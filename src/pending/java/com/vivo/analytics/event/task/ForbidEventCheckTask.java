/*
 * Takes forbidden events out of the list before further processing. If the whole source is
 * forbidden, the list passes through untouched but code 402 is reported for all of it. Otherwise
 * each event is checked against the config, and forbidden ones are removed from the list in place
 * and reported with code 408.
 */
package com.vivo.analytics.event.task;

import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event.EventFormatter;
import com.vivo.analytics.core.utils.ObjectPool;
import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.internal.report.event.ReportEventFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ForbidEventCheckTask extends AbstractTask<List<Event>, List<Event>> {

    @Override
    protected List<Event> apply(List<Event> events) {
        if (storage.getConfig().isForbidden()) {
            StringBuilder msg = new StringBuilder("appId ")
                    .append(sourceId)
                    .append(" is forbidden !");
            obtainDelayUploadTask(msg.toString());
            // The event list is appended to the message only after obtainDelayUploadTask has
            // received the shorter text, and only when debug logging is on.
            if (Logger.debugEnabled) {
                msg.append(" events:")
                        .append(events);
            }
            reporter.report(ReportEventFactory.getInstance().forEvents(sourceId, events, 402, msg.toString()));
        } else {
            List<Event> forbidList = new ArrayList<>();
            Iterator<Event> it = events.iterator();
            while (it.hasNext()) {
                Event event = it.next();
                storage.getConfig().checkForbidden(event);
                if (EventFormatter.isForbidden(event)) {
                    // Removing through the iterator changes the caller's list, and that same list
                    // is what this method returns.
                    it.remove();
                    forbidList.add(event);
                }
            }
            if (!forbidList.isEmpty()) {
                String forbidMsg = Logger.debugEnabled ?
                        "these events have been forbidden ! forbid events:" + forbidList :
                        "these events have been forbidden !";
                reporter.report(ReportEventFactory.getInstance().forEvents(sourceId, forbidList, 408, forbidMsg));
            }
        }
        return events;
    }

    ForbidEventCheckTask(ObjectPool<AbstractTask<List<Event>, List<Event>>> pool) {
        super(pool, "v-event-forbid", "CheckForbidTask");
    }
}
