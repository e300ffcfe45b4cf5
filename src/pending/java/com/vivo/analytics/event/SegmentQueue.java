/*
 * Keeps event segments in two independent double-ended priority queues, both ordered by each
 * segment's lastId. One is fed by addToDescending and drained from its lowest lastId by pollFirst.
 * The other is fed by addToAscending, read at its highest lastId by peekLast, and pruned by
 * remove. containsSession searches both by session. Neither this class nor java.util.PriorityQueue
 * synchronizes access.
 */
package com.vivo.analytics.event;

import java.util.Comparator;
import java.util.Iterator;
import java.util.PriorityQueue;

/**
 * 会话分段队列，具备首尾排序功能
 */
final class SegmentQueue {

    /**
     * Stores every element in both a min-heap and a max-heap so either end can be peeked or
     * polled. A poll from one heap removes the same element from the other, which is a linear scan
     * matched by equals.
     */
    private static class BothEndsQueue<T extends Comparable<T>> {
        private final PriorityQueue<T> minQueue;
        private final PriorityQueue<T> maxQueue;

        public BothEndsQueue() {
            minQueue = new PriorityQueue<T>();
            // Reverses the natural order by having the right element compare itself with the left,
            // which makes this heap a max-heap; 11 is PriorityQueue's default initial capacity.
            maxQueue = new PriorityQueue<T>(11, new Comparator<T>() {
                @Override
                public int compare(T l, T r) {
                    return r != null ? r.compareTo(l) : -1;
                }
            });
        }

        public boolean offer(T t) {
            // Short-circuit: if the first offer returned false, the second heap would not receive
            // the element. PriorityQueue throws on a null element rather than returning false.
            return minQueue.offer(t) && maxQueue.offer(t);
        }

        public T pollMin() {
            T min = minQueue.poll();
            if (min != null) {
                maxQueue.remove(min);
            }
            return min;
        }

        public T peekMax() {
            return maxQueue.peek();
        }

        public T pollMax() {
            T max = maxQueue.poll();
            if (max != null) {
                minQueue.remove(max);
            }
            return max;
        }

        public T peekMin() {
            return minQueue.peek();
        }

        public int size() {
            return minQueue.size();
        }

        public Iterator<T> iterator() {
            return minQueue.iterator();
        }

        public boolean remove(T t) {
            // Removal matches by equals, so a different segment with the same session, count and
            // ids can be removed instead of the one passed. If the min-heap holds no match, the
            // max-heap is not touched.
            return minQueue.remove(t) && maxQueue.remove(t);
        }
    }

    private final BothEndsQueue<EventSegment> descending = new BothEndsQueue<EventSegment>();

    private final BothEndsQueue<EventSegment> ascending = new BothEndsQueue<EventSegment>();

    public SegmentQueue() {
    }

    // add to head
    public boolean addToDescending(EventSegment segment) {
        return descending.offer(segment);
    }

    // poll from head
    public EventSegment pollFirst() {
        // Returns the segment with the smallest lastId in this queue, or null when it is empty.
        return descending.size() > 0 ? descending.pollMin() : null;
    }

    // add to tail
    public boolean addToAscending(EventSegment segment) {
        return ascending.offer(segment);
    }

    // remove specified segment
    public boolean remove(EventSegment segment) {
        return segment != null && ascending.remove(segment);
    }

    // get last segment
    public EventSegment peekLast() {
        return ascending != null && ascending.size() > 0 ? ascending.peekMax() : null;
    }

    /**
     * 检查是否包含指定的会话
     *
     * @param session 会话
     */
    public boolean containsSession(EventItem session) {
        // True when the session is present in either queue.
        return containsSessionIn(descending, session) || containsSessionIn(ascending, session);
    }

    // 检查指定队列是否包含指定的会话
    private boolean containsSessionIn(BothEndsQueue<EventSegment> queue, EventItem session) {
        if (session == null || queue == null || queue.size() <= 0) {
            return false;
        }
        Iterator<EventSegment> it = queue.iterator();
        while (it.hasNext()) {
            if (session.equals(it.next().session)) {
                return true;
            }
        }
        return false;
    }
}
