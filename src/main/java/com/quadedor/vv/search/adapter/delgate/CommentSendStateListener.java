package com.quadedor.vv.search.adapter.delgate;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.comment.edit.listener.CommentAddListener;
import com.quadedor.vv.comment.edit.model.CommentAddOutput;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * A comment sent from a row's popup: the pending comment is added (onAddFailure carries it), a
 * failed one changes its status (onAddSuccess with the error code), and the server's answer
 * replaces it (onAddComplete), as CommentAddRepository reports them.
 */
final class CommentSendStateListener implements CommentAddListener {
    final SearchResultSinglePlayVideoDelegate delegate;
    final OnlineVideo video;
    final Videos videos;
    final AdapterViewHolder holder;
    final int position;

    CommentSendStateListener(SearchResultSinglePlayVideoDelegate delegate, OnlineVideo video, Videos videos,
            AdapterViewHolder holder, int position) {
        this.delegate = delegate;
        this.video = video;
        this.videos = videos;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onAddSuccess(String videoId, Comment comment, int replyType) {
        delegate.onCommentSent(comment, videoId);
    }

    @Override
    public void onAddFailure(String videoId, Comment comment) {
        SearchResultSinglePlayVideoDelegate.afterCommentAdded(delegate, videoId, comment, video, holder);
    }

    @Override
    public void onAddComplete(String videoId, CommentAddOutput output) {
        SearchResultSinglePlayVideoDelegate.addCommentFromOutput(delegate, videoId, output);
    }
}
