/*
 * Wraps one URL string as given. No parsing or validation happens here.
 */
package com.quadedor.vv.small.eventbus;

/**
 * 携带 URL 文本。
 */
public final class UrlEvent {
    public String url;

    public UrlEvent(String url) {
        this.url = url;
    }
}
