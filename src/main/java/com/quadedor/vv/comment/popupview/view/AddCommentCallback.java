/*
 * Routes the outcome of a comment send back to the popup view it was made for. Success hands the
 * server's answer to the popup's cache update. Failure marks the item as failed, as a reply or as
 * a first-level comment depending on whether it has a superComment.
 */
package com.quadedor.vv.comment.popupview.view;

import com.quadedor.vv.comment.edit.model.CommentAddOutput;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.CommentAddRepository;

/**
 * 评论发送结果：成功时用服务端结果替换发送中的条目，失败时把条目标记为发送失败
 */
final class AddCommentCallback implements CommentAddRepository.CommentAddCallback {
    final SmallCommentDetailPopupView popupView;

    /**
     * Holds the popup strongly for as long as the repository keeps this callback.
     */
    AddCommentCallback(SmallCommentDetailPopupView popupView) {
        this.popupView = popupView;
    }

    @Override
    public void onCommentAdded(CommentAddOutput response) {
        popupView.updateCommentCache(response);
    }

    @Override
    public void onCommentAddFailed(Comment item) {
        // A reply carries its top-level comment; a first-level comment is matched by its hash.
        if (item.superComment != null) {
            popupView.markReplyFailed(item, item.superComment);
        } else {
            popupView.updateComment(item);
        }
    }
}
