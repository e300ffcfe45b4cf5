/*
 * Reacts to the outcome of posting a comment from the edit dialog, keeping the shared
 * CommentListCache, the delegate's comment popup and the video's comment count in step. Success
 * and completion both replace a cached entry keyed by the comment's hashCode when the cache
 * belongs to the same video. They then push the comment into the open popup if the delegate still
 * shows that video. On failure the comment is stamped with the current account's profile and
 * either inserted into the popup, raising the count by one, or appended to the cache, which is
 * reset when it holds another video's comments. All state is read and written through the delegate
 * passed in.
 */
package com.quadedor.vv.small.fullplayer;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.comment.edit.listener.CommentAddListener;
import com.quadedor.vv.comment.edit.model.CommentAddOutput;
import com.quadedor.vv.comment.manager.CommentFeatureManager;
import com.quadedor.vv.comment.manager.CommentListCache;
import com.quadedor.vv.comment.manager.CommentShownManager;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.util.CommentUtils;
import com.quadedor.vv.small.SmallVideoFacade;

final class CommentEditCallback implements CommentAddListener {
    /**
     * Read at call time for video, commentPopupView and commentEditDialog, so each callback sees
     * whatever the delegate holds when the result arrives.
     */
    final FullPlayerVideoInfoDelegate delegate;

    CommentEditCallback(FullPlayerVideoInfoDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onAddSuccess(String videoId, Comment comment, int commentCount) {
        // The cache tracks one parent video, so an update only lands when videoId matches its
        // parentId and an entry with the same hashCode already exists; an unknown comment is never
        // inserted on this path.
        CommentListCache cache = CommentListCache.getInstance();
        if (videoId != null && videoId.equals(cache.parentId)) {
            if (cache.hasComment(comment.hashCode)) {
                if (comment.sendStatus == 0 || comment.sendStatus == 2) {
                    cache.update(comment.hashCode, comment);
                }
            }
        }
        // The null check on video keeps a missing video from reaching getVideoId; TextUtils.equals
        // would otherwise treat a null id and a null videoId as equal.
        if (delegate.video != null && TextUtils.equals(delegate.video.getVideoId(), videoId)) {
            if (comment.sendStatus != 2) {
                // An empty source is filled with the fixed default so the popup entry always
                // carries one; an existing source is kept.
                if (TextUtils.isEmpty(comment.userInfo.mSource)) {
                    comment.userInfo.mSource = "VIVOUGC";
                }
            }
            if (delegate.commentPopupView != null) {
                delegate.commentPopupView.updateComment(comment);
            }
        }
    }

    @Override
    public final void onAddFailure(String videoId, Comment comment) {
        // A null comment only skips the stamping below; the dialog is still dismissed and the
        // popup or cache branch still runs.
        if (comment != null) {
            // Marks the comment with status 1 and the current time, then replaces its user info
            // with a fresh object built from the logged-in account, so the entry shows the
            // poster's own nickname and avatar.
            comment.sendStatus = 1;
            comment.commentTime = System.currentTimeMillis();
            Comment.UserInfo userInfo = new Comment.UserInfo();
            userInfo.mNickName = AccountFacade.getAccountInfo().getNickname();
            userInfo.tinyAvatar = AccountFacade.getAccountInfo().getAvatar();
            userInfo.mPartnerUserId = AccountFacade.getAccountInfo().openId;
            userInfo.mSource = "VIVOUGC";
            comment.userInfo = userInfo;
        }
        // The video is marked as shown whether or not the comment was stamped.
        CommentShownManager.getInstance().markShown(videoId);
        if (delegate.commentEditDialog != null) {
            delegate.commentEditDialog.dismissAllowingStateLoss();
        }
        // When a popup exists and canLoadMore returns true, the comment goes straight into it and
        // the local count grows by one, e.g. 12 becomes 13, which is then passed to
        // ugcUpdateCommentCount; otherwise the comment is kept in the cache.
        if (delegate.commentPopupView != null && delegate.commentPopupView.canLoadMore()) {
            delegate.video.setCommentCount(delegate.video.getCommentCount() + 1);
            CommentFeatureManager.getInstance();
            delegate.video.getCommentCount();
            delegate.commentPopupView.addComment(comment);
            SmallVideoFacade.getInstance().ugcUpdateCommentCount(delegate.video.videoId,
                    comment.commentId, delegate.video.getCommentCount(), 1);
        } else {
            CommentListCache cache = CommentListCache.getInstance();
            // The cache holds a single video: a different videoId clears it and takes ownership
            // before the add, so comments from two videos never mix.
            if (!videoId.equals(cache.parentId)) {
                cache.clear();
                cache.parentId = videoId;
            }
            cache.add(videoId, comment);
        }
    }

    @Override
    public final void onAddComplete(String videoId, CommentAddOutput commitResponse) {
        // Rebuilds a Comment from the server response, including its last-level comment, marks it
        // with status 0, then runs the same cache and popup refresh as onAddSuccess.
        Comment comment = CommentUtils.buildComment(videoId,
                commitResponse.content,
                commitResponse,
                commitResponse.lastLevelComment);
        if (TextUtils.isEmpty(comment.userInfo.mSource)) {
            comment.userInfo.mSource = "VIVOUGC";
        }
        comment.sendStatus = 0;
        CommentListCache cache = CommentListCache.getInstance();
        if (videoId != null && videoId.equals(cache.parentId)) {
            if (cache.hasComment(comment.hashCode)) {
                if (comment.sendStatus == 0 || comment.sendStatus == 2) {
                    cache.update(comment.hashCode, comment);
                }
            }
        }
        if (delegate.video != null && TextUtils.equals(delegate.video.getVideoId(), videoId)) {
            if (comment.sendStatus != 2) {
                if (TextUtils.isEmpty(comment.userInfo.mSource)) {
                    comment.userInfo.mSource = "VIVOUGC";
                }
            }
            if (delegate.commentPopupView != null) {
                delegate.commentPopupView.updateComment(comment);
            }
        }
        // Skipped when delegate.video is null, like the guarded block above.
        if (delegate.video != null) {
            // Reports the delegate's current count unchanged; unlike the popup branch of
            // onAddFailure, this path does not increment it.
            SmallVideoFacade.getInstance().ugcUpdateCommentCount(videoId,
                    comment.commentId, delegate.video.getCommentCount(), 1);
        }
    }
}
