/*
 * Carries two public mutable flags, primary and secondary, set by the constructor and reassignable
 * afterward.
 */
package com.quadedor.vv.baselibrary.event;

/**
 * 两个 boolean 标志的事件。
 */
public final class BooleanPairEvent {
    public boolean primary;
    public boolean secondary;

    public BooleanPairEvent(boolean primary, boolean secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
