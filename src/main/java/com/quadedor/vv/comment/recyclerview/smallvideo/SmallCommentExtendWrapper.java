/*
 * Builds the second-level (reply) comment layer for small videos on top of
 * MultistageCommentDelegate. The layer pairs each reply block with a CommentStateFooter and a
 * SmallCommentReplyFooter listener that drives paging through that footer. It also opens a
 * SmallVideoCommentAdapter for the popup and files comment reports through
 * CommentAccusationInfoFactory. Most other actions are forwarded to the parent and declared final,
 * so subclasses can supply only the remaining abstract hooks.
 */
package com.quadedor.vv.comment.recyclerview.smallvideo;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.ExpandableTextView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.comment.accusation.CommentAccusationInfo;
import com.quadedor.vv.comment.accusation.CommentAccusationInfoFactory;
import com.quadedor.vv.comment.manager.CommentViewManager;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.OnlineVideoCopy;
import com.quadedor.vv.comment.recyclerview.base.CommentVideoListAdapter;
import com.quadedor.vv.comment.recyclerview.base.FirstCommentItemViewDelegate;
import com.quadedor.vv.comment.recyclerview.base.MultistageCommentDelegate;
import com.quadedor.vv.comment.recyclerview.listener.CommentClickListener;
import com.quadedor.vv.comment.recyclerview.shortvideo.CommentFooterWrapper;
import com.quadedor.vv.comment.recyclerview.shortvideo.CommentStateFooter;
import com.quadedor.vv.export.R;

/**
 * 二级评论扩展层
 */
public abstract class SmallCommentExtendWrapper extends MultistageCommentDelegate {

    /**
     * Same object as the inherited video passed to super; kept here for the original flag and for
     * report fields.
     */
    private OnlineVideoCopy videoCopy;

    public SmallCommentExtendWrapper(Context context, OnlineVideoCopy video,
        FirstCommentItemViewDelegate.CommentActionListener
            listener, RecyclerView rv) {
        super(context, video, listener, rv);
        videoCopy = video;
    }

    /**
     * 创建二级评论footer事件
     */
    @Override
    public final CommentClickListener createListener(AdapterViewHolder holder,
        Comment comment, int position,
        CommentFooterWrapper footerAdapter) {
        // A new listener is built per call, and its constructor registers itself as the footer's
        // showListener, so footerAdapter must really be a CommentStateFooter or the cast throws;
        // video.videoId is passed in the source slot and video.subType in the type slot.
        return new SmallCommentReplyFooter(comment, position,
            (CommentStateFooter) footerAdapter,
            video.videoId,
            video.subType, video);
    }

    /**
     * 创建二级评论footer
     */
    @Override
    public final CommentFooterWrapper createAdapter(
        CommentVideoListAdapter adapter) {
        // The footer's original flag is false when videoCopy is null, so a missing video falls
        // back to the non-original look.
        return new CommentStateFooter(context,
            adapter, this.videoCopy != null && this.videoCopy.isOriginal);
    }

    /**
     * Pure forwards to the parent; final prevents subclasses from changing reply, item-click or
     * bind behaviour.
     */
    @Override
    public final void onReplyClick(View view, Comment comment, int position,
        CommentFooterWrapper footerAdapter, AdapterViewHolder viewHolder) {
        super.onReplyClick(view, comment, position, footerAdapter, viewHolder);
    }

    @Override
    public final void onCommentItemClick(View view, Comment parentComment, Comment childComment,int parentPosition, int position,
        CommentFooterWrapper footerAdapter, AdapterViewHolder viewHolder) {
        super.onCommentItemClick(view, parentComment, childComment,parentPosition, position, footerAdapter, viewHolder);
    }

    @Override
    public final void bindItemClick(CommentFooterWrapper footer, AdapterViewHolder holder,
        Comment data, int parent) {
        super.bindItemClick(footer, holder, data, parent);
    }

    @Override
    public final CommentVideoListAdapter createPopupView() {
        // The popup adapter receives this delegate, so popup items reuse the same footer and
        // listener factory.
        return new SmallVideoCommentAdapter(context, video, listener, this);
    }

    @Override
    public final int getFooterLayoutId() {
        return R.layout.vv_comment_small_comment_extend_wrap;
    }

    @Override
    public final void convert(AdapterViewHolder holder, Object item, int position) {
        // Items are assumed to be Comment instances; anything else fails the cast.
        super.bindComment(holder, (Comment) item, position);
    }

    @Override
    public final void copyComment(ExpandableTextView textView,
        Comment comment, int position) {
        super.copyComment(textView, comment, position);
    }

    @Override
    public final void accuseComment(Comment data, int position) {
        // Mixes video fields with comment fields, so videoCopy and data.userInfo must be non-null
        // here or a NullPointerException is thrown.
        CommentAccusationInfo accusationInfo = CommentAccusationInfoFactory
            .create(videoCopy.videoId,
                data.content,
                videoCopy.type,
                videoCopy.subType,
                data.getCommentId(),
                data.commentTime,
                data.openid,
                data.userInfo.mNickName,
                data.userInfo.mSource,
                data.replyId,
                videoCopy.pageToken,
                videoCopy.url,
                videoCopy.isPrivate,
                data.clientCode);
        CommentViewManager.getInstance().reportComment(context, 0, accusationInfo);
    }

}
