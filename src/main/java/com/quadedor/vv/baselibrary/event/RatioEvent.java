/*
 * Pairs a name with a float ratio; ratio has no range check.
 */
package com.quadedor.vv.baselibrary.event;

/**
 * 带有比率值的事件。
 */
public final class RatioEvent {
    public String name;
    public float ratio;

    public RatioEvent(String name, float ratio) {
        this.name = name;
        this.ratio = ratio;
    }
}
