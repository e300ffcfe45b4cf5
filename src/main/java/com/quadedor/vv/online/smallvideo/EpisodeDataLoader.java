package com.quadedor.vv.online.smallvideo;

import com.quadedor.vv.netlibrary.NetException;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged video list that a panel loads in both directions and follows through EpisodeCallback.
 * Load types: 0 replaces the list, 2 appends later videos, 4 prepends earlier ones, 5 is a full
 * load around the source video. Every answer carries the loader's identifier.
 */
public abstract class EpisodeDataLoader {
    protected final String identify;
    protected String sourceId;
    private final List<EpisodeCallback> callbacks = new ArrayList<>();

    protected EpisodeDataLoader(String identify) {
        this.identify = identify;
    }

    /** The videos loaded so far, in list order. */
    public abstract List getItems();

    public abstract boolean hasMore();

    /** Loads the videos after the list (load type 2). */
    public abstract void loadMoreData();

    /** Loads the videos before the list, answered with the given load type. */
    public abstract void loadPrevious(int loadType);

    /** The video the list is opened at. */
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void addCallback(EpisodeCallback callback) {
        synchronized (callbacks) {
            if (callback != null && !callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    public void removeCallback(EpisodeCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    protected final void notifyDataChanged(List list, int loadType, boolean hasMore, boolean hasPrevious) {
        for (EpisodeCallback callback : snapshot()) {
            callback.onDataChanged(list, loadType, hasMore, hasPrevious, identify);
        }
    }

    protected final void notifyFailed(int loadType, NetException exception) {
        for (EpisodeCallback callback : snapshot()) {
            callback.onFailed(loadType, exception, identify);
        }
    }

    private List<EpisodeCallback> snapshot() {
        synchronized (callbacks) {
            return new ArrayList<>(callbacks);
        }
    }
}
