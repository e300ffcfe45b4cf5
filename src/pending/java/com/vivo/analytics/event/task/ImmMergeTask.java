/*
 * Pairs the popped immediate events with the items held in the item cache in one EventBatch. A
 * null or empty event list instead calls obtainDelayUploadTask, reports code 210 and returns null.
 */
package com.vivo.analytics.event.task;

import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.utils.ObjectPool;
import com.vivo.analytics.internal.report.event.ReportEventFactory;
import com.vivo.analytics.event.EventBatch;
import com.vivo.analytics.event.EventItem;

import java.util.List;

public class ImmMergeTask extends AbstractTask<List<Event>, EventBatch> {

    public ImmMergeTask(ObjectPool<AbstractTask<List<Event>, EventBatch>> pool) {
        super(pool, "v-imme-merge", "ImmMergeTask");
    }

    @Override
    protected EventBatch apply(List<Event> events) {
        // The result stays null for empty input, so the next task receives a null batch in that
        // case.
        EventBatch eventBatch = null;
        if (events != null && events.size() != 0) {
            eventBatch = new EventBatch();
            List<EventItem> items = storage.getItemCache().getItems();
            eventBatch.setEvents(events);
            eventBatch.setItems(items);
        } else {
            obtainDelayUploadTask("event data is null");
            reporter.report(ReportEventFactory.getInstance()
                    .forEvents(sourceId, events, 210, "event data is null"));
        }
        return eventBatch;
    }

}
