/*
 * Holds one slice of pooled event items tied to a session item, with the first id, last id and
 * count read from the list when the segment is obtained. Instances come only from a shared object
 * pool via obtain and go back through recycle. The overridden pool hook reset recycles each held
 * item and clears every field. Segments order by last id for priority queues, and count as equal
 * when session, count and both ids match, whatever list or deleted flag they hold.
 */
package com.vivo.analytics.event;

import com.vivo.analytics.core.utils.ObjectPool;
import com.vivo.analytics.internal.log.Logger;
import java.util.List;

/**
 * 事件分段
 */
public final class EventSegment extends ObjectPool.PoolableObject<EventSegment> implements Comparable<EventSegment> {

    /**
     * The factory is the only place the private constructor is called.
     */
    private static final ObjectPool<EventSegment> POOL = new ObjectPool<EventSegment>(3, "EventSegment", new ObjectPool.PoolFactory<EventSegment>() {
        @Override
        public EventSegment create() {
            return new EventSegment();
        }
    });

    /**
     * firstId and lastId come from the first and last list entries, so they bound the range only
     * when the list is in id order. A null or empty list leaves both ids at -1 and count at 0,
     * which isValid rejects. The list is stored as given, and its items are recycled on reset.
     */
    public static EventSegment obtain(EventItem session, List<EventItem> entities, boolean delete) {
        EventSegment es = POOL.acquire();
        es.session = session;
        es.entities = entities;
        es.deleted = delete;
        int firstId = -1, lastId = -1;
        int count = 0;
        // count is assigned inside the condition so the size is read once; with a null list it
        // stays 0.
        if (entities != null && (count = entities.size()) > 0) {
            firstId = entities.get(0).getId();
            lastId = entities.get(count - 1).getId();
        }
        es.firstId = firstId;
        es.lastId = lastId;
        es.count = count;
        return es;
    }

    public static void trimPool(int limit) {
        POOL.trim(limit);
    }

    public EventItem session;
    public List<EventItem> entities;

    int firstId, lastId;
    public int count;
    boolean deleted;

    private boolean marked = false;

    private EventSegment() {
    }

    // session + count + first Id + last Id 相同 认定为同一个segment
    @Override
    public boolean equals(Object o) {
        // Held items and the deleted flag play no part. Two segments with the same session, count
        // 3 and ids 10 and 12 are equal even if their lists differ. A segment with a null session
        // equals only one whose session is also null.
        if (o instanceof EventSegment) {
            EventSegment s = (EventSegment) o;
            boolean equal = false;
            if (session != null && s.session != null) {
                equal = s.session.equals(session) && s.count == count
                        && s.firstId == firstId && s.lastId == lastId;
            } else {
                if (session != null || s.session != null) {
                    return false;
                }
                equal = s.count == count && s.firstId == firstId && s.lastId == lastId;
            }
            return equal;
        }
        return false;
    }

    @Override
    protected void reset() {
        session = null;
        // Each held item goes back to its own pool here through recycle.
        releaseEntities();
        firstId = lastId = -1;
        count = 0;
        deleted = false;

        marked = false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("EventSegment:").append("[").append("session:").append(session).append("]");
        sb.append("[").append("delete:").append(deleted).append("]");
        sb.append("[").append("firstId:").append(firstId).append("]");
        sb.append("[").append("lastId:").append(lastId).append("]");
        sb.append("[").append("count:").append(count).append("]");
        sb.append("[").append("entities").append(Logger.DEBUG ? entities : "-").append("]");
        return sb.toString();
    }

    // for compare in priority queue
    @Override
    public int compareTo(EventSegment s) {
        // Orders by lastId. lastId 12 against 20 gives -8, so the lower lastId sorts first in a
        // natural-order priority queue; a null argument gives -1.
        return s != null ? lastId - s.lastId : -1;
    }

    /**
     * 清除缓存的事件项
     */
    private void releaseEntities() {
        if (entities != null && entities.size() > 0) {
            for (EventItem ei : entities) {
                ei.recycle();
            }
            entities.clear();
            entities = null;
        }
    }

    /**
     * 是否是一个有效的分段
     */
    boolean isValid() {
        // A segment built from an empty list fails here because its ids are -1; a non-null session
        // is also required.
        return session != null && firstId >= 0 && lastId >= 0 && firstId <= lastId;
    }

    /**
     * 是否包含事件项
     */
    boolean hasEntities() {
        return isValid() && entities != null && entities.size() > 0;
    }

    /**
     * 是否已被打上标记
     */
    public boolean isMarked() {
        return marked;
    }

    /**
     * 打上标记
     */
    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    /**
     * 归还到对象池
     */
    public void recycle() {
        // The segment must not be used after this, since obtain later overwrites the fields of
        // whatever instance the pool hands back.
        POOL.release(this);
    }

    public static void clearPool() {
        POOL.clear();
    }


}
