/*
 * Puts Glide's ListPreloader, set to look up to 10 items ahead, behind PreloadScrollListener so a
 * RecyclerView can drive it. Only onScrolled is forwarded, and the two providers supply the items
 * and their sizes.
 */
package com.quadedor.vv.small.doublecolumn.preload;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestManager;

public final class GlidePreloadScrollListener<T> extends RecyclerView.OnScrollListener {
    private final PreloadScrollListener scrollListener;

    public GlidePreloadScrollListener(RequestManager requestManager, ListPreloader.PreloadModelProvider<T> preloadProvider, ListPreloader.PreloadSizeProvider<T> preloadSizeProvider) {
        ListPreloader delegate = new ListPreloader<>(requestManager, preloadProvider, preloadSizeProvider, 10);
        this.scrollListener = new PreloadScrollListener(delegate);
    }

    @Override
    public final void onScrolled(RecyclerView view, int dx, int dy) {
        scrollListener.onScrolled(view, dx, dy);
    }
}
