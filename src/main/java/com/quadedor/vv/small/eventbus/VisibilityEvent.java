/*
 * Wraps a single visibility flag in a public field receivers can change.
 */
package com.quadedor.vv.small.eventbus;

/**
 * 携带 visible 字段。
 */
public final class VisibilityEvent {
    public boolean visible;

    public VisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
