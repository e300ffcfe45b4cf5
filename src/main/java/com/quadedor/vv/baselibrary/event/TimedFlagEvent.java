/*
 * Holds a title, a count, a timestamp and two flags in public fields.
 */
package com.quadedor.vv.baselibrary.event;

/**
 * 带有可见标志和时间戳的事件。
 */
public final class TimedFlagEvent {
    public String title;
    public int count;
    public long timestamp;
    public boolean active;
    public boolean visible;

    /**
     * The visible argument is stored into active; the visible field stays false until it is set
     * directly.
     */
    public TimedFlagEvent(String title, int count, long timestamp, boolean visible) {
        this.title = title;
        this.count = count;
        this.timestamp = timestamp;
        this.active = visible;
    }

}
