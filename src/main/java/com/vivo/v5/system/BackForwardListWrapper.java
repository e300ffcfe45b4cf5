/*
 * Presents a platform WebBackForwardList through IWebBackForwardList and wraps each history entry
 * in a new HistoryItemWrapper when it is asked for. Reads tolerate a null list by reporting size
 * 0, index 0 and null items. The public reads lock on this wrapper.
 */
package com.vivo.v5.system;

import android.webkit.WebBackForwardList;

import com.vivo.v5.interfaces.IWebBackForwardList;
import com.vivo.v5.interfaces.IWebHistoryItem;

import java.io.Serializable;

public final class BackForwardListWrapper implements IWebBackForwardList, Serializable, Cloneable {

    private WebBackForwardList list;

    private synchronized HistoryItemWrapper currentItem() {
        HistoryItemWrapper itemWrapper;
        // An empty list yields null without looking up the current index.
        if (getSize() == 0) {
            itemWrapper = null;
        } else {
            itemWrapper = itemAt(getCurrentIndex());
        }
        return itemWrapper;
    }

    private synchronized HistoryItemWrapper itemAt(int i) {
        if (this.list == null || this.list.getItemAtIndex(i) == null) {
            return null;
        }
        // A fresh wrapper is built on every call, so two calls for the same index return distinct
        // objects.
        return new HistoryItemWrapper(this.list.getItemAtIndex(i));
    }

    BackForwardListWrapper(WebBackForwardList list) {
        this.list = list;
    }

    private synchronized BackForwardListWrapper cloneList() throws CloneNotSupportedException {
        super.clone();
        // The copy holds the same platform list reference rather than a duplicate of it.
        return new BackForwardListWrapper(this.list);
    }

    @Override
    protected final Object clone() throws CloneNotSupportedException {
        return cloneList();
    }

    @Override
    public final synchronized int getCurrentIndex() {
        if (this.list != null) {
            return this.list.getCurrentIndex();
        }
        // Without a list this reports 0, which equals the first index, so callers must check
        // getSize to tell the two cases apart.
        return 0;
    }

    @Override
    public final IWebHistoryItem getCurrentItem() {
        return currentItem();
    }

    @Override
    public final IWebHistoryItem getItemAtIndex(int i) {
        return itemAt(i);
    }

    @Override
    public final synchronized int getSize() {
        if (this.list != null) {
            return this.list.getSize();
        }
        return 0;
    }
}
