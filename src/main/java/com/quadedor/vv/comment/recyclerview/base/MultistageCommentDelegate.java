/*
 * Binds one top-level comment row in a video comment list and drives the reply flow that starts
 * from it. Each bind builds a fresh inner reply adapter and footer wrapper from the abstract
 * factories, fills the nested list from the reply cache, and attaches tap, long-press, reply and
 * cancel handlers. Tapping to reply runs a chain of steps, each continuing only through a callback
 * from the previous one: checkUnlock, then handlePrivacy, then checkLoginThenSend, then
 * sendComment. sendComment opens an edit panel, reports the action, and schedules a scroll of the
 * outer list to the target. The subclass supplies the adapter, the wrapper and the footer click
 * listener.
 */
package com.quadedor.vv.comment.recyclerview.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.account.AccountListenerAdapter;
import com.quadedor.vv.baselibrary.listener.CloseListener;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.CommentCopyDialog;
import com.quadedor.vv.baselibrary.ui.view.ExpandableTextView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.EmojiTagUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.VibratorUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.comment.CommentStrategyProvider;
import com.quadedor.vv.comment.accusation.CommentAccusationReportBean;
import com.quadedor.vv.comment.edit.CommentEditDialog;
import com.quadedor.vv.comment.edit.CommentEditPanel;
import com.quadedor.vv.comment.edit.CommentFullScreenEditDialogFragment;
import com.quadedor.vv.comment.edit.model.CommentDraft;
import com.quadedor.vv.comment.event.CommentUpdateEvent;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.OnlineVideoCopy;
import com.quadedor.vv.comment.popupview.controller.CommentPopupCache;
import com.quadedor.vv.comment.popupview.view.SmallCommentDetailPopupView;
import com.quadedor.vv.comment.recyclerview.listener.CommentClickListener;
import com.quadedor.vv.comment.recyclerview.shortvideo.CommentFooterWrapper;
import com.quadedor.vv.comment.recyclerview.shortvideo.CommentStateFooter;
import com.quadedor.vv.comment.report.QuickCommentReporter;
import com.quadedor.vv.comment.util.CommentUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.report.DeviceIdProxy;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.report.inhouse.login.LoginReportHelper;
import com.quadedor.vv.report.inhouse.smallvideo.UgcReportSmallVideoCommentBean;

import java.util.List;
import org.greenrobot.eventbus.EventBus;

/**
 * 响应小视频评论行为的Delegate，各viewType的生命周期，layout等内容，查看父类
 */
