/*
 * Captures a row's delegate, holder, video, videos and position when it is bound, and passes them
 * to the delegate's openCommentWithUnlock on a tap; opening the comments is left to that method.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.view.View;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.comment.edit.model.CommentEditParams;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;

/** A tap on a row's comment area opens its comments once the comment unlock passes. */
final class CommentAreaClickListener extends BaseClickListener {
    final SearchResultSinglePlayVideoDelegate delegate;
    final OnlineVideo video;
    final int position;
    final Videos videos;
    final AdapterViewHolder holder;

    CommentAreaClickListener(SearchResultSinglePlayVideoDelegate delegate, OnlineVideo video, int position,
            Videos videos, AdapterViewHolder holder) {
        this.delegate = delegate;
        this.video = video;
        this.position = position;
        this.videos = videos;
        this.holder = holder;
    }

    @Override
    public void onSingleClick(View v) {
        // A new default CommentEditParams is built on every tap, so nothing set during one opening
        // carries over to the next.
        SearchResultSinglePlayVideoDelegate.openCommentWithUnlock(delegate, holder, video, videos, position,
                new CommentEditParams());
    }
}
