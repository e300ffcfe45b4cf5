/*
 * Singleton that fans a CommentKey change out to every registered Listener, in the order they sit
 * in the public listeners list.
 */
package com.quadedor.vv.comment.manager;

import com.quadedor.vv.comment.model.CommentKey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommentListenerManager {
    private static CommentListenerManager instance;
    public final List listeners = new ArrayList();

    private CommentListenerManager() {
    }

    public static CommentListenerManager getInstance() {
        if (instance == null) {
            synchronized (CommentListenerManager.class) {
                if (instance == null) {
                    instance = new CommentListenerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Callers add to listeners directly; the ArrayList iterator is fail-fast, so a listener that
     * adds or removes listeners during dispatch throws ConcurrentModificationException.
     */
    public final void dispatch(CommentKey key) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            CommentListenerManager.Listener listener = (CommentListenerManager.Listener) iterator.next();
            listener.onChanged(key);
        }

    }

    public interface Listener {
        void onChanged(CommentKey key);
    }
}