public abstract class MultistageCommentDelegate extends FirstCommentItemViewDelegate
        implements ItemRemovedCallback {

    /**
     * Serves as the log tag and also as the fragment tag when the edit panel is shown.
     */
    private static final String TAG = "MultistageCommentDelega";

    /**
     * Outer list that is scrolled to the reply target and on item removal; sendComment tolerates
     * null here by skipping the delayed scroll.
     */
    private RecyclerView recyclerView;

    /**
     * Static, so it is shared by every instance; each login-gated reply removes the previous
     * listener before registering a new one, keeping at most one registered from here.
     */
    static AccountListenerAdapter loginListener;

    public MultistageCommentDelegate(Context context, OnlineVideoCopy video,
                                     CommentActionListener listener, RecyclerView recyclerView) {
        // The value 3 goes to the parent and is also stored in sourceType, which sendComment later
        // passes into the CommentDraft.
        super(context, video, listener, 3);
        sourceType = 3;
        this.video2 = video;
        this.recyclerView = recyclerView;
    }

    /**
     * The result is cast to CommentStateFooter in bindComment whenever cached replies exist, so
     * implementations must return that type.
     */
    protected abstract CommentFooterWrapper createAdapter(CommentVideoListAdapter adapter);
    /**
     * Supplies the footer click listener for the wrapper built in the same bind.
     */
    protected abstract CommentClickListener createListener(
            AdapterViewHolder holder, Comment comment, int position, CommentFooterWrapper wrapper);
    /**
     * Called once per bindComment, so each bound row gets its own inner adapter.
     */
    protected abstract CommentVideoListAdapter createPopupView();

    protected void onReplyClick(View v, final Comment comment, final int position,
                                final CommentFooterWrapper wrapper, final AdapterViewHolder holder) {
        // Replying to the row itself passes the root comment as both root and reply target, with
        // subPosition -1.
        checkUnlock(comment, comment, position, -1, wrapper, holder);
    }

    protected void onCommentItemClick(View v, final Comment comment, final Comment reply,
                                      final int position, final int subPosition, final CommentFooterWrapper wrapper,
                                      final AdapterViewHolder holder) {
        checkUnlock(comment, reply, position, subPosition, wrapper, holder);
    }

    /**
     * Replaces the wrapper's item click listener so taps on nested replies reach
     * onCommentItemClick with the outer position and the tapped sub-position.
     */
    protected void bindItemClick(final CommentFooterWrapper wrapper, final AdapterViewHolder holder,
                                 final Comment com, final int position) {
        wrapper.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, AdapterViewHolder itemHolder, Object o, int subPosition) {
                Comment comment = (Comment) o;
                onCommentItemClick(view, com, comment, position, subPosition, wrapper, holder);
            }
        });
    }

    /**
     * 提交评论回复: check unlock
     */
    private void checkUnlock(final Comment comment, final Comment subComment,
                             final int position, final int subPosition, final CommentFooterWrapper wrapper,
                             final AdapterViewHolder holder) {
        Bundle bundle = new Bundle();
        // The dispatcher may return a different Bundle, so its result is kept rather than the
        // local one.
        bundle = UnlockSceneDispatcher.getInstance().putUnlockSceneClassName(bundle, context);
        AlgVideoData currentVideo = AlgDataManager.getInstance().currentVideo;
        // The item id is null when AlgDataManager has no current video.
        String id = currentVideo == null ? null : currentVideo.itemId;
        // The chain continues only when the unlock callback fires; the callback's Bundle is handed
        // to handlePrivacy.
        BaseVideoManager.getInstance().unlockEvent(1001,
                o -> handlePrivacy(comment, subComment, position, subPosition, wrapper, holder, o),
                bundle, id);
    }

    /**
     * 提交评论回复: check privacy
     */
    private void handlePrivacy(final Comment comment, final Comment subComment,
                               final int position, final int subPosition, final CommentFooterWrapper wrapper,
                               final AdapterViewHolder holder, final Bundle o) {
        // Both branches below end in this listener, so the login check runs either immediately or
        // after the privacy dialog closes.
        CloseListener closeListener =
                o1 -> checkLoginThenSend(comment, subComment, position, subPosition, wrapper, holder, o1);

        if (!BaseVideoManager.getInstance().needShowPrivacyUpdateDialog()) {
            // When no privacy dialog is needed, the chain proceeds at once as if the dialog had
            // been accepted.
            closeListener.onClose(true);
            return;
        }

        // Without an Activity context the dialog cannot be shown, and the reply flow stops here
        // after logging.
        if (!(context instanceof Activity)) {
            VideoLog.debug(TAG, "handleMagazinePrivacy context not valid!");
            return;
        }
        Activity activity = (Activity) context;
        BaseVideoManager.getInstance().showPrivacyUpdateDialog(activity, closeListener);
    }

    /**
     * 提交评论回复: check login status
     */
    private void checkLoginThenSend(final Comment comment, final Comment subComment,
                                    final int position, final int subPosition, final CommentFooterWrapper wrapper,
                                    final AdapterViewHolder holder, boolean allowNext) {
        // A false result from the privacy step ends the flow with nothing sent.
        if (!allowNext) {
            return;
        }

        // [start] 社区禁言判断
        if (video == null) {
            VideoLog.warn(TAG, "isForbidenComment end.return true");
            VideoLog.warn(TAG, "onCommentClick: isForbidenComment, not allow to comment");
            return;
        } else if (video.sourceType > 0) {
            VideoLog.warn(TAG, "onCommentClick: isForbidenComment, not allow to comment");
            return;
        }
        // [end]

        if (AccountFacade.isLoggedIn()) {
            sendComment(comment, subComment, position, subPosition, wrapper);
        } else {
            // Casts context to FragmentActivity, so this path requires the context to be one.
            AccountFacade.openAccountPage((FragmentActivity) context, "comment");
            LoginReportHelper.reportLoginSource("4");
            if (loginListener != null) AccountFacade.removeAccountListener(loginListener);
            // Even when login is cancelled, the listener still opens the reply panel and then
            // unregisters itself.
            loginListener = new AccountListenerAdapter() {
                @Override
                public void onLoginCancel() {
                    super.onLoginCancel();
                    LoginReportHelper.reportLoginSingleEvent("4");
                    sendComment(comment, subComment, position, subPosition, wrapper);
                    AccountFacade.removeAccountListener(loginListener);
                }
            };
            AccountFacade.addAccountListener(loginListener);
        }
    }

    /**
     * 发送评论回复
     */
    final void sendComment(final Comment comment, final Comment subComment, final int position,
                           final int subPosition, final CommentFooterWrapper wrapper) {
        // subComment is the reply target and becomes the draft's reply field, while comment is
        // stored as rootComment.
        CommentDraft draft = new CommentDraft(video.videoId, video.subType, sourceType, video.type,
                subComment, video2.format, video2.width);
        draft.url = video2.url;
        draft.category = video2.category;
        draft.description = video2.description;
        draft.playCount = video2.playCount;
        draft.likeCount = video2.likeCount;
        draft.appId = video2.appId;
        draft.language = video2.language;
        draft.publishTime = video2.publishTime;
        draft.publisher = video2.publisher;
        draft.pageToken = video2.pageToken;
        draft.isPrivate = video2.isPrivate;
        draft.label = video2.label;
        // Only a count of exactly 2 sets isDoubleCount.
        draft.isDoubleCount = video2.count == 2;
        draft.rootComment = comment;
        // The regular dialog is created first and replaced by the full-screen variant when the
        // video is original.
        CommentEditPanel commentDialog = CommentEditDialog.newInstance(draft);
        if (video.isOriginal) {
            commentDialog = CommentFullScreenEditDialogFragment.newInstance(draft);
        }

        commentDialog.setContentHeight(position);
        commentDialog.setInputText(video2.thumbnail);
        commentDialog.selectTab(video2.duration);
        // The callback keeps subPosition and the outer list, and later receives the scroll offset
        // computed in bindVideoPosition.
        CommentReplyCallback sendCallback = new CommentReplyCallback(
                context, subComment, recyclerView, wrapper, commentDialog,
                subPosition, video.videoId, scene);
        commentDialog.setEmojiListener(sendCallback);
        // When the panel closes, the cached popup for this video refreshes its edit hint.
        commentDialog.setDismissListener(this::dismissPopup);
        DebugUtils2.tracePoint();
        commentDialog.showSafely(
                ((FragmentActivity) context).getSupportFragmentManager(), TAG);

        UgcReportSmallVideoCommentBean bean = new UgcReportSmallVideoCommentBean(
                video2.appId, video2.language, video2.description,
                video2.videoId, video2.url, video2.category);
        bean.inputBoxSrc = video2.thumbnail;
        bean.currentPageId = String.valueOf(DeviceIdProxy.getInstance().getOaid(context));
        bean.pageSourceId = String.valueOf(DeviceIdProxy.getInstance().getDeviceId(context));
        // Reads subComment directly, so callers must pass a non-null reply target; onReplyClick
        // passes the root comment for this reason.
        bean.commentId = subComment.commentId;
        bean.commentLevel = String.valueOf(subComment.replyType);
        bean.videoPlayerType = QuickCommentReporter.getQuickCommentType(video.type);
        bean.commentPos = String.valueOf(position);
        bean.contentType = CommentUtils
                .getCommentSourceType(video2.isPrivate, video2.type);
        ReportFacade.onTraceImmediateEvent("053|002|24|203", bean);

        // The scroll runs 180 ms after the panel is shown; for a reply to the row at position 5
        // from onReplyClick, the strategy receives (5, -1).
        if (recyclerView != null) {
            int finalSubPosition = subPosition;
            recyclerView.postDelayed(() -> bindVideoPosition(position, finalSubPosition, sendCallback), 180);
        }
    }

    /**
     * Stores the offset returned by the scroll strategy on the callback rather than using it here.
     */
    private void bindVideoPosition(int position, int subPosition, CommentReplyCallback callback) {
        callback.scrollOffset = CommentStrategyProvider.Holder.instance
                .getStrategy().scrollToTarget(recyclerView, position, subPosition);
    }

    @Override
    public final void onItemRemoved(int viewHolderPosition) {
        // Target row is 1 when the video is recommended and 0 otherwise; the removed holder
        // position is passed as the sub-position.
        int position = video2.isRecommended ? 1 : 0;
        CommentStrategyProvider.Holder.instance
                .getStrategy().scrollToTarget(recyclerView, position, viewHolderPosition);
    }

    private void dismissPopup() {
        // Nothing happens when no popup is cached under this video id.
        SmallCommentDetailPopupView popupView = CommentPopupCache.getInstance()
                .getPopupView(video.videoId);
        if (popupView != null) {
            popupView.updateEditHint();
        }
    }

    @Override
    protected final void onBindComment(final Comment comment) {
        // Posts the negated reply count; a comment with 3 replies yields a delta of -3.
        EventBus.getDefault().post(new CommentUpdateEvent(
                -comment.repliedCount, video.videoId, comment.commentId, video.subType));
    }

    private static void performClick(BaseClickListener baseClickListener, ExpandableTextView contentView) {
        baseClickListener.onClick(contentView);
    }

    /**
     * Created lazily on the first long press and reused for later presses on any row bound by this
     * delegate.
     */
    CommentCopyDialog expandDialog;
    /**
     * Holds the constructor's video; draft fields, report fields and the pinned-comment check read
     * it, while the gating checks read video from the parent.
     */
    OnlineVideoCopy video2;

    @Override
    public void bindComment(final AdapterViewHolder holder, final Comment comment,
                            final int position) {
        // The parent binds the shared row content before the reply list and handlers are attached.
        super.bindComment(holder, comment, position);
        // A fresh adapter and wrapper are made on every bind, so state from a recycled holder's
        // previous comment is not carried over.
        final CommentVideoListAdapter adapter = createPopupView();
        final CommentFooterWrapper wrapper = createAdapter(adapter);
        adapter.setEnableTouch(true);
        adapter.itemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, AdapterViewHolder itemHolder, Object o, int subPosition) {
                Comment subComment = (Comment) o;
                onCommentItemClick(view, comment, subComment, position, subPosition, wrapper, holder);
            }
        };
        ReplyDeleteHandler replyDeleteHandler = new ReplyDeleteHandler(
                comment, wrapper, video.videoId, video.subType);
        // The delete handler is attached only when the adapter exposes a comment delegate.
        if (adapter.commentDelegate != null) {
            adapter.commentDelegate.setListener(replyDeleteHandler);
        }
        adapter.enableItemExpose();
        adapter.videoComment = comment;
        wrapper.setFooterClickListener(createListener(holder, comment, position, wrapper));

        final View itemView = holder.getView(R.id.first_comment_item);
        final ExpandableTextView contentView = (ExpandableTextView) holder.getView(R.id.comment_content);
        // Cancelling from the text view dismisses the copy dialog only if it is currently visible.
        contentView.setOnCommentCancelListener(new ExpandableTextView.OnCommentCancelListener() {
            @Override
            public void onCancel() {
                if (expandDialog != null && expandDialog.isVisible()) {
                    expandDialog.dismissAllowingStateLoss();
                }
            }
        });
        // Reports the reply action first, then enters the same reply chain as a tap.
        contentView.setCommentReplyListener(new ExpandableTextView.CommentReplyListener() {
            @Override
            public void onReply() {
                CommentAccusationReportBean bean = new CommentAccusationReportBean(String.valueOf(video.videoId));
                bean.commentId = comment.commentId;
                bean.commentLevel = String.valueOf(comment.replyType);
                bean.videoPlayerType = QuickCommentReporter.getQuickCommentType(video.type);
                bean.commentPos = String.valueOf(position);
                bean.cmtPopContent = "1";
                bean.contentType =
                        CommentUtils.getCommentSourceType(video.isPrivate, video.type);
                ReportFacade.onTraceImmediateEvent("052|006|01|203", bean);
                onReplyClick(contentView, comment, position, wrapper, holder);
            }
        });
        // sendStatus 1 ignores the tap, 2 hands the comment to onCommentChanged, and any other
        // value starts a reply.
        BaseClickListener baseClickListener = new BaseClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (comment.sendStatus == 1) {
                    return;
                }
                if (comment.sendStatus == 2) {
                    listener.onCommentChanged(comment);
                    return;
                }
                onReplyClick(v, comment, position, wrapper, holder);
            }
        };
        // When the pinned comment matches the cursor, the flag is cleared first so the simulated
        // tap fires only once, 100 ms after binding.
        if (video2.isPinned && comment.commentId != null
                && TextUtils.equals(comment.commentId, video2.cursor)) {
            video2.isPinned = false;
            contentView.postDelayed(()-> performClick(baseClickListener, contentView), 100);
        }
        ViewUtils2.LongPressListener longPressListener = new ViewUtils2.LongPressListener() {
            @Override
            public void onLongPress() {
                // Long press opens the copy dialog only for comments with sendStatus 0 on
                // non-original videos.
                if (comment.sendStatus != 0 || video.isOriginal) {
                    return;
                }
                if (expandDialog == null) {
                    expandDialog = CommentCopyDialog.newInstance();
                }
                // Copy is offered only when text remains after image tags are removed.
                expandDialog.canCopy = !StringUtils2.isEmpty(EmojiTagUtils.removeImageTags(comment.content));
                expandDialog.setActionListener(contentView);
                // Delete is offered only for the user's own comment.
                expandDialog.canDelete = isOwnComment(comment);
                expandDialog.canAccuse = true;
                expandDialog.showSafely(((FragmentActivity) context)
                        .getSupportFragmentManager(), "tag_expandable_text_view");

                boolean isHapticFeedbackEnabled = VibratorUtils.isHapticFeedbackEnabled();
                boolean isLraSupported = VibratorUtils.isLraSupported();
                // Vibrates only when haptic feedback is enabled and the device supports it.
                if (isHapticFeedbackEnabled && isLraSupported) {
                    VibratorUtils.vibrate(5);
                }
                CommentAccusationReportBean bean = new CommentAccusationReportBean(String.valueOf(comment.videoId));
                bean.commentId = comment.commentId;
                bean.commentLevel = String.valueOf(comment.replyType);
                bean.videoPlayerType = QuickCommentReporter.getQuickCommentType(video.type);
                bean.commentPos = String.valueOf(position);
                bean.contentType =
                        CommentUtils.getCommentSourceType(video2.isPrivate, video2.type);
                ReportFacade.onTraceImmediateEvent("052|006|02|203", bean);
                // A second report is sent only for other users' comments.
                if (!isOwnComment(comment)) {
                    CommentAccusationReportBean bean2 = new CommentAccusationReportBean(String.valueOf(comment.videoId));
                    bean2.contentType =
                            CommentUtils.getCommentSourceType(video2.isPrivate, video2.type);
                    ReportFacade.onTraceImmediateEvent("052|005|02|203", bean2);
                }
            }
        };
        // Original videos use the full-screen item colors; others use the default animator colors.
        int startColor = video2.isOriginal ? R.color.kxk_sdk_comment_full_item_click_start_bg :
                R.color.kxk_sdk_background_animator_start_color;
        int endColor = video2.isOriginal ? R.color.kxk_sdk_comment_full_item_click_end_bg :
                R.color.kxk_sdk_background_animator_end_color;
        // The row and its text view get the same tap and long-press handlers, so both behave
        // alike.
        ViewUtils2.setGestureListener(context, itemView, itemView, startColor, endColor, baseClickListener, longPressListener);
        ViewUtils2.setExpandableTapListener(context, contentView, itemView, startColor, endColor, baseClickListener, longPressListener);

        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler_view);
        wrapper.mRecyclerView = recyclerView;
        // Inner comments are cleared before the cached list is rebuilt for this bind.
        comment.getInnerComments().clear();
        List<Comment> replyList = comment.replyList;
        // The comment's own replies are merged into the cache under its id, and a copy of the
        // merged list is what gets displayed.
        CommentPopupCache.getInstance().mergeComments(comment.commentId, replyList);
        List<Comment> commentList = CommentPopupCache.getInstance().getCommentsCopy(comment.getCommentId());
        if (commentList != null && commentList.size() > 0) {
            // With 10 replies and 3 cached, lt is true and the footer state is 4; when everything
            // is cached, the state is 2.
            boolean lt = comment.repliedCount > commentList.size();
            ((CommentStateFooter) wrapper).setViewState(lt ? 4 : 2);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // A null or empty list counts as size 0 for the footer check below.
        int size = Utils.isEmpty(commentList) ? 0 : commentList.size();
        // The footer is shown when there are more replies than are listed, or when mIsCanShow is
        // set.
        wrapper.setShowFooter(comment.repliedCount > size || comment.mIsCanShow);
        wrapper.setData(commentList);
        recyclerView.setAdapter(wrapper);
        // The adapter is notified only when there is data to show.
        if (!Utils.isEmpty(commentList)) {
            wrapper.notifyDataSetChanged();
        }
        // Overrides the adapter-level listener set earlier with the wrapper's own item click
        // handling.
        bindItemClick(wrapper, holder, comment, position);
    }
}
