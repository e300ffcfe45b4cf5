package com.quadedor.vv.baselibrary.asyncview;

/**
 * A layout a page wants inflated ahead of time: how many views to inflate, how many may wait at
 * most, the layout and how soon (the higher priorities first).
 */
public class AsyncViewItem {
    public final int count;
    public final int maxCount;
    public final int layoutId;
    public final Priority priority;

    public AsyncViewItem(int count, int maxCount, int layoutId, Priority priority) {
        this.count = count;
        this.maxCount = maxCount;
        this.layoutId = layoutId;
        this.priority = priority;
    }

    public enum Priority {
        LOW,

        NORMAL,

        HIGH,
    }
}
