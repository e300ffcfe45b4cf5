/*
 * Notified when the search list goes idle, and on scrolling with the vertical delta.
 */
package com.quadedor.vv.search.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface SearchListScrollListener {
    void onScrollIdle();

    void onScrolled(RecyclerView recyclerView, int dy);
}
