/*
 * Comment list adapter for a video that renders each comment through a nested delegate with its
 * own layout and its own tap, reply and long-press handling. Each bind creates a click listener
 * and a long-press callback for that row and attaches both to the content text and to the whole
 * row. A reply tap is delayed by 500 ms, then reaches the item click listener and sends a trace
 * report. One lazily created copy dialog is shared by all rows and is closed when the content view
 * signals a cancel.
 */
package com.quadedor.vv.comment.recyclerview.smallvideo;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.CommentCopyDialog;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.utils.EmojiTagUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.comment.accusation.CommentAccusationReportBean;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.OnlineVideoCopy;
import com.quadedor.vv.comment.recyclerview.base.CommentItemDelegate;
import com.quadedor.vv.comment.recyclerview.base.CommentVideoListAdapter;
import com.quadedor.vv.comment.recyclerview.base.FirstCommentItemViewDelegate;
import com.quadedor.vv.comment.recyclerview.base.ItemRemovedCallback;
import com.quadedor.vv.comment.report.QuickCommentReporter;
import com.quadedor.vv.comment.util.CommentUtils;
import com.quadedor.vv.comment.widget.EmojiExpandableTextView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.report.ReportFacade;

public final class SmallVideoCommentAdapter extends CommentVideoListAdapter {
    /**
     * Kept here so the nested delegate can read isOriginal, isPrivate and type during binding and
     * on long press.
     */
    OnlineVideoCopy videoCopy;
    /**
     * Created on the first long press that passes the checks and reused afterwards, so the adapter
     * holds at most one copy dialog instance for all rows.
     */
    CommentCopyDialog expandableDialog; // 长按弹窗
    /**
     * Called without a null check when a comment with send status 2 is tapped, so it must be
     * non-null whenever such a comment can appear.
     */
    FirstCommentItemViewDelegate.CommentActionListener actionListener;

    public SmallVideoCommentAdapter(
            Context context,
            OnlineVideoCopy video,
            FirstCommentItemViewDelegate.CommentActionListener l,
            ItemRemovedCallback remover) {
        super(context, video, remover);

        this.actionListener = l;
        this.videoCopy = video;
    }

    @Override
    public CommentItemDelegate createCommentDelegate(Context context, OnlineVideoCopy video, ItemRemovedCallback remover) {
        return new SecondCommentDelegate(context, video, remover);
    }

    final class SecondCommentDelegate extends CommentItemDelegate {
        SecondCommentDelegate(Context context, OnlineVideoCopy video, ItemRemovedCallback remover) {
            super(context, video, 3, remover);
        }

        @Override
        public int getFooterLayoutId() {
            return R.layout.vv_comment_small_second_comment_item;
        }

        @Override
        public void convert(AdapterViewHolder holder, Object item, int position) {
            Comment comment = (Comment) item;
            bindComment(holder, comment, position);
        }

        @Override
        public void bindComment(AdapterViewHolder holder, Comment comment, int position) {
            super.bindComment(holder, comment, position);

            // 设置作者标签样式
            CommentUtils.applyAuthorTagStyle((TextView) holder.getView(R.id.comment_author_tag));

            View root = holder.itemView;
            EmojiExpandableTextView contentView = (EmojiExpandableTextView) holder.getView(R.id.comment_content);
            // A cancel from the text view closes the shared copy dialog if it is showing.
            contentView.setOnCommentCancelListener(() -> dismissDialog());

            // 1. 监听事件
            SecondCommentClickListener l = new SecondCommentClickListener(this, comment, contentView, holder, position);
            SecondCommentReportCallback reportCallback = new SecondCommentReportCallback(this, comment, contentView, position);

            // Original videos use the full-item click background colors, and other videos use the
            // generic animator start and end colors.
            int backgroundStart = videoCopy.isOriginal ? R.color.kxk_sdk_comment_full_item_click_start_bg : R.color.kxk_sdk_background_animator_start_color;
            int backgroundEnd = videoCopy.isOriginal ? R.color.kxk_sdk_comment_full_item_click_end_bg : R.color.kxk_sdk_background_animator_end_color;

            // The content text and the whole row receive the same click listener and long-press
            // callback.
            ViewUtils2.setExpandableTapListener(context, contentView, root, backgroundStart, backgroundEnd, l, reportCallback);
            ViewUtils2.setGestureListener(context, root, root, backgroundStart, backgroundEnd, l, reportCallback);

            // 2. 点击评论
            contentView.setCommentReplyListener(() -> scheduleItemClick(contentView, holder, comment, position));
        }

