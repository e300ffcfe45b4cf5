/*
 * Declares one callback to run when the comment list changes.
 */
package com.quadedor.vv.note.ui.comment;

public interface CommentListChangeListener {
    /**
     * 评论列表发生变化。
     */
    void onCommentListChanged();
}
