/*
 * Hands a tap on a search row's share area to the delegate's static onShareClick, passing on the
 * delegate, video and holder captured when the listener was built.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.view.View;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.online.storage.OnlineVideo;

/** A tap on a row's share area opens the share sheet for its video. */
final class ShareAreaClickListener extends BaseClickListener {
    final SearchResultSinglePlayVideoDelegate delegate;
    final OnlineVideo video;
    final int position;
    final AdapterViewHolder holder;

    /**
     * All values are fixed at construction, so the listener acts on the video the row held when it
     * was created.
     */
    ShareAreaClickListener(SearchResultSinglePlayVideoDelegate delegate, OnlineVideo video, int position,
            AdapterViewHolder holder) {
        this.delegate = delegate;
        this.video = video;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onSingleClick(View v) {
        SearchResultSinglePlayVideoDelegate.onShareClick(delegate, video, holder);
    }
}
