/*
 * Holds comment text with a type and, for replies, a target comment id; nothing is validated here.
 */
package com.quadedor.vv.comment.model;

public final class CommentPayload {
    public String targetId; // 回复评论id
    public String text; // 评论内容
    /**
     * 回复类型
     */
    public int type;

    public CommentPayload(int type, String text) {
        this.type = type;
        this.text = text;
    }

    /**
     * Always sets type 2; the other constructor leaves targetId null.
     */
    public CommentPayload(String text, String targetId) {
        this.type = 2;
        this.text = text;
        this.targetId = targetId;
    }
}
