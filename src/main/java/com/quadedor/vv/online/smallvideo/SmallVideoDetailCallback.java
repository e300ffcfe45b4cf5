/*
 * Extends the page callback with hooks for load start, refresh result, play state and list
 * changes. Each hook defaults to doing nothing, so listeners override only what they react to.
 */
package com.quadedor.vv.online.smallvideo;

import java.util.List;

public interface SmallVideoDetailCallback extends SmallVideoPageCallback {

    default void onLoadStart() {
    }

    default void onRefreshed(boolean success) {
    }

    default void onPlayStateChanged() {}

    default void onDataChanged(List list, int index, boolean fullRefresh, boolean hasMore, Object payload) {}

    default void onListUpdated(List list, int index, boolean hasMore) {}

    default void onListAppended(List list, int index, boolean fullRefresh, boolean hasMore) {}
}
