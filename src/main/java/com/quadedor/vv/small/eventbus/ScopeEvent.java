/*
 * Wraps one scope string unchanged. Null is accepted, since nothing checks it.
 */
package com.quadedor.vv.small.eventbus;

/**
 * 携带 scope 字段。
 */
public final class ScopeEvent {
    public String scope;

    public ScopeEvent(String scope) {
        this.scope = scope;
    }
}
