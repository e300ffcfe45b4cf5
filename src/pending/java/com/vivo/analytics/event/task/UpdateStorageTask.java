/*
 * Writes a delivered EventSegment back to storage: a marked segment's events are deleted and any
 * other segment is updated. The sending-delay counter is then decremented once for each non-null
 * segment, and the task always returns the same placeholder object.
 */
package com.vivo.analytics.event.task;

import com.vivo.analytics.core.utils.ObjectPool;
import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.event.EventSegment;

public class UpdateStorageTask extends AbstractTask<EventSegment, Object> {
    /**
     * Returned for every input, including null, so the result carries no data.
     */
    private static final Object NO_RESULT = new Object();

    @Override // com.vivo.analytics.event.task.AbstractTask
    protected Object process(EventSegment eventSegment) {
        String logPrefix = getLogPrefix();
        boolean z = Logger.debugEnabled;
        if (z) {
            StringBuilder sb = new StringBuilder();
            sb.append(logPrefix);
            sb.append("apply:");
            sb.append(eventSegment != null ? (Object) eventSegment.entities : "@null");
            Logger.debug(this.logTag, sb.toString());
        }
        if (eventSegment != null) {
            // Marked segments are deleted from storage, others are updated in place.
            boolean marked = eventSegment.isMarked();
            // a is the row count reported by the DAO; zero or less counts as a failure and is only
            // logged.
            int a = marked ? this.storage.getEventDao().delete(this.sourceId, eventSegment, logPrefix) : this.storage.getEventDao().update(this.sourceId, eventSegment);
            String str = marked ? "delete" : "update";
            if (a <= 0) {
                if (z) {
                    Logger.error(this.logTag, logPrefix + str + " data failed!! ");
                }
            } else if (marked) {
                // Only successful deletes are recorded, by rows removed; for example, 5 deleted
                // rows record 5.
                this.dbHelper.recordDeleted(a).commit();
            }
            // Decremented even when the write failed, but skipped for a null segment.
            int decrementAndGet = this.storage.getSendingDelayCounter().decrementAndGet();
            if (z) {
                Logger.info(this.logTag, logPrefix + "delay upload finished ,Decrement one sending delay , current : " + decrementAndGet);
            }
        }
        return NO_RESULT;
    }

    UpdateStorageTask(ObjectPool<AbstractTask<EventSegment, Object>> objectPool) {
        super(objectPool, "v-update", "UpdateStorageTask");
    }
}
