/*
 * The constructor sets index and enabled. extraFlag is not set there and stays false until
 * assigned directly.
 */
package com.quadedor.vv.small.eventbus;

/**
 * 携带索引和状态标记。
 */
public final class FlaggedIntEvent {
    public boolean extraFlag;
    public int index;
    public boolean enabled;

    public FlaggedIntEvent(int index, boolean enabled) {
        this.index = index;
        this.enabled = enabled;
    }
}
