/*
 * Wraps one name string, stored as passed, with no null check.
 */
package com.quadedor.vv.small.eventbus;

/**
 * 携带 name 字段。
 */
public final class NameEvent {
    public String name;

    public NameEvent(String name) {
        this.name = name;
    }
}
