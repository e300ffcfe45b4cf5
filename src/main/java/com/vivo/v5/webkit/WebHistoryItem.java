/*
 * A read-only view of one core history entry that forwards each getter to the wrapped
 * IWebHistoryItem. With a null delegate the text getters return an empty string, getFavicon
 * returns null and getId returns 0.
 */
package com.vivo.v5.webkit;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.vivo.v5.interfaces.IWebHistoryItem;

@Keep
public class WebHistoryItem implements Cloneable {
    public String getTitle() {
        if (this.mVivoWebHistoryItem != null) {
            return this.mVivoWebHistoryItem.getTitle();
        }
        return "";
    }

    public String getUrl() {
        if (this.mVivoWebHistoryItem != null) {
            return this.mVivoWebHistoryItem.getUrl();
        }
        return "";
    }

    public String getOriginalUrl() {
        if (this.mVivoWebHistoryItem != null) {
            return this.mVivoWebHistoryItem.getOriginalUrl();
        }
        return "";
    }

    public Bitmap getFavicon() {
        if (this.mVivoWebHistoryItem != null) {
            return this.mVivoWebHistoryItem.getFavicon();
        }
        return null;
    }

    @Override // java.lang.Object
    protected synchronized WebHistoryItem clone() throws CloneNotSupportedException {
        // Clones share the wrapped entry, and the result of super.clone() is not used.
        super.clone();
        return new WebHistoryItem(this.mVivoWebHistoryItem);
    }

    private IWebHistoryItem mVivoWebHistoryItem;

    public int getId() {
        if (this.mVivoWebHistoryItem != null) {
            return this.mVivoWebHistoryItem.getId();
        }
        return 0;
    }

    /**
     * Package-private, so instances are made within this package, as
     * WebBackForwardList.getItemAtIndex does.
     */
    WebHistoryItem(IWebHistoryItem vivoHistoryItem) {
        this.mVivoWebHistoryItem = vivoHistoryItem;
    }
}
