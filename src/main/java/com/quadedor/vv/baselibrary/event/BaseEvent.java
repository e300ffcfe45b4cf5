/*
 * Base for text-span events: text plus start and end indexes in public mutable fields, with no
 * check that start ≤ end.
 */
package com.quadedor.vv.baselibrary.event;

/**
 * 事件的基类，包含公共字段 text、start 和 end。
 */
public abstract class BaseEvent {
    public String text;
    public int startIndex;
    public int endIndex;

    public BaseEvent() {
    }

    public BaseEvent(String text, int start, int end) {
        this.text = text;
        this.startIndex = start;
        this.endIndex = end;
    }

    public String getText() {
        return text;
    }
}
