/*
 * Routes a tap on a row's cover to onVideoCoverClick, anchored on the player container rather than
 * on the tapped view.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.view.View;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.online.storage.OnlineVideo;

/** A tap on a row's cover opens the video, from the player container. */
final class CoverClickListener extends BaseClickListener {
    final SearchResultSinglePlayVideoDelegate delegate;
    /**
     * Passed as the anchor view in place of the clicked view, so the video opens from the player's
     * bounds.
     */
    final View playerContainer;
    final OnlineVideo video;
    final int position;

    CoverClickListener(SearchResultSinglePlayVideoDelegate delegate, View playerContainer, OnlineVideo video,
            int position) {
        this.delegate = delegate;
        this.playerContainer = playerContainer;
        this.video = video;
        this.position = position;
    }

    @Override
    public void onSingleClick(View v) {
        // The view v from the tap is ignored; the stored container and bind-time position are
        // used.
        SearchResultSinglePlayVideoDelegate.onVideoCoverClick(delegate, playerContainer, video, position);
    }
}
