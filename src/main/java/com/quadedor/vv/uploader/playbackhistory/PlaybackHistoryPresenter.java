package com.quadedor.vv.uploader.playbackhistory;

import android.app.Activity;

import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.netlibrary.NetException;

/**
 * Loads the pages of one kind of playback history from its data source into the attached screen.
 * The query input is shared with the screen: a load sends its page number, a further page the next
 * one, and a failed further page is asked for again next time.
 *
 * @param <E> the output of one history page
 */
public class PlaybackHistoryPresenter<E> {
    private final DataSource2 dataSource;
    private final PlaybackHistoryQueryInput input;
    private PlaybackHistoryView<E> view;
    private boolean loading;

    public PlaybackHistoryPresenter(DataSource2 dataSource, PlaybackHistoryQueryInput input) {
        this.dataSource = dataSource;
        this.input = input;
    }

    public void attachView(PlaybackHistoryView<E> view) {
        this.view = view;
    }

    public void detachView(PlaybackHistoryView<E> view) {
        if (this.view == view) {
            this.view = null;
        }
    }

    /**
     * Loads the page the input names; nothing is sent for a screen that is gone or finishing.
     */
    public void loadData(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        request(input.pageNum);
    }

    public void loadMoreData() {
        if (loading) {
            return;
        }
        request(input.pageNum + 1);
    }

    private void request(final int pageNum) {
        input.pageNum = pageNum;
        loading = true;
        dataSource.select(new DataSource2.LoadCallback<E>() {
            @Override
            public void onLoaded(E data) {
                loading = false;
                if (view != null && view.isActive()) {
                    view.onDataLoaded(data, pageNum);
                }
            }

            @Override
            public void onDataNotAvailable(NetException exception) {
                loading = false;
                if (pageNum > 0) {
                    input.pageNum = pageNum - 1;
                }
                if (view != null && view.isActive()) {
                    view.onLoadFailed(pageNum == 0 ? 0 : 2, exception);
                }
            }
        }, input);
    }
}
