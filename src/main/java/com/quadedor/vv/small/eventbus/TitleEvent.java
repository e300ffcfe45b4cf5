/*
 * Stores one title string as passed, with no copy or null check.
 */
package com.quadedor.vv.small.eventbus;

/**
 * 仅携带一个标题文本。
 */
public final class TitleEvent {
    public String title;

    public TitleEvent(String title) {
        this.title = title;
    }
}
