/*
 * Routes a tap on the click area over a row's cover to the delegate's onVideoCoverClick, with the
 * video and position kept from bind time.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.view.View;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.online.storage.OnlineVideo;

/** A tap on the click area over a row's cover opens the video. */
final class CoverAreaClickListener extends BaseClickListener {
    final SearchResultSinglePlayVideoDelegate delegate;
    final OnlineVideo video;
    final int position;

    CoverAreaClickListener(SearchResultSinglePlayVideoDelegate delegate, OnlineVideo video, int position) {
        this.delegate = delegate;
        this.video = video;
        this.position = position;
    }

    @Override
    public void onSingleClick(View v) {
        // The tapped view itself is passed as the anchor, unlike CoverClickListener, which passes
        // the player container.
        SearchResultSinglePlayVideoDelegate.onVideoCoverClick(delegate, v, video, position);
    }
}
