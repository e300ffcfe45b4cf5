/*
 * Reacts to each stage of posting a reply from the comment edit panel and keeps the footer
 * adapter, the target comment's reply list and the outer list in step. onLoading resets the list's
 * vertical translation and, while a send is in progress, scrolls it back. onAddFailure inserts the
 * new reply at the head of the footer adapter and of the target's reply list, restyles the
 * enclosing card, closes the panel and posts a CommentUpdateEvent. onAddSuccess and onAddComplete
 * find the pending entry by hashCode and mark or replace it, then refresh the target's row in the
 * outer EmptyCommentAdapter; onFinish clears the draft.
 */
package com.quadedor.vv.comment.recyclerview.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.comment.CommentStrategyProvider;
import com.quadedor.vv.comment.draftbox.CommentDraftBoxManager;
import com.quadedor.vv.comment.edit.CommentEditPanel;
import com.quadedor.vv.comment.edit.listener.CommentAddListener;
import com.quadedor.vv.comment.edit.model.CommentAddOutput;
import com.quadedor.vv.comment.event.CommentUpdateEvent;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.recyclerview.shortvideo.CommentFooterWrapper;
import com.quadedor.vv.comment.recyclerview.smallvideo.EmptyCommentAdapter;
import com.quadedor.vv.comment.util.CommentUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.report.inhouse.login.LoginReportHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class CommentReplyCallback implements CommentAddListener {
    private Context         context;
    private Comment         reply;
    private CommentFooterWrapper  adapter;
    private CommentEditPanel editDialog;
    private int             position;
    /**
     * Not assigned in this class; onLoading scrolls the list up by this many pixels when a send
     * starts.
     */
    int             scrollOffset;
    private String          sourceTag;
    private int             sourceType;
    private RecyclerView    recyclerView;

    public CommentReplyCallback(Context context, Comment reply,
            RecyclerView recyclerView, CommentFooterWrapper adapter, CommentEditPanel editDialog, int position,
            String sourceTag, int sourceType) {
        this.context = context;
        // replyType 为 1 时直接使用该评论，否则使用其父评论
        if (reply.replyType == 1) {
            // Every later step updates this.reply, so replies to a nested reply are attached to
            // the parent comment instead.
            this.reply = reply;
        } else {
            this.reply = reply.superComment;
        }
        this.adapter = adapter;
        this.editDialog = editDialog;
        this.recyclerView = recyclerView;
        this.position = position;
        this.sourceTag = sourceTag;
        this.sourceType = sourceType;
    }

    @Override
    public void onLoading(boolean loading) {
        // Without the list there is nothing to animate or scroll, so the strategy's prepare step
        // is skipped too.
        if (recyclerView == null) {
            return;
        }

        // Animates translationY back to 0 over 250 ms on every call, whether or not loading is
        // true.
        ObjectAnimator editDialogAnim = ObjectAnimator.ofFloat(recyclerView, View.TRANSLATION_Y, 0);
        editDialogAnim.setDuration(250);
        editDialogAnim.start();

        if (!loading) {
           return;
        }

        // canScrollVertically(1) is true only while the list can still move down, so a list
        // already at its end is not scrolled.
        if (recyclerView.canScrollVertically(1)) {
            recyclerView.smoothScrollBy(0, -scrollOffset);
        }

        CommentStrategyProvider.Holder.instance.getStrategy().prepare(recyclerView);
    }

    @Override
    public void onAddSuccess(String oldIndicatorId, Comment reply, final int errorCode) {
        // Only error code 10009 triggers the login page, and only when no account is signed in;
        // the list update below runs in every case.
        if (errorCode == 10009) {
            if (!AccountFacade.isLoggedIn()) {
                AccountFacade.openAccountPage((FragmentActivity) context, "comment");
                LoginReportHelper.reportLoginSource("4");
            }
        }

        List<Comment> curReplyList = adapter.getDataList();

        if (Utils.isEmpty(curReplyList)) {
            return;
        }

        // 找到请求前置顶评论的位置
        int index = -1;
        for (int i = 0, size = curReplyList.size(); i < size; i++) {
            Comment temp = curReplyList.get(i);

            // Matches on hashCode, not position, because the pending entry may have moved since it
            // was added.
            if (reply.hashCode.equals(temp.hashCode)) {
                index = i;
                break;
            }
        }

        // 没有找到请求前对应的评论
        if (-1 == index) {
            return;
        }

        Comment tempComment = curReplyList.get(index);
        // Marks the matched entry with send status 2; onAddComplete later sets 0 on the rebuilt
        // comment.
        tempComment.sendStatus = 2;

        this.reply.replyList = curReplyList;

        // This local adapter is the RecyclerView's own adapter and hides the CommentFooterWrapper
        // field for the rest of the method.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof EmptyCommentAdapter) {
            EmptyCommentAdapter commentAdapter = (EmptyCommentAdapter) adapter;
            int replyPos = findReplyPosition(commentAdapter);
            if (replyPos != -1) {
                adapter.notifyItemChanged(replyPos);
            }
        }
    }

    @Override
    public void onAddFailure(String oldIndicatorId, Comment newReply) {
        // 将新回复插入到回复列表头部
        if (reply.repliedCount > 0 && position < reply.replyList.size()) {
            reply.replyList.add(0, newReply);
        } else if (reply.repliedCount == 0) {
            List<Comment> replyList = new ArrayList<>();
            replyList.add(newReply);
            reply.replyList = replyList;
        }
        adapter.addData(0, newReply);

        // 重新设置之前缩小的view
        int defaultMargin = ResourceUtils.dpToPx(12);
        int startMargin = ResourceUtils.dpToPx(11);
        if (adapter.mRecyclerView != null && adapter.mRecyclerView.getParent() instanceof CardView) {
            adapter.mRecyclerView.setPadding(startMargin, defaultMargin, startMargin, defaultMargin);
            CardView cardView = (CardView)adapter.mRecyclerView.getParent();
            ViewGroup.LayoutParams p = cardView.getLayoutParams();
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            cardView.setLayoutParams(p);
            cardView.setRadius(ResourceUtils.getDimensionPxOffsetSafe(R.dimen.kxk_sdk_card_corner_radius));
        }
        adapter.notifyItemInserted(0);
        // After notifyItemInserted(0) every row's position shifts by one, so the whole range is
        // rebound to refresh position-dependent content.
        adapter.notifyRangeChanged(0, adapter.getItemCount());
        editDialog.dismissAllowingStateLoss();
        // Incremented after the list checks above, so those checks see the count from before this
        // reply.
        reply.repliedCount++;

        EventBus.getDefault().post(new CommentUpdateEvent(sourceTag, sourceType, newReply.superComment));

        int firstCommentTopPos = newReply.firstCommentPos;
        // A negative firstCommentPos means there is no row to scroll to.
        if (firstCommentTopPos >= 0) {
            recyclerView.smoothScrollToPosition(firstCommentTopPos);
        }
     }

    @Override
    public void onAddComplete(String oldIndicatorId, CommentAddOutput addOutput) {
        Comment result = CommentUtils.buildComment(oldIndicatorId, addOutput.content, addOutput,
                addOutput.lastLevelComment);
        // Fills in a default source tag only when the built comment has none.
        if (TextUtils.isEmpty(result.userInfo.mSource)) {
            result.userInfo.mSource = "ACMEUGC";
        }

        result.sendStatus = 0;

        List<Comment> curReplies = adapter.getDataList();

        if (Utils.isEmpty(curReplies)) {
            return;
        }

        int index = -1;
        for (int i = 0, size = curReplies.size(); i < size; i++) {
            Comment temp = curReplies.get(i);
            // The built comment replaces the pending entry only if its hashCode equals that
            // entry's; otherwise the method returns without changes.
            if (result.hashCode.equals(temp.hashCode)) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            return;
        }

        // 更新评论数据
        curReplies.set(index, result);

        // 添加回复完成后最新的评论列表数据
        reply.replyList = curReplies;

        // As in onAddSuccess, this local adapter is the RecyclerView's adapter, not the footer
        // wrapper field.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof EmptyCommentAdapter) {
            int replyPos = findReplyPosition((EmptyCommentAdapter) adapter);
            if (replyPos != -1) {
                adapter.notifyItemChanged(replyPos);
            }
        }
    }

    /**
     * Scans the outer adapter's items, cast to Comment, for the first one whose non-empty
     * commentId equals the target's. Null items are skipped; returns -1 when nothing matches.
     */
    private int findReplyPosition(EmptyCommentAdapter commentAdapter) {
        List datas = commentAdapter.getDataList();
        for (int i = 0, size = datas.size(); i < size; i++) {
            Comment item = (Comment) datas.get(i);
            if (item != null) {
                String id = item.getCommentId();
                if (!TextUtils.isEmpty(id) && TextUtils.equals(id, reply.commentId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onFinish() {
        // The draft is cleared before the null check, so it is discarded even when no panel
        // exists.
        CommentDraftBoxManager.getInstance().clearDraft();
        if (editDialog != null) {
            editDialog.dismissAllowingStateLoss();
        }
    }
}
