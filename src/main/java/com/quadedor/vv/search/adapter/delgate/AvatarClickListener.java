/*
 * Holds a row's videos and position from bind time, so a tap on the avatar can open the uploader
 * page through the delegate.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.view.View;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.online.model.Videos;

/** A tap on a row's avatar opens the uploader's page. */
final class AvatarClickListener extends BaseClickListener {
    final SearchResultSinglePlayVideoDelegate delegate;
    final Videos videos;
    final int position;

    AvatarClickListener(SearchResultSinglePlayVideoDelegate delegate, Videos videos, int position) {
        this.delegate = delegate;
        this.videos = videos;
        this.position = position;
    }

    @Override
    public void onSingleClick(View v) {
        // The position captured at bind time is passed along, not the row's current adapter
        // position.
        delegate.openUploaderPage(videos, position);
    }
}
