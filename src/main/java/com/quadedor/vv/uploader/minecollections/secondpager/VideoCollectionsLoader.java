/*
 * Keeps one query input whose page number goes up by one for each further page and back down by
 * one when that page fails, so the next try asks for the same page. A first-page load empties the
 * video list before adding the new page, and a further page adds to it. Listeners are told only
 * after the list has been updated. The loading flag makes loadMore do nothing while a request is
 * in flight.
 */
package com.quadedor.vv.uploader.minecollections.secondpager;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.model.Videos;
import com.vivo.base_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the user's collected videos (VideoCollectionsNetSource) and keeps the valid ones
 * loaded so far, in list order, for the pages that show them.
 */
public class VideoCollectionsLoader {
    public static final int LOAD_FIRST = 0;
    public static final int LOAD_MORE = 2;

    private final VideoCollectionsQueryInput queryInput;
    private final List<VideoCollectionsListener> listeners = new ArrayList<>();
    private final List<Videos> videos = new ArrayList<>();
    /**
     * Starts true so the first loadMore sends a request; after each successful page it is true
     * only when the server's hasMore equals 1.
     */
    private boolean hasMore = true;
    private boolean loading;

    public VideoCollectionsLoader(VideoCollectionsQueryInput queryInput) {
        this.queryInput = queryInput;
    }

    public void addListener(VideoCollectionsListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(VideoCollectionsListener listener) {
        listeners.remove(listener);
    }

    /** Loads the first page, with the page number the input holds. */
    public void load(FragmentActivity activity) {
        request(LOAD_FIRST);
    }

    /** Loads the page after the last one loaded; once the server said there is none, tells so. */
    public void loadMore() {
        // Returning with no callback stops repeated scroll triggers from moving the page number
        // more than one step while a page is in flight.
        if (loading) {
            return;
        }
        if (!hasMore) {
            // Iterating over a copy lets a listener remove itself during the callback without
            // breaking the loop.
            for (VideoCollectionsListener listener : new ArrayList<>(listeners)) {
                listener.onNoMoreData();
            }
            return;
        }
        // Moved forward before the request so the net source asks for the next page: after page 3,
        // pageNum becomes 4, and it goes back to 3 if that request fails.
        queryInput.pageNum++;
        request(LOAD_MORE);
    }

    public void updatePrivacyStatus(int position, int status) {
        // Out-of-range positions are ignored rather than throwing.
        if (position >= 0 && position < videos.size()) {
            videos.get(position).setPrivacyStatus(status);
        }
    }

    public void removeVideo(int position) {
        if (position >= 0 && position < videos.size()) {
            videos.remove(position);
        }
    }

    private void request(final int loadType) {
        loading = true;
        VideoCollectionsNetSource.getInstance().loadVideos(new DataSource2.LoadCallback<VideoCollectionsQueryOutput>() {
            @Override
            public void onLoaded(VideoCollectionsQueryOutput output) {
                loading = false;
                hasMore = output.hasMore == 1;
                if (loadType == LOAD_FIRST) {
                    // A first-page load replaces the list, so a reload does not repeat pages
                    // loaded before it.
                    videos.clear();
                }
                if (!ListUtils.isEmpty(output.videos)) {
                    videos.addAll(output.videos);
                }
                for (VideoCollectionsListener listener : new ArrayList<>(listeners)) {
                    listener.onLoadSuccess(output, loadType);
                }
            }

            @Override
            public void onDataNotAvailable(NetException exception) {
                loading = false;
                if (loadType == LOAD_MORE) {
                    // Undoes the step taken in loadMore so the failed page is asked for again; a
                    // failed first load leaves pageNum as it was.
                    queryInput.pageNum--;
                }
                for (VideoCollectionsListener listener : new ArrayList<>(listeners)) {
                    listener.onLoadError(loadType, exception);
                }
            }
        }, queryInput);
    }
}
