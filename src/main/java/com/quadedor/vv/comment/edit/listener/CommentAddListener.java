/*
 * Callback contract for submitting a comment. Implementers must handle success, failure and
 * completion, while the start, loading-indicator and finish hooks default to doing nothing.
 */
package com.quadedor.vv.comment.edit.listener;

import com.quadedor.vv.comment.edit.model.CommentAddOutput;
import com.quadedor.vv.comment.model.Comment;

public interface CommentAddListener {

    default void onAddStart() {}

    default void onLoading(boolean isShow) {}

    void onAddSuccess(String commentId, Comment comment, int replyType);

    void onAddFailure(String commentId, Comment comment);

    void onAddComplete(String key, CommentAddOutput output);

    default void onFinish() {}
}
