/*
 * Stores one source string exactly as the constructor received it.
 */
package com.quadedor.vv.small.eventbus;

/**
 * 携带 source 字段。
 */
public final class SourceEvent {
    public String source;

    public SourceEvent(String source) {
        this.source = source;
    }
}
