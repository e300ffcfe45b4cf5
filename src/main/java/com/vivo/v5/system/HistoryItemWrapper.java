/*
 * Adapts a platform WebHistoryItem to IWebHistoryItem by forwarding favicon, title and URL reads.
 * With no item it answers null or an empty string. Clones share the same underlying item.
 */
package com.vivo.v5.system;

import android.graphics.Bitmap;
import android.webkit.WebHistoryItem;

import com.vivo.v5.interfaces.IWebHistoryItem;

public final class HistoryItemWrapper implements IWebHistoryItem, Cloneable {

    private WebHistoryItem item;

    HistoryItemWrapper(WebHistoryItem item) {
        this.item = item;
    }

    private synchronized HistoryItemWrapper cloneItem() throws CloneNotSupportedException {
        super.clone();
        return new HistoryItemWrapper(this.item);
    }

    @Override
    protected final Object clone() throws CloneNotSupportedException {
        return cloneItem();
    }

    @Override
    public final Bitmap getFavicon() {
        if (this.item != null) {
            return this.item.getFavicon();
        }
        return null;
    }

    @Override
    public final int getId() {
        // Always 0, since the wrapped item is not consulted.
        return 0;
    }

    @Override
    public final String getOriginalUrl() {
        if (this.item != null) {
            return this.item.getOriginalUrl();
        }
        return "";
    }

    @Override
    public final String getTitle() {
        if (this.item != null) {
            return this.item.getTitle();
        }
        // Returns an empty string rather than null, like getUrl and getOriginalUrl, so a missing
        // item needs no null check from callers.
        return "";
    }

    @Override
    public final String getUrl() {
        if (this.item != null) {
            return this.item.getUrl();
        }
        return "";
    }
}
