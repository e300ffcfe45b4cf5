/*
 * Pairs a name with an int count; count has no bounds check.
 */
package com.quadedor.vv.baselibrary.event;

/**
 * 带有名称和计数的一般事件。
 */
public final class NamedCountEvent {
    public String name;
    public int count;

    public NamedCountEvent(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
