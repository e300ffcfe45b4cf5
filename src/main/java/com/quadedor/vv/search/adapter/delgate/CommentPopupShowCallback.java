/*
 * Built with a row's state and registered on its comment popup. On dismiss it clears a static flag
 * in OnlineVideoUtils and redraws the row's comment count from the video.
 */
package com.quadedor.vv.search.adapter.delgate;

import com.quadedor.vv.baselibrary.ui.view.popupview.PopupView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.utils.OnlineVideoUtils;

/**
 * Told when a row's comment popup goes: back is the page's again and the row shows the count the
 * popup left.
 */
final class CommentPopupShowCallback implements PopupView.PopViewShowListener {
    final SearchResultSinglePlayVideoDelegate delegate;
    final AdapterViewHolder holder;
    final OnlineVideo video;
    final Videos videos;
    final int position;

    CommentPopupShowCallback(SearchResultSinglePlayVideoDelegate delegate, AdapterViewHolder holder,
            OnlineVideo video, Videos videos, int position) {
        this.delegate = delegate;
        this.holder = holder;
        this.video = video;
        this.videos = videos;
        this.position = position;
    }

    @Override
    public void onDismiss() {
        // The static OnlineVideoUtils.enabled is cleared here, so it is shared across rows and
        // screens, not just this popup.
        OnlineVideoUtils.enabled = false;
        // The count shown comes from the video object, which the popup's listeners have already
        // updated.
        SearchResultSinglePlayVideoDelegate.updateCommentCount(holder, video);
    }
}
