/*
 * Maps a CommentLikeBean to a CommentLikeInput request body: nine values go through the
 * constructor via getters, then source and the three public name and app-id fields are copied
 * directly.
 */
package com.quadedor.vv.comment.commentlike;

public final class CommentLikeConverter {

    /**
     * Getters are passed in CommentLikeInput's parameter order; id and lastMotifyTime are not
     * carried over, and a null bean throws NullPointerException.
     */
    public static CommentLikeInput toInput(CommentLikeBean bean) {
        CommentLikeInput input = new CommentLikeInput(
                bean.getVideoId(), bean.getVideoType(), bean.getCommentId(),
                bean.getReplyId(), bean.getType(), bean.getResourceType(),
                bean.getDramaId(), bean.getToOpenid(), bean.getContent());
        input.mSource = bean.getSource();
        input.userNickName = bean.userNickName;
        input.commentAppId = bean.commentAppId;
        input.replyAppId = bean.replyAppId;
        return input;
    }
}
