/*
 * Wraps a single tag string in a public, reassignable field.
 */
package com.quadedor.vv.small.eventbus;

/**
 * 携带 tag 字段。
 */
public final class TagEvent {
    public String tag;

    public TagEvent(String tag) {
        this.tag = tag;
    }
}
