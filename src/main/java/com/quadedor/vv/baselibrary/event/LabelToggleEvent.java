/*
 * Pairs a label string with an enabled flag in public mutable fields.
 */
package com.quadedor.vv.baselibrary.event;

/**
 * 标签启用/禁用事件。
 */
public final class LabelToggleEvent {
    public String label;
    public boolean enabled;

    public LabelToggleEvent(String label, boolean enabled) {
        this.label = label;
        this.enabled = enabled;
    }
}
