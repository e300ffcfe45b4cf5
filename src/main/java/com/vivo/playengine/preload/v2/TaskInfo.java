/*
 * One stage in a singly linked chain of preload stages, holding how many items to take, the start
 * offset into the resource list, a preload rate, and the next stage.
 */
package com.vivo.playengine.preload.v2;

public class TaskInfo {
    private int count;
    private long duration;
    private int offset;
    private float preLoadRate;
    private int concurrentCount;

    /**
     * null marks the last stage; TaskExecutor stops when it advances onto null.
     */
    private TaskInfo next;

    public TaskInfo(int count, int offset, float rate) {
        this.count = count;
        this.offset = offset;
        this.preLoadRate = rate;
    }

    /**
     * With this constructor preLoadRate keeps its default of 0.0, and maxCacheSize is not stored
     * in any field.
     */
    public TaskInfo(int count, long duration, int offset, long maxCacheSize, int concurrentCount) {
        this.count = count;
        this.duration = duration;
        this.offset = offset;
        this.concurrentCount = concurrentCount;
    }

    public int getConcurrentCount() {
        return concurrentCount;
    }

    public int getCount() {
        return count;
    }

    public long getDuration() {
        return duration;
    }

    public TaskInfo getNext() {
        return next;
    }

    public int getOffset() {
        return offset;
    }

    public float getPreLoadRate() {
        return preLoadRate;
    }

    public void setConcurrentCount(int concurrentCount) {
        this.concurrentCount = concurrentCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setNext(TaskInfo next) {
        this.next = next;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public String toString() {
        // Includes next, so the string shows the whole rest of the chain recursively.
        return "TaskInfo{" +
                "count=" + count +
                ", duration=" + duration +
                ", offset=" + offset +
                ", rate=" + preLoadRate +
                ", concurrentCount=" + concurrentCount +
                ", next=" + next +
                '}';
    }
}
