/*
 * Buffers events in memory as an ordered run of segments, where each segment holds at most 20
 * items and, once it has one item, refuses any item that would push its summed size past maxMemory
 * (500000). EventCache forwards every call to an inner SegmentQueue. SegmentQueue appends to the
 * newest segment, opens a fresh one when that segment refuses, and keeps running totals of item
 * count and size. popSegment hands back the oldest segment alone, while drainAll returns every
 * buffered event in insertion order and resets the totals. Sizes are whatever the caller passes:
 * nothing here measures the events, and no locking is done.
 */
package com.vivo.analytics.event;

import com.vivo.analytics.internal.log.Logger;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class EventCache<T> {
    /**
     * Limit on the summed size of one segment, checked in Segment2.tryAdd; the cache as a whole
     * has no size limit.
     */
    private static final int DEFAULT_MAX_MEMORY = 500000;
    private static final int DEFAULT_SEGMENT_SIZE = 20;
    private static final String DEFAULT_TAG_PREFIX = "EventCache-";
    private String appId;
    private String logTag;
    private int maxMemory;
    /**
     * Created in the public constructor; the private constructor leaves it null.
     */
    private EventCache<T>.SegmentQueue segments;

    public EventCache(String appId, String logTag) {
        this.segments = null;
        this.maxMemory = DEFAULT_MAX_MEMORY;
        this.appId = appId;
        this.logTag = logTag;
        this.segments = new SegmentQueue();
    }

    public void add(T event, int size) {
        this.segments.addItem(event, size);
    }

    public List<T> drainAll() {
        return this.segments.drainAll();
    }

    /**
     * Returns the oldest segment's item list as held by the segment, or an empty list when nothing
     * is buffered.
     */
    public List<T> popSegment() {
        return this.segments.popSegment();
    }

    /**
     * The same size is charged for each event in the list, so three events with size 100 add 300
     * to the total.
     */
    public void addAll(List<T> events, int size) {
        this.segments.addItems(events, size);
    }

    public int getMemorySize() {
        return this.segments.getMemory();
    }

    public int getCount() {
        return this.segments.totalCount;
    }

    private EventCache() {
        this.segments = null;
        this.maxMemory = DEFAULT_MAX_MEMORY;
        this.logTag = DEFAULT_TAG_PREFIX;
        this.appId = "";
    }

    private class SegmentQueue {
        private ArrayDeque<EventCache<T>.Segment2> segments = new ArrayDeque<>();
        private int totalCount = 0;
        private int totalMemory = 0;

        /**
         * A new segment always accepts its first item because its memSize is still 0. So an event
         * larger than maxMemory is still stored, alone in its own segment.
         */
        public void addItem(T event, int size) {
            if (this.segments.isEmpty() || !this.segments.getLast().tryAdd(event, size)) {
                EventCache<T>.Segment2 s2 = new Segment2(true, 20);
                s2.tryAdd(event, size);
                this.segments.addLast(s2);
            }
            this.totalCount++;
            this.totalMemory += size;
            if (Logger.DEBUG) {
                Logger.debug(EventCache.this.logTag, "add event in app : " + EventCache.this.appId + ", current count:" + this.totalCount + " , current mem:" + this.totalMemory);
            }
        }

        /**
         * Creating a segment up front when the deque is empty lets the loop call getLast without a
         * check.
         */
        public void addItems(List<T> events, int size) {
            if (this.segments.isEmpty()) {
                EventCache<T>.Segment2 s2 = new Segment2(true, 20);
                this.segments.addLast(s2);
            }
            for (T event : events) {
                if (!this.segments.getLast().tryAdd(event, size)) {
                    EventCache<T>.Segment2 s22 = new Segment2(true, 20);
                    s22.tryAdd(event, size);
                    this.segments.addLast(s22);
                    if (Logger.DEBUG) {
                        Logger.debug(EventCache.this.logTag, EventCache.this.appId + " , insert new list, current has  " + this.segments.size() + " list ");
                    }
                }
                this.totalCount++;
                this.totalMemory += size;
            }
            if (Logger.DEBUG) {
                Logger.debug(EventCache.this.logTag, "add events in app : " + EventCache.this.appId + " , current count : " + this.totalCount + " , current mem : " + this.totalMemory);
            }
        }

        protected int getCount() {
            return this.totalCount;
        }

        protected int getMemory() {
            return this.totalMemory;
        }

        /**
         * Iterates from head to tail so the returned list keeps insertion order. When nothing is
         * buffered it returns an empty list and leaves the totals as they are.
         */
        protected List<T> drainAll() {
            List<T> drained = new ArrayList<>(20);
            if (!this.segments.isEmpty()) {
                for (EventCache<T>.Segment2 segment : this.segments) {
                    drained.addAll(segment.items);
                }
                if (Logger.DEBUG) {
                    Logger.debug(EventCache.this.logTag, "pop " + this.totalCount + " cache from app:" + EventCache.this.appId + " release mem:" + this.totalMemory);
                }
                this.segments.clear();
                this.totalCount = 0;
                this.totalMemory = 0;
            }
            return drained;
        }

        /**
         * Example: with segments of 20 and 5 items, the first call returns the 20 and leaves
         * totalCount at 5; the second call returns the 5.
         */
        protected List<T> popSegment() {
            if (this.totalCount == 0) {
                return new ArrayList(0);
            }
            EventCache<T>.Segment2 segment2 = this.segments.pop();
            this.totalCount -= segment2.items.size();
            this.totalMemory -= segment2.memSize;
            return segment2.items;
        }

        protected String getAppId() {
            return EventCache.this.appId;
        }
    }

    private class Segment2 {
        private final int capacity;
        private final boolean limitMemory;
        private int memSize = 0;
        private final List<T> items;

        protected Segment2(boolean limitMemory, int capacity) {
            this.limitMemory = limitMemory;
            this.capacity = capacity;
            this.items = new ArrayList<>(capacity >= 32 ? 32 : capacity);
        }

        /**
         * Rejects once the segment holds capacity items. With limitMemory set and something
         * already stored, it also rejects when the sum would exceed maxMemory. Example: memSize
         * 499900 plus size 200 gives 500100, so false; plus size 100 gives exactly 500000, which
         * is accepted.
         */
        public boolean tryAdd(T event, int size) {
            if (this.items.size() < this.capacity) {
                if (this.limitMemory && this.memSize != 0 && this.memSize + size > EventCache.this.maxMemory) {
                    return false;
                }
                this.items.add(event);
                this.memSize += size;
                return true;
            }
            return false;
        }
    }
}
