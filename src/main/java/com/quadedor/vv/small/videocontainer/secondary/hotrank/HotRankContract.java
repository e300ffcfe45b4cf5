/*
 * Callbacks a hot-rank presenter receives about new video data, loaded rank lists, page changes
 * and load states; onDataChanged defaults to doing nothing.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank;

import java.util.List;

public interface HotRankContract {


    default void onDataChanged(List rawData, int nextType, boolean focusOnLastItem) {
    }

    void onRankListLoaded(List rankDatas);

    void onPageChanged(int state);

    void onLoadState(int state);
}
