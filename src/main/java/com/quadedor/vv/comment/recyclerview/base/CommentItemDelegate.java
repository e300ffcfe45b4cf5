/*
 * Binds one comment row in a comment list, building on the first-level comment delegate. For
 * replies of type 3 that carry both users, it shows a reply icon and the replied-to user's
 * nickname before the text; all other comments use the parent's binding. After binding, a comment
 * flagged for auto scroll fires the removal callback once, 200 ms later. Reporting a comment
 * builds an accusation record from the comment and the stored video info and hands it to the
 * comment view manager.
 */
package com.quadedor.vv.comment.recyclerview.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.common.view.KxkTextView;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.ui.view.ExpandableTextView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.utils.EmojiTagUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.comment.accusation.CommentAccusationInfo;
import com.quadedor.vv.comment.accusation.CommentAccusationInfoFactory;
import com.quadedor.vv.comment.manager.CommentViewManager;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.OnlineVideoCopy;
import com.quadedor.vv.export.R;
import com.torviria.core.utils.VNightModeUtils;

public class CommentItemDelegate extends FirstCommentItemViewDelegate {
    /**
     * Supplies the video fields (id, type, page token, url and others) put into accusation
     * records.
     */
    public OnlineVideoCopy videoInfo;
    private int listType;
    /**
     * Called with the bound position when an auto-scroll comment is shown; may be null.
     */
    ItemRemovedCallback scrollListener;

    public CommentItemDelegate(Context context, OnlineVideoCopy videoCopy, int listType, ItemRemovedCallback callback) {
        super(context, videoCopy, null, listType);
        this.listType = listType;
        this.videoInfo = videoCopy;
        this.scrollListener = callback;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Accepts every item, and convert casts each one to Comment, so only comments may reach
        // this delegate.
        return true;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object item, int position) {
        this.bindComment(holder, (Comment) item, position);
    }

    @Override
    protected final void copyComment(ExpandableTextView textView, Comment comment, int position) {
        super.copyComment(textView, comment, position);
    }

    @Override
    protected final void bindContent(AdapterViewHolder holder, ExpandableTextView contentView, Comment comment) {
        // All four checks are needed before dereferencing the reply chain below; if any fails, the
        // parent binding is used instead.
        if (comment.replyType == 3 && comment.userInfo != null && comment.toReply != null && comment.toReply.toUserInfo != null) {
            ImageView replyIcon = (ImageView) holder.getView(R.id.reply_icon);
            KxkTextView repliedNameView = (KxkTextView) holder.getView(R.id.be_reply_name);
            TextView nicknameView = (TextView) holder.getView(R.id.user_nickname);
            FontManager.applyFontWeightEnum(nicknameView, FontManager.FontWeight.MEDIUM_500);
            FontManager.applyFontWeightEnum(repliedNameView, FontManager.FontWeight.MEDIUM_500);
            replyIcon.setVisibility(View.VISIBLE);
            repliedNameView.setVisibility(View.VISIBLE);
            Comment.UserInfo toUserInfo = comment.toReply.toUserInfo;
            repliedNameView.setText(toUserInfo.mNickName);
            contentView.setSource(this.listType);
            contentView.setContentWithPosition(EmojiTagUtils.removeImageTags(comment.content), 0);
            repliedNameView.setText(toUserInfo.mNickName);
            contentView.setSource(this.listType);
            contentView.setContentWithPosition(EmojiTagUtils.removeImageTags(comment.content), 0);
            if (VNightModeUtils.isNightMode(repliedNameView.getContext())) {
                repliedNameView.forceNightMode();
            }

        } else {
            super.bindContent(holder, contentView, comment);
        }
    }

    @Override
    public void bindComment(AdapterViewHolder holder, final Comment comment, final int position) {
        super.bindComment(holder, comment, position);
        // Type 1 comments never trigger this; clearing autoScroll right after posting keeps a
        // later rebind of the same comment from posting again.
        if (comment.replyType != 1 && comment.autoScroll) {
            holder.getView(R.id.first_comment_item).postDelayed(new Runnable() {
                public void run() {
                    if (CommentItemDelegate.this.scrollListener != null) {
                        // The position is the one captured at bind time, 200 ms earlier.
                        CommentItemDelegate.this.scrollListener.onItemRemoved(position);
                    }

                }
            }, 200L);
            comment.autoScroll = false;
        }

    }

    @Override
    protected final void accuseComment(Comment comment, int position) {
        // Source type 6 maps to flag 1, every other source to 0.
        int sourceFlag = this.sourceType == 6 ? 1 : 0;
        // comment.superComment and comment.userInfo are dereferenced without checks, so both must
        // be set for any comment that can be reported.
        CommentAccusationInfo info = CommentAccusationInfoFactory.create(this.videoInfo.videoId, comment.content, this.videoInfo.type, this.videoInfo.subType, comment.superComment.getCommentId(), comment.replyTime, comment.openid, comment.userInfo.mNickName, comment.userInfo.mSource, comment.replyId, this.videoInfo.pageToken, this.videoInfo.url, this.videoInfo.isPrivate, comment.clientCode);
        CommentViewManager.getInstance().reportComment(this.context, sourceFlag, info);
    }
}
