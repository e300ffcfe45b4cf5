/*
 * Stores one reason string as passed, in a public field receivers can change.
 */
package com.quadedor.vv.small.eventbus;

/**
 * 携带 reason 字段。
 */
public final class ReasonEvent {
    public String reason;

    public ReasonEvent(String reason) {
        this.reason = reason;
    }
}
