/*
 * Prepares the event adapter for this source only when the adapter reports it as not yet prepared.
 * It builds an item from the session's parameters and the config, hands it to deleteWhenOverflow,
 * and stores the returned raw id in the item cache. The input passes through unchanged to the next
 * task.
 */
package com.vivo.analytics.event.task;

import com.vivo.analytics.core.utils.ObjectPool;
import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.event.EventAdapter;

public class DbInitTask extends AbstractTask<Object, Object> {

    @Override
    protected Object apply(Object o) {
        String eventInit = obtainEventInitTask();
        if (Logger.debugEnabled) {
            Logger.d(logTag, eventInit + "enter apply(), appId: " + sourceId + ", eventType: " + storage.getEventType());
        }
        EventAdapter adapter = storage.getAdapter();
        if (!adapter.isPrepared(sourceId)) {
            int rawId = adapter.deleteWhenOverflow(sourceId,
                    storage.getJsonBuilder().buildItem(session.getParamsProvider(), storage.getConfig()),
                    storage.getConfig(), eventInit);
            storage.getItemCache().setRawId(rawId);
            if (Logger.debugEnabled) {
                Logger.i(logTag, eventInit + "appId: " + sourceId + ", eventType: " +
                        storage.getEventType() + ", prepare() rawId: " + rawId);
            }
        }
        return o;
    }

    public void obtainImmResultHandleTask() {
        // Queues this task itself on the executor instead of running apply directly.
        executor.enqueue(this);
    }

    DbInitTask(ObjectPool<AbstractTask<Object, Object>> pool) {
        super(pool, "v-db-init", "DBInitTask");
    }
}
