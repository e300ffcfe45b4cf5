/*
 * Pairs a comment id with an integer mode; no behaviour of its own.
 */
package com.quadedor.vv.comment.model;

public final class CommentKey {
    public String commentId;

    public int mode;

    public CommentKey(String commentId, int mode) {
        this.commentId = commentId;
        this.mode = mode;
    }
}
