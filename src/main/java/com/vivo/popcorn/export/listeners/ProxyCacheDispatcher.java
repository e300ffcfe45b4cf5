/*
 * Fans out each proxy cache event to every registered listener in registration order, passing the
 * same CacheTask to each one.
 */
package com.vivo.popcorn.export.listeners;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.vivo.popcorn.export.proxycache.CacheTask;
import com.vivo.popcorn.export.proxycache.ProxyCacheListener;

class ProxyCacheDispatcher implements ProxyCacheListener {
    /**
     * A copy-on-write list: each event loop walks a snapshot, so adding needs no lock. A listener
     * added while an event is being delivered only receives later events.
     */
    private List<ProxyCacheListener> listeners = new CopyOnWriteArrayList<ProxyCacheListener>();

    public void addListener(ProxyCacheListener l) {
        // A null listener would fail in every loop. Adding the dispatcher to itself would make
        // each event call back into itself without end.
        if (l != null && l != this) {
            listeners.add(l);
        }
    }

    @Override
    public void onError(CacheTask task) {
        // An exception from one listener leaves this loop, so the listeners after it miss that
        // event; the same holds for every method below.
        for (ProxyCacheListener l : listeners) {
            l.onError(task);
        }
    }

    @Override
    public void onFinish(CacheTask task) {
        for (ProxyCacheListener l : listeners) {
            l.onFinish(task);
        }
    }

    @Override
    public void onProgressChanged(CacheTask task) {
        for (ProxyCacheListener l : listeners) {
            l.onProgressChanged(task);
        }
    }

    @Override
    public void onStart(CacheTask task) {
        for (ProxyCacheListener l : listeners) {
            l.onStart(task);
        }
    }

    @Override
    public void onStop(CacheTask task) {
        for (ProxyCacheListener l : listeners) {
            l.onStop(task);
        }
    }

    @Override
    public void onSuccess(CacheTask task) {
        for (ProxyCacheListener l : listeners) {
            l.onSuccess(task);
        }
    }
}
