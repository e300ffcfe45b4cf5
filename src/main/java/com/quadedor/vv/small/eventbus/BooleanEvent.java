/*
 * Wraps a single boolean in a public field the constructor sets.
 */
package com.quadedor.vv.small.eventbus;

/**
 * 携带 boolean 字段。
 */
public final class BooleanEvent {
    public boolean value;

    public BooleanEvent(boolean value) {
        this.value = value;
    }
}
