/*
 * Wraps a core IWebBackForwardList behind synchronized accessors that lock this wrapper. With a
 * null delegate the list reads as empty, at index 0, with no current item. Items are returned as
 * new WebHistoryItem wrappers.
 */
package com.vivo.v5.webkit;

import androidx.annotation.Keep;

import com.vivo.v5.interfaces.IWebBackForwardList;

import java.io.Serializable;

@Keep
public class WebBackForwardList implements Serializable, Cloneable {
    @Override
    protected synchronized WebBackForwardList clone() throws CloneNotSupportedException {
        // The object from super.clone() is discarded, and the returned wrapper shares the same
        // delegate rather than a copy of it.
        super.clone();
        return new WebBackForwardList(this.mVivoWebBackForwardList);
    }

    public synchronized int getCurrentIndex() {
        if (this.mVivoWebBackForwardList != null) {
            return this.mVivoWebBackForwardList.getCurrentIndex();
        }
        return 0;
    }

    public synchronized WebHistoryItem getCurrentItem() {
        if (getSize() == 0) {
            return null;
        }
        return getItemAtIndex(getCurrentIndex());
    }

    public synchronized WebHistoryItem getItemAtIndex(int index) {
        // A null item at the index yields null instead of a wrapper. Each call creates a new
        // WebHistoryItem, so two calls give distinct objects over the same entry.
        if (!(this.mVivoWebBackForwardList == null || this.mVivoWebBackForwardList.getItemAtIndex(index) == null)) {
            return new WebHistoryItem(this.mVivoWebBackForwardList.getItemAtIndex(index));
        }
        return null;
    }

    public synchronized int getSize() {
        if (this.mVivoWebBackForwardList != null) {
            return this.mVivoWebBackForwardList.getSize();
        }
        return 0;
    }

    public WebBackForwardList(IWebBackForwardList vivoList) {
        this.mVivoWebBackForwardList = vivoList;
    }

    public IWebBackForwardList getWebBackForwardList() {
        return this.mVivoWebBackForwardList;
    }

    private IWebBackForwardList mVivoWebBackForwardList;
}
