/*
 * Receives a DataLoader's results: a batch of videos with its load style and identify, an empty
 * result, a failure, and the end of loading. Only the failure and data methods must be
 * implemented.
 */
package com.quadedor.vv.small.videocontainer.secondary.base;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

public interface DataCallback {

    default void onLoadingFinished() {
        // do nothing
    }

    default void onNoData(int type, String text, boolean hasLoadMore) {
        // do nothing
    }

    void onRequestFailed(int type, String text);

    void onDataChanged(
            List<OnlineVideo> items,
            int type,
            String text,
            boolean hasLoadMore
    );
}
