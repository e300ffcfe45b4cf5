/*
 * Wraps one int index in a public field that stays reassignable.
 */
package com.quadedor.vv.small.eventbus;

/**
 * 携带 index 字段。
 */
public final class IndexEvent {
    public int index;

    public IndexEvent(int index) {
        this.index = index;
    }
}
