/*
 * Single-method callback that CommentViewProvider.createView takes alongside the view's texts and
 * flags.
 */
package com.quadedor.vv.comment.listener;

public interface CommentViewCallback {
    void onAction();
}
