/*
 * Takes one segment of events out of the delayed cache and hands it on; this is the cache fetched
 * with key 11 and flag false, which FilterTask fills with delayed events. The Integer input is
 * ignored.
 */
package com.vivo.analytics.event.task;

import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.utils.ObjectPool;
import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.event.EventCache;

import java.util.ArrayList;
import java.util.List;

public class DelayEventPopTask extends AbstractTask<Integer, List<Event>> {

    @Override
    protected List<Event> apply(Integer s) {
        EventCache<Event> delayCache = storage.getCache(11, false);
        if (Logger.debugEnabled) {
            Logger.d(logTag, obtainEventInitTask() + "apply: delayCache size = " + delayCache.getCount());
        }
        // An empty cache yields a fresh empty list instead of a popSegment call.
        if (delayCache.getCount() <= 0) {
            return new ArrayList<>(0);
        }
        return delayCache.popSegment();
    }

    DelayEventPopTask(ObjectPool<AbstractTask<Integer, List<Event>>> pool) {
        super(pool, "v-delay-pop", "DelayEventPopTask");
    }


}