        // 点击，延迟500ms再处理
        private void scheduleItemClick(EmojiExpandableTextView contentView, AdapterViewHolder holder, Comment comment, int position) {
            // The delayed action runs on the view's thread after 500 ms and uses the position
            // captured at bind time, not a position read again when it runs.
            contentView.postDelayed(() -> reportItemClick(contentView, holder, comment, position), 500);
        }

        // 上报点击
        private void reportItemClick(EmojiExpandableTextView view, AdapterViewHolder holder, Comment comment, int position) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, holder, comment, position);
            }

            //二级快速回复结果上报
            CommentAccusationReportBean reportBean = new CommentAccusationReportBean(String.valueOf(videoInfo.videoId));
            reportBean.commentId = comment.commentId;
            reportBean.commentLevel = String.valueOf(comment.replyType);
            reportBean.videoPlayerType = QuickCommentReporter.getQuickCommentType(videoInfo.type);
            reportBean.commentPos = String.valueOf(position);
            reportBean.cmtPopContent = "1";
            reportBean.contentType = CommentUtils.getCommentSourceType(videoInfo.isPrivate, videoInfo.type);
            ReportFacade.onTraceImmediateEvent("052|006|01|203", reportBean);
        }

        final class SecondCommentClickListener extends BaseClickListener {
            final SecondCommentDelegate delegate;
            final Comment comment;
            final EmojiExpandableTextView contentView;
            final AdapterViewHolder holder;
            final int position;

            SecondCommentClickListener(SecondCommentDelegate delegate, Comment comment, EmojiExpandableTextView contentView, AdapterViewHolder holder, int position) {
                this.delegate = delegate;
                this.comment = comment;
                this.contentView = contentView;
                this.holder = holder;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                super.onClick(v);
                int sendStatus = comment.sendStatus;
                // 发送中
                if (sendStatus == 1) {
                    return;
                }

                // 重新发送
                if (sendStatus == 2) {
                    actionListener.onCommentChanged(comment);
                    return;
                }

                // Any other status, for example 0, reaches the optional item click listener, with
                // the content view passed as the clicked view.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(contentView, holder, comment, position);
                }
            }
        }

        final class SecondCommentReportCallback implements ViewUtils2.LongPressListener {
            final SecondCommentDelegate delegate;
            final Comment comment;
            final EmojiExpandableTextView contentView;
            final int position;

            SecondCommentReportCallback(SecondCommentDelegate delegate, Comment comment, EmojiExpandableTextView contentView, int position) {
                this.delegate = delegate;
                this.comment = comment;
                this.contentView = contentView;
                this.position = position;
            }

            @Override
            public void onLongPress() {
                // 长按
                int sendStatus = comment.sendStatus;
                // Comments with status 1 or 2 get neither the dialog nor the report.
                if (sendStatus == 1 || sendStatus == 2) {
                    return;
                }

                // isOriginal 时不显示长按弹窗
                if (videoCopy.isOriginal) {
                    return;
                }

                // 长按
                if (expandableDialog == null) {
                    expandableDialog = CommentCopyDialog.newInstance();
                }

                // 当被去标签之后为空时，不可以复制
                boolean canCopy = !StringUtils2.isEmpty(EmojiTagUtils.removeImageTags(comment.content));
                expandableDialog.canCopy = canCopy;
                // Accusation is offered on every dialog shown here, while delete follows
                // isOwnComment.
                expandableDialog.canAccuse = true;
                expandableDialog.setActionListener(contentView);

                // 是否可以删除
                expandableDialog.canDelete = FirstCommentItemViewDelegate.isOwnComment(comment);

                // The delegate's context must be a FragmentActivity; any other context makes this
                // cast throw ClassCastException.
                expandableDialog.showSafely(((FragmentActivity) delegate.context).getSupportFragmentManager(), "tag_expandable_text_view");

                //二级快速回复举报结果上报
                CommentAccusationReportBean reportBean = new CommentAccusationReportBean(String.valueOf(comment.videoId));
                reportBean.commentId = comment.replyId;
                reportBean.commentLevel = String.valueOf(comment.replyType);
                reportBean.videoPlayerType = QuickCommentReporter.getQuickCommentType(delegate.videoInfo.type);
                reportBean.commentPos = String.valueOf(position);
                reportBean.contentType = CommentUtils.getCommentSourceType(videoCopy.isPrivate, videoCopy.type);
                ReportFacade.onTraceImmediateEvent("052|006|02|203", reportBean);
            }
        }

        private void dismissDialog() {
            // Dismisses the dialog only when it is visible; allowing state loss lets the dismiss
            // go through even after the activity has saved its state.
            if (expandableDialog != null && expandableDialog.isVisible()) {
                expandableDialog.dismissAllowingStateLoss();
            }
        }
    }
}
