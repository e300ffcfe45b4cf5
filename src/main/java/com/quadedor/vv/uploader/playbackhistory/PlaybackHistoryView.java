package com.quadedor.vv.uploader.playbackhistory;

import com.quadedor.vv.baselibrary.model.PageView;

/**
 * A playback history screen: it takes each loaded page, and shows the cleared, empty and last-page
 * states.
 *
 * @param <E> the output of one history page
 */
public interface PlaybackHistoryView<E> extends PageView, LoadErrorListener {
    void onDataLoaded(E output, int pageNum);

    void onListCleared();

    void onNoData();

    void onNoMoreData();
}
