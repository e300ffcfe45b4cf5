package com.quadedor.vv.search.adapter.delgate;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.comment.edit.model.CommentEditParams;
import com.quadedor.vv.comment.popupview.view.SmallCommentDetailPopupView;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * Keeps a row's comment count in step with its comment popup, and opens the editor when the
 * popup asks for it.
 */
final class CommentStateChangeListener implements SmallCommentDetailPopupView.CommentStateChangeListener {
    final SearchResultSinglePlayVideoDelegate delegate;
    final AdapterViewHolder holder;
    final OnlineVideo video;
    final Videos videos;
    final int position;

    CommentStateChangeListener(SearchResultSinglePlayVideoDelegate delegate, AdapterViewHolder holder,
            OnlineVideo video, Videos videos, int position) {
        this.delegate = delegate;
        this.holder = holder;
        this.video = video;
        this.videos = videos;
        this.position = position;
    }

    /** The popup asks for the editor (no reply target) under this name, as CommonVerticalController reads it. */
    @Override
    public void onCommentsEmpty() {
        delegate.showCommentEdit(holder, video, videos, position, new CommentEditParams());
    }

    @Override
    public void onCommentCountChanged(int count) {
        video.setCommentCount(count);
        SearchResultSinglePlayVideoDelegate.updateCommentCount(holder, video);
    }

    /** A comment was deleted in the popup: the row takes the popup's total. */
    @Override
    public void onPopupDismissed() {
        SearchResultSinglePlayVideoDelegate.onCommentCountChanged(delegate, null, video);
        SearchResultSinglePlayVideoDelegate.updateCommentCount(holder, video);
    }

    @Override
    public void onSendStatusChanged(int jumpType, String replyUserOpenId, String replyUserName,
            boolean isDynamicRender) {
        delegate.showCommentEdit(holder, video, videos, position, new CommentEditParams());
    }
}
