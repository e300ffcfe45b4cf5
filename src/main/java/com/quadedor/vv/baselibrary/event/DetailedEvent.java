/*
 * Bundles text, key, timing, position and flag fields; the constructor sets only key, pageIndex,
 * duration and force, leaving the rest at defaults.
 */
package com.quadedor.vv.baselibrary.event;

/**
 * 包含多个文本、索引与标志字段的事件。
 */
public final class DetailedEvent {
    public String primaryText;
    public String secondaryText;
    public String key;
    public long duration;
    public int pageIndex;
    public int rowIndex;
    public int columnIndex;
    public boolean checked;
    public boolean visibleFlag;
    public boolean dirty = false;
    public boolean force;

    /**
     * The fourth argument, named dirty, is stored into force; the dirty field stays false until it
     * is set directly.
     */
    public DetailedEvent(String key, int pageIndex, long duration, boolean dirty) {
        this.key = key;
        this.pageIndex = pageIndex;
        this.duration = duration;
        this.force = dirty;
    }
}
