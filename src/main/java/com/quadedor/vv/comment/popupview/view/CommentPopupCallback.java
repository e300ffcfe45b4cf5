/*
 * Declares what a comment popup must handle: counts, refresh and loading indicators, empty and
 * error states, keyboard and input control, and delivery of loaded comments, newly added comments
 * and replies to a comment. Three hooks (text input, dismissal, view ready) have empty default
 * bodies, so implementers may leave them out; the rest must be implemented.
 */
package com.quadedor.vv.comment.popupview.view;

import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.popupview.model.CommentPopupViewItem;

import java.util.List;

public interface CommentPopupCallback {

    void updateCommentCount(int count);

    void setRefreshing(boolean refreshing);

    void showLoading();

    void hideLoading();

    void showEmptyState(int state);

    void setLoadMoreEnabled(boolean enabled);

    void hideKeyboard();

    void onCommentsLoaded(List comments);

    void onNewCommentsAdded(List comments);

    void onRepliesLoaded(List replies, Comment comment);

    void setInputEnabled(boolean enabled);

    void onReplyTo(Comment comment, int position);

    void onCommentCountChanged(long count);

    void onErrorCode(int code);

    void onRetry();

    void onLoadStart();

    boolean canLoadMore();

    default void onTextInput(String text) {
    }

    default void onDismissed() {
    }

    default void onViewReady() {
    }

    void onPopupItemChanged(CommentPopupViewItem item);
}
