/*
 * Plain holder of comment edit options, kept by @Keep.
 */
package com.quadedor.vv.comment.edit.model;

import androidx.annotation.Keep;

@Keep
public class CommentEditParams {
    public CommentEditParams() {
    }

    /**
     * Sets five fields: needReply stays false, and inputSrcFrom and replyCommentId stay null.
     */
    public CommentEditParams(int openType, String topCategory, String emoji, String emojis, boolean isQuickComment) {
        this.openType = openType;
        this.topCategory = topCategory;
        this.emoji = emoji;
        this.emojis = emojis;
        this.isQuickComment = isQuickComment;
    }

    public int openType;
    public boolean needReply;
    public String emoji;
    public String emojis;

    public String topCategory;
    public boolean isQuickComment;
    public String inputSrcFrom;

    public String replyCommentId;
}
