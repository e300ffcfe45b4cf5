/*
 * Wraps one keyword string exactly as passed, null included, in a public field.
 */
package com.quadedor.vv.small.eventbus;

/**
 * 携带 keyword 字段。
 */
public final class KeywordEvent {
    public String keyword;

    public KeywordEvent(String keyword) {
        this.keyword = keyword;
    }
}
