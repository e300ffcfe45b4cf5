/*
 * Pops one segment for immediate upload while holding at most one slot of the shared type-10
 * concurrency counter. A slot is taken by decrementing the counter and is remembered in
 * connectionHeld across calls, so a task that already holds a slot does not take another. The slot
 * is given back when both immediate caches are found empty; the flag is also cleared when
 * obtainDelayEventPopTask runs. Whitelisted events are popped ahead of ordinary ones.
 */
package com.vivo.analytics.event.task;

import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.utils.ObjectPool;
import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.event.EventCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ImmEventPopTask extends AbstractTask {

    /**
     * True while this task owns one slot of the type-10 concurrency counter.
     */
    boolean connectionHeld = false;

    ImmEventPopTask(ObjectPool<AbstractTask<String, List<Event>>> pool) {
        super(pool, "v-imme-pop", "ImmEventPopTask");
    }

    @Override
    protected void obtainDelayEventPopTask() {
        super.obtainDelayEventPopTask();
        connectionHeld = false;
    }

    protected List<Event> popImmediateEvents(String appId) {
        List<Event> results = new ArrayList<>(20);
        EventCache<Event> immeDataCache = storage.getCache(10, false);
        EventCache<Event> immeWhiteCache = storage.getCache(10, true);
        AtomicInteger concurrentCount = storage.getConcurrentCount(10);
        if (immeDataCache.getCount() == 0 && immeWhiteCache.getCount() == 0) {
            obtainDelayUploadTask("imme and whitelist cache data is empty");

            // 归还已持有的即时上报连接
            if (connectionHeld) {
                // When both caches are empty, a slot this task holds is given back and
                // connectionHeld is cleared.
                concurrentCount.getAndIncrement();
                connectionHeld = false;
                if (Logger.debugEnabled) {
                    Logger.i(logTag, obtainEventInitTask() + "event type : " + storage.getEventType() +
                            " , appId : " + sourceId + " release one immediate connection");
                }
            }
            return results;
        }

        // connectionHeld 为true, 则不需要新减1操作
        if (!connectionHeld) {
            // The counter is decremented first and the decrement is undone on a negative result.
            // For example, a counter at 0 goes to -1, is put back to 0, and an empty list is
            // returned.
            int remain = concurrentCount.decrementAndGet();
            if (remain < 0) {
                concurrentCount.getAndIncrement();
                // 无即时上报可用连接
                obtainDelayUploadTask("concurrentCount 0");
                return results;
            }
            connectionHeld = true;
            if (Logger.debugEnabled) {
                Logger.i(logTag, obtainEventInitTask() + "event type : " + storage.getEventType() +
                        " , appId : " + sourceId + " decrement one immediate connection ; still has "
                        + concurrentCount.get());
            }
        }

        // Only one cache is popped per call, so ordinary events wait until the whitelisted cache
        // is empty.
        if (immeWhiteCache.getCount() != 0) {
            List<Event> legalList = immeWhiteCache.popSegment();
            results.addAll(legalList);
        } else {
            List<Event> legalList = immeDataCache.popSegment();
            results.addAll(legalList);
        }

        return results;
    }

    @Override
    protected Object apply(Object appId) {
        // The input is cast to String before it is passed to popImmediateEvents.
        return popImmediateEvents((String) appId);
    }
}
