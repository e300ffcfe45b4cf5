/*
 * Implements EventAdapter on top of an EventDao chosen by eventType, keeping four maps keyed by
 * appId: a prepared id, a running event count, an overflow flag and a SegmentCache of segments
 * handed out for reporting. deleteWhenOverflow works as the preparation step that fills all four
 * maps. queryEventsToReport2, deleteReportedEvents and restoreSegment read
 * segmentCaches.get(appId) with no null check, so they need that step to have run for the appId
 * first. A reporting round takes a segment from queryEventsToReport2, which subtracts its count,
 * and settles it with deleteReportedEvents or with restoreSegment, which adds the count back. Each
 * DAO call is run through execute() and its result used at once.
 */
package com.vivo.analytics.event;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.analytics.core.utils.DbConfig;
import com.vivo.analytics.db.DaoProvider;
import com.vivo.analytics.db.DbTask;
import com.vivo.analytics.internal.RuntimeEnvironment;
import com.vivo.analytics.url.EventConfig;
import com.vivo.analytics.internal.log.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EventAdapterImpl implements EventAdapter {
    private static final String TAG = "EventAdapterImpl";
    private final Context context;
    private final EventDao eventDao;
    private final int eventType;
    /**
     * Only the presence of a key matters to isPrepared; the stored value is -1 when the insert in
     * deleteWhenOverflow returned no row.
     */
    private Map<String, Integer> preparedIds = new HashMap(8);
    /**
     * Running count kept by deltas; only deleteWhenOverflow reloads it from the database.
     */
    private Map<String, Integer> eventCounts = new HashMap(8);
    private Map<String, Boolean> overflowFlags = new HashMap(8);
    private Map<String, SegmentCache> segmentCaches = new HashMap(8);

    /**
     * Sets up an appId in a fixed order: prune the table, seed the running count, insert the
     * event, then record the overflow flag, a fresh SegmentCache and the inserted row's id. It
     * returns that id, or -1 if the insert gave no row.
     */
    @Override
    public int deleteWhenOverflow(String appId, EventItem event, EventConfig eventConfig, String suffix) {
        this.eventDao.checkError(appId, suffix).execute();
        int currentCount = ((Integer) this.eventDao.countAll(appId, suffix).execute()).intValue();
        int deleteOne = 0;
        // A positive threshold clears the table when reached: with a threshold of 1000 and 1200
        // stored rows, every row is deleted. Zero or below turns this step off.
        int clearAllCount = eventConfig.actionStartTime();
        if (clearAllCount > 0 && currentCount >= clearAllCount) {
            deleteOne = ((Integer) this.eventDao.deleteAll(appId, suffix).execute()).intValue();
        }
        int delCount = deleteOne;
        if (Logger.DEBUG) {
            Logger.debug(TAG, suffix + "deleteAllWhenOverflow() delete count: " + delCount + ", call count: " + currentCount + ", maxSize: " + clearAllCount);
        }
        // Rows created earlier than now minus the configured expiry are deleted.
        long expiryTime = System.currentTimeMillis() - eventConfig.getExpiryMillis();
        int overlimitCount = ((Integer) this.eventDao.deleteCreatedBefore(appId, expiryTime, suffix).execute()).intValue();
        if (Logger.DEBUG) {
            Logger.debug(TAG, "deleteOverdueEvents() count: " + overlimitCount);
        }
        int unknowCount = ((Integer) this.eventDao.deleteOtherTypes(appId, suffix).execute()).intValue();
        if (Logger.DEBUG) {
            Logger.debug(TAG, "deleteUnknownType() count: " + unknowCount);
        }
        EventItem lastEvent = (EventItem) this.eventDao.queryLast(appId, suffix).execute();
        // A final row of type 2 is removed.
        if (lastEvent != null && lastEvent.getType() == 2) {
            int delCount2 = ((Integer) this.eventDao.deleteById(appId, lastEvent.getId(), suffix).execute()).intValue();
            if (Logger.DEBUG) {
                Logger.debug(TAG, "deleteById() count: " + delCount2);
            }
        }
        if (eventConfig.isClearAllEnabled()) {
            int delCount3 = ((Integer) this.eventDao.deleteAll(appId, suffix).execute()).intValue();
            if (Logger.DEBUG) {
                Logger.debug(TAG, "deleteAll() of appId: " + appId + ", count: " + delCount3);
            }
        }
        // Counted before the insert below, so the inserted event is not part of the seeded count.
        int col1Count = ((Integer) this.eventDao.countType1(appId, suffix).execute()).intValue();
        setEventCount(appId, col1Count);
        EventItem item = (EventItem) this.eventDao.insert(appId, event, suffix).execute();
        int retId = -1;
        if (item != null) {
            retId = item.getId();
        }
        EventItem firstItem = (EventItem) this.eventDao.queryFirst(appId, suffix).execute();
        // The flag is true only when the first row exists, its type is not 2 and its data is
        // empty; querySegment reads it.
        this.overflowFlags.put(appId, Boolean.valueOf(firstItem != null && firstItem.getType() != 2 && TextUtils.isEmpty(firstItem.getData())));
        // Replacing the SegmentCache drops any segments previously tracked for this appId.
        this.segmentCaches.put(appId, new SegmentCache());
        this.preparedIds.put(appId, Integer.valueOf(retId));
        if (Logger.DEBUG) {
            Logger.debug(TAG, "event adapter prepare() of appId: " + appId + ", eventType: " + this.eventType);
        }
        // The event is recycled here, so the caller must not use it after this call.
        event.recycle();
        return retId;
    }

    @Override
    public int getPreparedId(String appId) {
        if (isPrepared(appId)) {
            return this.preparedIds.get(appId).intValue();
        }
        return -1;
    }

    /**
     * The row count from eventDao.update is treated as the number removed and subtracted from the
     * running count; zero leaves the count alone.
     */
    @Override
    public int deleteEvent(String appId, EventItem event, String suffix) {
        int count = ((Integer) this.eventDao.update(appId, event, suffix).execute()).intValue();
        if (count > 0) {
            updateEventCountDelta(appId, -count);
        }
        return count;
    }

    @Override
    public int deleteEvents(String appId, List<EventItem> events, String suffix) {
        int count = ((Integer) this.eventDao.updateAll(appId, events, suffix).execute()).intValue();
        if (count > 0) {
            updateEventCountDelta(appId, -count);
        }
        return count;
    }

    /**
     * Re-reads a previously handed-out segment with its id bounds widened by one on each side,
     * fetching at most its recorded count of rows. Example: ids 10 to 29 query 9 to 30. An empty
     * result returns null so the caller queries afresh.
     */
    private EventSegment queryCachedSegment(String appId, EventSegment cacheSegment, String suffix) {
        if (cacheSegment != null && cacheSegment.isValid()) {
            int min = Math.max(-1, cacheSegment.firstId - 1);
            int max = Math.min(cacheSegment.lastId + 1, Integer.MAX_VALUE);
            List<EventItem> events = (List) this.eventDao.queryByIdRange(appId, min, max, cacheSegment.count, suffix).execute();
            if (events.size() > 0) {
                return EventSegment.obtain(cacheSegment.session, events, cacheSegment.deleted);
            }
            return null;
        }
        return null;
    }

    /**
     * A missing appId starts from 0; nothing stops the result from going below zero.
     */
    private int updateEventCountDelta(String appId, int delta) {
        int count = (this.eventCounts.containsKey(appId) ? this.eventCounts.get(appId).intValue() : 0) + delta;
        this.eventCounts.put(appId, Integer.valueOf(count));
        if (Logger.DEBUG) {
            Logger.debug(TAG, "updateEventCountOfDelta appId:" + appId + ", delta:" + delta + ", count:" + count);
        }
        return count;
    }

    @Override
    public boolean isPrepared(String appId) {
        return this.preparedIds.containsKey(appId);
    }

    /**
     * Returns the new count after a successful insert, and the unchanged count when the insert
     * returns no row.
     */
    @Override
    public int recordEvent(String appId, EventItem event, String suffix) {
        if (((EventItem) this.eventDao.insert(appId, event, suffix).execute()) != null) {
            return updateEventCountDelta(appId, 1);
        }
        return getEventCount(appId);
    }

    @Override
    public List<EventItem> addEvents(String appId, List<EventItem> events, String suffix) {
        List<EventItem> inserts = (List) this.eventDao.insertAll(appId, events, suffix).execute();
        if (inserts != null) {
            updateEventCountDelta(appId, inserts.size());
        }
        return inserts;
    }

    /**
     * First re-reads the oldest tracked segment, taken with pollFirst. If none exists or it comes
     * back empty, a new segment is queried starting after the newest tracked one. A segment with
     * entities is tracked again, and its count is subtracted only when addToAscending accepts it.
     */
    @Override
    public EventSegment queryEventsToReport2(String appId, int maxSize, String suffix) {
        EventSegment cacheSegment = this.segmentCaches.get(appId).pollFirst();
        if (cacheSegment != null) {
            cacheSegment = queryCachedSegment(appId, cacheSegment, suffix);
            if (Logger.DEBUG) {
                Logger.debug(TAG, suffix + "queryEventsToReport() from cache, result: " + cacheSegment);
            }
        }
        if (cacheSegment == null) {
            EventSegment minSegment = this.segmentCaches.get(appId).peekLast();
            cacheSegment = querySegment(appId, minSegment, maxSize, 0, suffix);
        }
        if (cacheSegment != null && cacheSegment.hasEntities()) {
            boolean added = this.segmentCaches.get(appId).addToAscending(cacheSegment);
            if (Logger.DEBUG) {
                Logger.debug(TAG, "addToUploadingSegments() result: " + added);
            }
            if (added) {
                updateEventCountDelta(appId, -cacheSegment.count);
            }
        }
        return cacheSegment;
    }

    /**
     * The type-2 query starts at the last tracked segment's lastId when that segment was marked
     * deleted, else at its session's id, else at -1. cursorId is that segment's lastId, or -1 when
     * there is none.
     */
    private EventSegment querySegment(String appId, EventSegment minSegment, int maxSize, int retryCount, String suffix) {
        int min;
        List<EventItem> entities;
        int min2 = -1;
        if (minSegment != null) {
            min = minSegment.deleted ? minSegment.lastId : minSegment.session != null ? minSegment.session.getId() : -1;
        } else {
            min = -1;
        }
        if (minSegment != null) {
            min2 = minSegment.lastId;
        }
        int cursorId = min2;
        // At most two type-2 rows are fetched, since the second one bounds the range of the first.
        List<EventItem> sessions = (List) this.eventDao.queryType2From(appId, min, 2, suffix).execute();
        if (sessions.size() <= 0) {
            return null;
        }
        boolean overflow = this.overflowFlags.containsKey(appId);
        boolean overflow2 = overflow && this.overflowFlags.get(appId) != null && this.overflowFlags.get(appId).booleanValue();
        // With the overflow flag set, events whose ids lie before the first type-2 row are taken
        // first. The range starts from cursorId when it is below that row and from -1 otherwise.
        if (sessions.size() > 0 && overflow2) {
            EventItem first = sessions.get(0);
            int end = first.getId();
            int begin = cursorId < end ? cursorId : -1;
            List<EventItem> events = (List) this.eventDao.queryByIdRange(appId, begin, end, maxSize, suffix).execute();
            if (events.size() > 0) {
                return EventSegment.obtain(first, events, false);
            }
        }
        if (sessions.size() > 1) {
            EventItem first2 = sessions.get(0);
            EventItem second = sessions.get(1);
            // one extra row tells whether events remain after this segment
            int i = maxSize >= 0 ? maxSize + 1 : maxSize;
            // A first row with empty data is followed by an id range up to the second row,
            // starting no earlier than cursorId; otherwise its children after cursorId are
            // queried.
            if (TextUtils.isEmpty(first2.getData())) {
                int min3 = first2.getId();
                int endId = second.getId();
                int startId = Math.max(min3, cursorId);
                entities = (List) this.eventDao.queryByIdRange(appId, startId, endId, i, suffix).execute();
            } else {
                entities = (List) this.eventDao.queryChildrenAfter(appId, first2.getId(), cursorId, i, suffix).execute();
            }
            // An empty range deletes the first type-2 row and retries with the next one, up to 5
            // retries. At retryCount 5 an empty result falls through to the last branch.
            if (entities.size() <= 0 && retryCount < 5) {
                int delCount = ((Integer) this.eventDao.deleteById(appId, first2.getId(), suffix).execute()).intValue();
                if (Logger.DEBUG) {
                    Logger.debug(TAG, "deleteById() count: " + delCount);
                }
                return querySegment(appId, minSegment, maxSize, retryCount + 1, suffix);
            } else if (i != maxSize && entities.size() > maxSize) {
                entities.remove(entities.size() - 1);
                return EventSegment.obtain(first2, entities, false);
            } else {
                return EventSegment.obtain(first2, entities, true);
            }
        } else if (sessions.size() > 0) {
            EventItem session = sessions.get(0);
            if (TextUtils.isEmpty(session.getData())) {
                entities = (List) this.eventDao.queryByIdRange(appId, Math.max(session.getId(), cursorId), Integer.MAX_VALUE, maxSize, suffix).execute();
            } else {
                entities = (List) this.eventDao.queryChildrenAfter(appId, session.getId(), cursorId, maxSize, suffix).execute();
            }
            if (entities.size() > 0) {
                return EventSegment.obtain(session, entities, false);
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * The returned number comes from countByIdRange over the segment's ids, with the two bounds
     * ordered by min and max. The segment stops being tracked. Its session row is deleted when the
     * segment was marked deleted and no tracked segment shares that session. The segment is then
     * released, so the caller must not use it afterwards.
     */
    @Override
    public int deleteReportedEvents(String appId, EventSegment resultSegment, String suffix) {
        int delNumber = 0;
        if (resultSegment != null) {
            StringBuilder logBuilder = new StringBuilder("deleteEventsOfReportSuccess.");
            if (resultSegment.isValid()) {
                int firstId = resultSegment.firstId;
                int lastId = resultSegment.lastId;
                delNumber = ((Integer) this.eventDao.countByIdRange(appId, Math.min(firstId, lastId), Math.max(firstId, lastId), suffix).execute()).intValue();
                logBuilder.append(" deleteByRange count:").append(delNumber);
            }
            boolean removed = this.segmentCaches.get(appId).remove(resultSegment);
            logBuilder.append(" removeUploadingSegment result:").append(removed);
            if (resultSegment.deleted && !this.segmentCaches.get(appId).containsSession(resultSegment.session)) {
                int delSession = ((Integer) this.eventDao.deleteById(appId, resultSegment.session.getId(), suffix).execute()).intValue();
                logBuilder.append(" deleteById count:").append(delSession);
            }
            if (Logger.DEBUG) {
                Logger.debug(TAG, logBuilder.toString());
            }
            resultSegment.release();
        }
        return delNumber;
    }

    /**
     * The segment goes back into the cache through addToDescending only if it was still tracked,
     * but its count is added to the running count either way. Null or invalid segments return 0
     * and change nothing.
     */
    @Override
    public int restoreSegment(String appId, EventSegment resultSegment) {
        if (resultSegment != null && resultSegment.isValid()) {
            int restoreCount = resultSegment.count;
            boolean debug = Logger.DEBUG;
            boolean removeResult = this.segmentCaches.get(appId).remove(resultSegment);
            if (debug) {
                Logger.debug(TAG, "removeUploadingSegment() result: " + removeResult);
            }
            if (removeResult) {
                boolean restoreResult = this.segmentCaches.get(appId).addToDescending(resultSegment);
                if (debug) {
                    Logger.debug(TAG, "addToCacheSegments() result: " + restoreResult);
                }
            }
            updateEventCountDelta(appId, restoreCount);
            return restoreCount;
        }
        return 0;
    }

    /**
     * Types 101 to 104 select QueryTask, DeleteTask, CountTask and UpdateTask; any other type
     * returns null, which leaves eventDao null.
     */
    private EventDao createEventDao(DaoProvider dbProvider, DbConfig config, int type, String tag, DbTask.DbTaskFactory factory) {
        EventDao dao = null;
        switch (type) {
            case 101:
                dao = (EventDao) dbProvider.provide(EventDao.class, new EventTasks.QueryTask(this.context, tag, config), factory);
                break;
            case 102:
                dao = (EventDao) dbProvider.provide(EventDao.class, new EventTasks.DeleteTask(this.context, tag, config), factory);
                break;
            case 103:
                dao = (EventDao) dbProvider.provide(EventDao.class, new EventTasks.CountTask(this.context, tag, config), factory);
                break;
            case 104:
                dao = (EventDao) dbProvider.provide(EventDao.class, new EventTasks.UpdateTask(this.context, tag, config), factory);
                break;
        }
        return dao;
    }

    private void setEventCount(String appId, int count) {
        if (Logger.DEBUG) {
            Logger.debug(TAG, "updateEventCount appId:" + appId + ", count:" + count);
        }
        this.eventCounts.put(appId, Integer.valueOf(count));
    }

    public EventAdapterImpl(Context context, RuntimeEnvironment environment, int eventType) {
        this.context = context;
        this.eventType = eventType;
        DaoProvider provider = environment.getEventConfig();
        this.eventDao = createEventDao(provider, environment.getUtils(), eventType, provider.getDbName(), new DbTask.DbTaskFactory() {
            @Override
            public DbTask create() {
                return EventItem.createTask();
            }
        });
    }

    /**
     * Returns 0 for an appId with no count yet.
     */
    @Override
    public int getEventCount(String appId) {
        return this.eventCounts.containsKey(appId) ? this.eventCounts.get(appId).intValue() : 0;
    }
}
