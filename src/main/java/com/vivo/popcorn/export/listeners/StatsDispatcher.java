/*
 * Relays each stats callback, with its key and id or detail unchanged, to every listener in its
 * list, in list order. Every method holds the dispatcher's lock for the whole loop. Events from
 * different threads therefore reach the listeners one at a time and never interleave within one
 * delivery.
 */
package com.vivo.popcorn.export.listeners;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.vivo.popcorn.export.stats.StatsListener;

class StatsDispatcher implements StatsListener {
    /**
     * A plain ArrayList works here because every access below happens under the same monitor, so
     * any code that changes it must take that lock too. With an empty list each call does nothing.
     */
    private List<StatsListener> listeners = new ArrayList<>();

    @Override
    public synchronized void tag(String key, String url) {
        for (StatsListener l : listeners) {
            l.tag(key, url);
        }
    }

    @Override
    public synchronized void stopFailed(String key, long reason, Exception e) {
        for (StatsListener l : listeners) {
            l.stopFailed(key, reason, e);
        }
    }

    @Override
    public synchronized void start(String key, long reason) {
        for (StatsListener l : listeners) {
            l.start(key, reason);
        }
    }

    @Override
    public synchronized void stop(String key, long reason) {
        for (StatsListener l : listeners) {
            l.stop(key, reason);
        }
    }

    @Override
    public synchronized void startFailed(String key, long reason, Exception e) {
        for (StatsListener l : listeners) {
            l.startFailed(key, reason, e);
        }
    }

    @Override
    public synchronized void detail(String key, JSONObject detail) {
        for (StatsListener l : listeners) {
            l.detail(key, detail);
        }
    }

    @Override
    public synchronized void connect(String key, long reqId) {
        for (StatsListener l : listeners) {
            l.connect(key, reqId);
        }
    }

    @Override
    public synchronized void connected(String key, long reqId) {
        for (StatsListener l : listeners) {
            l.connected(key, reqId);
        }
    }

    @Override
    public synchronized void request(String key, long reqId) {
        for (StatsListener l : listeners) {
            l.request(key, reqId);
        }
    }

    @Override
    public synchronized void response(String key, long reqId) {
        for (StatsListener l : listeners) {
            l.response(key, reqId);
        }
    }

    @Override
    public synchronized void read(String key, long reqId) {
        for (StatsListener l : listeners) {
            l.read(key, reqId);
        }
    }

    @Override
    public synchronized void write(String key, long reqId) {
        for (StatsListener l : listeners) {
            l.write(key, reqId);
        }
    }

    @Override
    public synchronized void retry(String key, long reqId) {
        for (StatsListener l : listeners) {
            l.retry(key, reqId);
        }
    }

    @Override
    public synchronized void cancel(String key, long reqId) {
        for (StatsListener l : listeners) {
            l.cancel(key, reqId);
        }
    }

    @Override
    public synchronized void timeout(String key, long reqId) {
        for (StatsListener l : listeners) {
            l.timeout(key, reqId);
        }
    }

    @Override
    public synchronized void success(String key, long reqId) {
        for (StatsListener l : listeners) {
            l.success(key, reqId);
        }
    }

    @Override
    public synchronized void failure(String key, long reqId) {
        for (StatsListener l : listeners) {
            l.failure(key, reqId);
        }
    }

    @Override
    public synchronized void cacheHit(String key, long reqId) {
        for (StatsListener l : listeners) {
            l.cacheHit(key, reqId);
        }
    }

    @Override
    public synchronized void cacheMiss(String key, long reqId) {
        for (StatsListener l : listeners) {
            l.cacheMiss(key, reqId);
        }
    }
}
