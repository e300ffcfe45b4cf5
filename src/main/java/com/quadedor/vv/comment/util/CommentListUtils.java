/*
 * List helpers for comment lists: finding a comment's position by id, deleting replies that share
 * a reply id, and building a bit mask that records whether an input box has text and hint text.
 */
package com.quadedor.vv.comment.util;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.comment.model.Comment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CommentListUtils {
    private static final int INVALID_COMMENT_INDEX = -1;

    /**
     * Returns the index of the first match, or -1 when the id is empty or no comment matches; null
     * entries are skipped.
     */
    public static int indexOfCommentId(String commentId, List commentList) {
        int index = INVALID_COMMENT_INDEX;
        if (TextUtils.isEmpty(commentId)) {
            return index;
        }
        for (int i = 0; i < commentList.size(); i++) {
            Comment comment = (Comment) commentList.get(i);
            if (comment != null && comment.commentId.equals(commentId)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Bit 1 marks non-empty text and bit 2 a non-empty hint. For example, text "hi" with hint
     * "say" gives 3, and empty text with a hint gives 2.
     */
    public static int computeInputMask(String text, String placeholder) {
        int mask = 0;
        if (!TextUtils.isEmpty(placeholder)) {
            mask |= MASK_HAS_HINT_TEXT;
        }
        if (!TextUtils.isEmpty(text)) {
            mask |= MASK_HAS_NORMAL_TEXT;
        }
        return mask;
    }

    /**
     * 遍历删除一二级评论列表中replyId相同的回复
     */
    public static List removeRepliesWithReplyId(List commentList, String replyId) {
        // For an empty list or an empty replyId, the same list object is returned untouched.
        if (Utils.isEmpty(commentList) || TextUtils.isEmpty(replyId)) {
            return commentList;
        }

        Iterator ite = commentList.iterator();
        while (ite.hasNext()) {
            Comment viewTypeComment = (Comment) ite.next();

            if (TextUtils.equals(viewTypeComment.replyId, replyId)) {
                ite.remove();
            }
        }
        // By this point the input list has already been changed in place; the caller additionally
        // gets a new ArrayList copy of it.
        return new ArrayList(commentList);
    }

    private static final int MASK_HAS_NORMAL_TEXT = 0x000000001;
    private static final int MASK_HAS_HINT_TEXT = 0x000000002;
}
