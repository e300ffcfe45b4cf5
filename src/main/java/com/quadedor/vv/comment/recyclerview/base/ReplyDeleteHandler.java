/*
 * Deletes a reply under a parent comment. The reply comes out of the shared popup reply cache
 * first, and only if that works is it also removed from the parent's replyList and the footer
 * adapter. Then the parent's reply count is decremented, the footer is hidden once the count is no
 * longer positive, and a CommentUpdateEvent is posted for the parent.
 */
package com.quadedor.vv.comment.recyclerview.base;

import android.text.TextUtils;

import com.quadedor.vv.comment.event.CommentUpdateEvent;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.popupview.controller.CommentPopupCache;
import com.quadedor.vv.comment.recyclerview.shortvideo.CommentFooterWrapper;

import java.util.List;
import org.greenrobot.eventbus.EventBus;


/**
 * 二级评论删除处理
 * */
public final class ReplyDeleteHandler implements FirstCommentItemViewDelegate.CommentActionListener {

    private Comment parentComment;

    private CommentFooterWrapper adapter;

    private String parentCommentId;

    private int parentPosition;

    public ReplyDeleteHandler(Comment parentComment, CommentFooterWrapper adapter, String parentCommentId, int parentPosition) {
        this.parentComment = parentComment;
        this.adapter = adapter;
        this.parentCommentId = parentCommentId;
        this.parentPosition = parentPosition;
    }

    @Override
    public final void onItemAction(int position, Comment comment) {
        // When the reply has no id of its own, the cache key falls back to its superComment's id;
        // if both are missing the key stays empty and nothing happens.
        String finalCommentId = TextUtils.isEmpty(comment.commentId) && comment.superComment != null?comment.superComment.commentId:comment.commentId;
        CommentPopupCache popupCache = CommentPopupCache.getInstance();
        Comment remove = null;
        // 从缓存的回复列表中移除
        if (!TextUtils.isEmpty(finalCommentId) && popupCache.replyCache.containsKey(finalCommentId)) {
            List<Comment> cachedReplies = (List<Comment>) popupCache.replyCache.get(finalCommentId);
            // The same position indexes the cached list and the adapter rows, so the two must stay
            // in the same order.
            if (cachedReplies.size() > position) {
                remove = cachedReplies.remove(position);
            }
        }
        // When nothing was removed from the cache, the handler returns before touching the parent
        // comment, the adapter or the count.
        if (remove == null) {
            return;
        }
        List<Comment> replyList = parentComment.replyList;
        if(replyList != null && position >= 0 && position < replyList.size()) {
            // The reply is removed by identity, using the object taken from the cache, not by
            // index; the bounds check only checks the position.
            parentComment.replyList.remove(remove);
        }
        adapter.removeData(position);
        parentComment.repliedCount--;
        // Example: a repliedCount of 1 drops to 0, so the can-show flag is cleared,
        // SHOW_FOOTER_KEY is set to false and the whole list is refreshed.
        if(parentComment.repliedCount <= 0) {
            if(parentComment.mIsCanShow) {
                parentComment.mIsCanShow = false;
            }

            adapter.setTag("SHOW_FOOTER_KEY", Boolean.FALSE);
            adapter.notifyDataSetChanged();
        }
        // 通知一级评论
        EventBus.getDefault().post(new CommentUpdateEvent(-1L, parentCommentId, parentComment.commentId, parentPosition));
    }

}
