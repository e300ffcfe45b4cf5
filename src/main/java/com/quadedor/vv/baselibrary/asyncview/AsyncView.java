/*
 * Holds the grid cell, span width, priority and current task of a view that loads asynchronously;
 * the three AsyncViewPriority values are only labels here, with no ordering logic in this class.
 */
package com.quadedor.vv.baselibrary.asyncview;

import task.CancelableRunnable;

/**
 * @Description View异步加载状态
 */
public class AsyncView {
    /**
     * View所在列
     */
    public int columnIndex;

    /**
     * View所在行
     */
    public int rowIndex;

    /**
     * 当前的任务
     */
    public CancelableRunnable pendingTask;

    /**
     * 优先级
     */
    public AsyncViewPriority priority;

    /**
     * 占宽度
     */
    public int spanCount;

    public AsyncView(int columnIndex, int rowIndex, int spanCount, AsyncViewPriority priority) {
        this.columnIndex = columnIndex;
        this.rowIndex = rowIndex;
        this.spanCount = spanCount;
        this.priority = priority;
        // A new instance has no task; callers assign pendingTask through the public field
        // afterwards.
        this.pendingTask = null;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public enum  AsyncViewPriority {
        LOW,

        NORMAL,

        HIGH,
    }
}
