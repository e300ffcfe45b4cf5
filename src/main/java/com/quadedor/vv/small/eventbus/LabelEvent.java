/*
 * Stores the given label string unchanged in a public, reassignable field.
 */
package com.quadedor.vv.small.eventbus;

/**
 * 携带 label 字段。
 */
public final class LabelEvent {
    public String label;

    public LabelEvent(String label) {
        this.label = label;
    }
}
