/*
 * Carries nothing. Its arrival, identified by class, is the whole message.
 */
package com.quadedor.vv.small.eventbus;

/**
 * 不携带数据的空事件类型。
 */
public final class SignalEvent {
    public SignalEvent() {
    }
}
