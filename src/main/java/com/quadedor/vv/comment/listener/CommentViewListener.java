/*
 * Contract to query count, position and enabled state and to show, hide or refresh, whole or at an
 * index.
 */
package com.quadedor.vv.comment.listener;

public interface CommentViewListener {
    int getCount();

    int getPosition();

    boolean isEnabled();

    void onHide();

    void onHideAt(int index);

    void onRefresh();

    void onShow();

    void onShowAt(int index);
}
