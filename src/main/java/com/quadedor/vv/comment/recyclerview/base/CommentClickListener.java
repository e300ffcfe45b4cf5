/*
 * Click listener that stores a comment and its ids, position and item type when built, and hands
 * them on when the view is clicked.
 */
package com.quadedor.vv.comment.recyclerview.base;

import android.view.View;

import com.quadedor.vv.comment.model.Comment;

public final class CommentClickListener implements View.OnClickListener {
    public final FirstCommentItemViewDelegate owner;
    public final String commentId;
    public final String parentId;
    public final int position;
    public final int itemType;
    public final Comment comment;

    public CommentClickListener(FirstCommentItemViewDelegate owner, String commentId, String parentId, int position, int itemType, Comment comment) {
        this.owner = owner;
        this.commentId = commentId;
        this.parentId = parentId;
        this.position = position;
        this.itemType = itemType;
        this.comment = comment;
    }

    @Override
    public final void onClick(View view) {
        // Forwards every stored value, with owner as the first argument and the clicked view as
        // the last, to the static openEmojiDetail on FirstCommentItemViewDelegate.
        FirstCommentItemViewDelegate.openEmojiDetail(owner, commentId, parentId, position, itemType, comment, view);
    }
}
