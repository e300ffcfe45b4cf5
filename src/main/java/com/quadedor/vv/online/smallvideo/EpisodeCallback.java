package com.quadedor.vv.online.smallvideo;

import com.quadedor.vv.netlibrary.NetException;

import java.util.List;

/**
 * Told by an EpisodeDataLoader what its pages of videos brought: each answer carries the loader's
 * identifier, so a listener can drop answers of loaders it no longer waits for.
 */
public interface EpisodeCallback {
    /**
     * @param list        the loader's videos after the load
     * @param loadType    the kind of load that answered
     * @param hasMore     whether later videos can be loaded
     * @param hasPrevious whether earlier videos can be loaded
     * @param identify    the loader's identifier
     */
    void onDataChanged(List list, int loadType, boolean hasMore, boolean hasPrevious, String identify);

    void onError(int loadType, NetException exception);

    void onFailed(int loadType, NetException exception, String identify);

    /** An item at this position left the loader's list. */
    void onItemRemoved(int position);

    /** The loader's load state changed. */
    void onLoadStateChanged(int state);
}
