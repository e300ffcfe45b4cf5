/*
 * Drives the comment list on a note page: it builds the list's adapter and decorations, takes
 * list, reply, count and loading callbacks from a CommentPopupController, and sends new comments
 * and replies through commentSender. Sending starts in onCommentChanged, which builds a
 * CommentAddInput, marks the comment as sending and, for a reply, records its hash-to-parent pair
 * in pendingComments and refreshes the parent row. The network result returns to commentSender's
 * callback: success swaps the pending reply in place with status 0 or inserts a top-level comment,
 * and failure goes through markSendFailed to status 2. The constructor sets only context, so
 * callers must assign the public view and controller fields, and onPopupItemChanged must create
 * adapter before the other callbacks that use it directly.
 */
package com.quadedor.vv.note.ui.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.account.PersonInfo;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.CommonModel;
import com.quadedor.vv.baselibrary.model.LoadingCallback;
import com.quadedor.vv.baselibrary.model.ModelAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonLinearLayoutManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.HeaderAndFooterWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ReadyCallback;
import com.quadedor.vv.baselibrary.utils.CastUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.view.os.CommonVToolbar;
import com.quadedor.vv.comment.draftbox.CommentDraftBoxManager;
import com.quadedor.vv.comment.edit.listener.CommentAddListener;
import com.quadedor.vv.comment.edit.model.CommentAddModel;
import com.quadedor.vv.comment.edit.model.CommentAddOutput;
import com.quadedor.vv.comment.manager.CommentFeatureManager;
import com.quadedor.vv.comment.manager.CommentListCache;
import com.quadedor.vv.comment.manager.CommentShownManager;
import com.quadedor.vv.comment.manager.CommentViewManager;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.OnlineVideoCopy;
import com.quadedor.vv.comment.network.input.CommentAddInput;
import com.quadedor.vv.comment.popupview.controller.CommentPopupCache;
import com.quadedor.vv.comment.popupview.controller.CommentPopupController;
import com.quadedor.vv.comment.popupview.model.CommentPopupViewDataManager;
import com.quadedor.vv.comment.popupview.model.CommentPopupViewItem;
import com.quadedor.vv.comment.popupview.view.BottomSpaceDecoration;
import com.quadedor.vv.comment.popupview.view.CommentPopupCallback;
import com.quadedor.vv.comment.recyclerview.base.FirstCommentItemViewDelegate;
import com.quadedor.vv.comment.util.CommentUtils;
import com.quadedor.vv.comment.videotitle.VideoTitleCommentAdapter;
import com.quadedor.vv.comment.videotitle.VideoTitleItemDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.note.common.NoteCommentHelper;
import com.quadedor.vv.note.ui.toolbar.UgcNoteToolbarHelper;
import com.quadedor.vv.note.ui.view.TargetPositionScroller;
import com.quadedor.vv.note.ui.view.UgcNoteAppBarLayoutBehavior;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.widget.UgcUploaderAppBarLayoutBehavior;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.AlgVideoData;

import java.util.HashMap;
import java.util.List;

/**
 * 视频页面评论交互功能实现类
 */
public final class NoteCommentController implements CommentAddListener, CommentPopupCallback,
        FirstCommentItemViewDelegate.CommentActionListener {
    private static final String TAG = "NoteCommentController"; // 日志标签

    /**
     * Must be assigned from outside; the sort listeners open comments through it, onAddFailure
     * dismisses its dialog and onAddSuccess asks it for login.
     */
    public NoteCommentHelper noteController; // 笔记评论辅助类

    /**
     * Created in onPopupItemChanged and wrapped by adapter as its inner adapter.
     */
    private VideoTitleCommentAdapter videoTitleController; // 视频标题评论适配器

    /**
     * Add results whose itemId differs from this video's id are not inserted into the list; while
     * it is null they are not inserted at all.
     */
    public OnlineVideo onlineVideo; // 在线视频对象

    /**
     * startLoading is called on it 500 ms after bindAndShow when popupItem is set.
     */
    public CommentPopupViewDataManager popupModel; // 弹出评论数据管理器

    public OnlineVideoCopy videoCopy; // 在线视频副本

    /**
     * Receives added, deleted and selected comments plus reset and retry requests; only
     * submitComment checks it for null.
     */
    public CommentPopupController controller; // 弹出评论控制器

    public Context context; // 上下文

    /**
     * Key for CommentPopupCache, and compared with AlgDataManager's current video so that send
     * toasts appear only while the same item is showing.
     */
    public String itemId; // 项目ID

    /**
     * Holds the latest total passed to onCommentCountChanged.
     */
    public long lastTime;

    /**
     * When true, setLoadMoreEnabled appends a footer with no text.
     */
    public boolean loaded = false;

    /**
     * Null until onPopupItemChanged runs; some callbacks guard against that, others such as
     * setAdapterState and hideLoading dereference it directly.
     */
    public CommentStateRecyclerView adapter; // 评论列表适配器

    /**
     * Supplies type, sourceType, location, ownerId, shareTitle and pageKey for each outgoing
     * input, and commentId for the empty-list state.
     */
    public CommentPopupViewItem popupItem; // 弹出评论项

    /**
     * Stores the count passed to showEmptyState.
     */
    public int position;

    public RecyclerView recyclerView; // RecyclerView

    /**
     * Stores the flag passed to setInputEnabled.
     */
    public boolean filtered;

    public ImageView avatarView; // 头像视图

    /**
     * Loads the signed-in user's avatar into avatarView in bindAndShow.
     */
    public UgcNoteToolbarHelper avatarLoader; // Ugc笔记工具栏辅助类（用于加载头像）

    // 包含标题栏的父视图
    public AppBarLayout appBarLayout;

    public TextView headerText; // 头部文本

    public CommonVToolbar toolbar; // 公共工具栏

    public FrameLayout container; // 帧布局

    public TextView summaryText;

    public View inputView; // 评论输入入口（点击打开评论）

    public View emojiIconBox; // 表情入口

    // 发送中的回复，key为评论hashCode，value为其父评论
    HashMap pendingComments;

    // 评论内容发送实现
    private final CommonModel commentSender = new CommonModel(

            new LoadingCallback() {
                @Override
                public void setLoading(boolean loading) {
                }

                @Override
                public boolean isActive() {
                    return true;
                }

                @Override
                public void onSuccess(Object data, int flag) {
                    // The result is always read as CommentAddOutput, the model type wrapped below.
                    CommentAddOutput ret = (CommentAddOutput) data;
                    // Status 2 shows the filter hint; the success toast below still follows.
                    if (ret.status == 2) {
                        ToastUtils.showToast(ResourceUtils.getString(R.string.vv_comment_filter_hint));
                    }
                    AlgVideoData algData = AlgDataManager.getInstance().currentVideo;
                    // 仅在当前视频未变化时提示
                    if (algData == null || TextUtils.equals(itemId, algData.itemId)) {
                        ToastUtils.showResourceToast(R.string.vv_comment_send_succeed);
                    }
                    //正常发送后更新评论或者回复
                    if (!Utils.isEmpty(pendingComments) && pendingComments.containsKey(ret.hashcode)) {
                        // The map holds each pending reply's parent; a null value ends handling
                        // without touching the list.
                        Comment sComment = (Comment) pendingComments.get(ret.hashcode);
                        if (sComment == null) {
                            return;
                        }
                        // Builds the confirmed reply from the server output, with the stored
                        // parent as its parent.
                        Comment simpleComment = CommentUtils.buildComment(itemId, ret.content, ret, sComment);
                        if (adapter == null) {
                            return;
                        }
                        List<Comment> data1 = adapter.getDataList();
                        // The parent is looked up again in the adapter's current data, because
                        // rows may have moved or been removed since the send; -1 drops the update.
                        int index = com.quadedor.vv.note.common.CommentUtils.indexOfComment(data1, sComment);
                        if (index == -1) {
                            return;
                        }
                        Comment superComment = data1.get(index);
                        List<Comment> replyList = superComment.replyList;
                        if (Utils.isEmpty(replyList)) {
                            return;
                        }
                        // Finds the placeholder reply that onCommentChanged put in the parent's
                        // reply list, matched by hash.
                        int replyIndex = com.quadedor.vv.note.common.CommentUtils.indexOfCommentByHash(replyList, simpleComment);
                        if (replyIndex == -1) {
                            return;
                        }
                        // Status 0 marks the reply as sent, replacing the status 1 it had while
                        // sending.
                        simpleComment.sendStatus = 0;
                        replyList.set(replyIndex, simpleComment);
                        superComment.replyList = replyList;
                        data1.set(index, superComment);
                        // Only the parent's row is redrawn, since replies render inside their
                        // parent's item.
                        adapter.notifyItemChanged(index);
                        return;
                    }
                    // A hash that is not in pendingComments is treated as a top-level comment and
                    // handed to the popup controller.
                    Comment simpleComment = CommentUtils.buildComment(itemId, ret.content, ret, null);
                    simpleComment.sendStatus = 0;
                    //其他情况直接插入评论
                    submitComment(simpleComment);

                }

                @Override
                public void onFailure(int flag, NetException exception) {
                    VideoLog.error(TAG, "comment exception code" + ": " + exception.getErrorCode());
                    // The failing request's hashcode comes back as the exception data, so it can
                    // be matched to the pending comment.
                    String hashcode = exception.getData();
                    // The row is marked failed before the video check, so the list updates even
                    // when the toast is suppressed.
                    markSendFailed(hashcode);
                    final AlgDataManager analytics = AlgDataManager.getInstance();
                    AlgVideoData algData = analytics.currentVideo;
                    // 仅在当前视频未变化时提示
                    if (algData == null || TextUtils.equals(itemId, algData.itemId)) {
                        // Error code 10009 logs the account out instead of showing a toast.
                        if (exception.getErrorCode() == 10009) {
                            AccountFacade.logout();
                        } else if (!StringUtils2.isEmpty(exception.getErrorMsg())) {
                            ToastUtils.showToast(exception.getErrorMsg());
                        } else {
                            ToastUtils.showResourceToast(R.string.vv_comment_send_failed);
                        }
                    }
                }
            }, ModelAdapter.of(new CommentAddModel()));

    /**
     * Sets status 2 on the comment sent with this hash: for a known reply it edits the reply
     * inside its parent's row; otherwise it submits a stub carrying only the hash and status 2.
     */
    private void markSendFailed(String hashcode) {
        if (!Utils.isEmpty(pendingComments) && pendingComments.containsKey(hashcode)) {
            Comment sComment = (Comment) pendingComments.get(hashcode);
            if (sComment == null) {
                return;
            }
            // This probe holds only the hash and parent, which is enough for indexOfCommentByHash
            // to locate the real reply.
            Comment simpleComment = new Comment();
            simpleComment.superComment = sComment;
            simpleComment.sendStatus = 2;
            simpleComment.hashCode = hashcode;
            if (adapter == null) {
                return;
            }
            List<Comment> data = adapter.getDataList();
            int index = com.quadedor.vv.note.common.CommentUtils.indexOfComment(data, sComment);
            if (index == -1) {
                return;
            }
            Comment superComment = data.get(index);
            List<Comment> replyList = superComment.replyList;
            if (Utils.isEmpty(replyList)) {
                return;
            }
            int replyIndex = com.quadedor.vv.note.common.CommentUtils.indexOfCommentByHash(replyList, simpleComment);
            if (replyIndex == -1) {
                return;
            }
            // The existing reply is edited rather than swapped for the probe, so it keeps its
            // content and user info.
            Comment failedComment = replyList.get(replyIndex);
            failedComment.sendStatus = 2;
            // Removing and re-adding at the same index leaves the reply in place with its new
            // status.
            replyList.remove(replyIndex);
            replyList.add(replyIndex, failedComment);
            superComment.replyList = replyList;
            data.set(index, superComment);
            adapter.notifyItemChanged(index);
            return;
        }
        // Stub for a top-level comment; the popup controller receives only the hash and status 2.
        Comment simpleComment = new Comment();
        simpleComment.hashCode = hashcode;
        simpleComment.sendStatus = 2;
        submitComment(simpleComment);
    }

    /**
     * Latest list from onCommentsLoaded or onRepliesLoaded, also edited by onNewCommentsAdded,
     * onItemAction and onReplyTo; while null, bindAndShow asks the controller to refresh.
     */
    public List commentList;

    /**
     * Only context is set here; every other field must be assigned before the callbacks that use
     * it run.
     */
    public NoteCommentController(Context context) {
        this.context = context;
    }

    /**
     * 详情页发起回复事件回调
     */
    @Override
    public void onCommentChanged(Comment comment) {
        // A null parent means a top-level comment; otherwise this is a reply.
        Comment superComment = comment.superComment;
        String content = comment.content;
        String itemId = this.itemId;
        CommentPopupViewItem item = this.popupItem;
        // A null input ends here, so nothing is sent and the comment's status is left unchanged.
        CommentAddInput input = CommentUtils.buildCommentAddInput(superComment, content, itemId, item.type, item.sourceType);
        if (input == null) {
            return;
        }
        input.shareUrl = this.popupItem.location;
        input.uploaderId = this.popupItem.ownerId;
        // Title falls back to the itemId when the share title is empty.
        input.title = !TextUtils.isEmpty(popupItem.shareTitle) ? popupItem.shareTitle : itemId;
        // Replies take their source from the parent's user info; top-level comments and replies to
        // a parent with no user info use the page key.
        if (superComment == null || superComment.userInfo == null) {
            input.source = popupItem.pageKey;
        } else {
            input.source = superComment.userInfo.mSource;
        }
        // Reply type 1 is addressed to the content owner.
        if (input.replyType == 1) {
            input.toOpenid = popupItem.ownerId;
        }
        // The hash travels with the request so that both the success output and the failure data
        // can be matched back to this comment.
        input.hashcode = comment.hashCode;
        // Status 1 marks the comment as sending until the result arrives.
        comment.sendStatus = 1;
        // 如果是回复，只刷新父评论所在项，否则插入评论
        if (superComment == null) {
            // A top-level comment is inserted right away and is not recorded in pendingComments,
            // so on success a new copy with status 0 is submitted.
            submitComment(comment);
        } else {
            if (adapter == null) {
                return;
            }
            List<Comment> data = adapter.getDataList();
            // The reply must already be in its parent's reply list, matched by hash; any early
            // return here also skips the network send below.
            int index = com.quadedor.vv.note.common.CommentUtils.indexOfComment(data, superComment);
            if (index == -1) {
                return;
            }
            Comment nestedSuper = data.get(index);
            List<Comment> replyList = nestedSuper.replyList;
            if (Utils.isEmpty(replyList)) {
                return;
            }
            int nestedIndex = com.quadedor.vv.note.common.CommentUtils.indexOfCommentByHash(replyList, comment);
            if (nestedIndex == -1) {
                return;
            }
            adapter.notifyItemChanged(index);
            if (pendingComments == null) {
                pendingComments = new HashMap();
            }
            // Records the parent under the reply's hash so the success and failure handlers can
            // find the row to update.
            pendingComments.put(comment.hashCode, superComment);

        }
        // Sends with flag 1; the result arrives in commentSender's onSuccess or onFailure.
        this.commentSender.load(input, 1);

    }

    /**
     * 初始化评论列表的布局管理器、适配器和分隔
     */
    @Override
    public void onPopupItemChanged(CommentPopupViewItem item) {
        // The layout manager, title adapter and wrapping adapter are rebuilt on every call,
        // replacing any earlier adapter.
        CommonLinearLayoutManager layoutManager = new CommonLinearLayoutManager(context, new ReadyCallback() {
        });
        recyclerView.setLayoutManager(layoutManager);
        VideoTitleCommentAdapter titleAdapter = new VideoTitleCommentAdapter(context, videoCopy, this, recyclerView,
                new VideoTitleItemDelegate.AggregationClickCallback() {
                }, null);
        this.videoTitleController = titleAdapter;
        VideoTitleCommentAdapter videoTitleController = this.videoTitleController;
        (adapter = new CommentStateRecyclerView(context, videoTitleController)).setLoadMoreListener(type -> onSortChanged(type));
        // Walks backwards so removing a decoration does not shift the ones not yet checked; this
        // keeps repeated calls from stacking bottom spaces.
        for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
            if (recyclerView.getItemDecorationAt(i) instanceof BottomSpaceDecoration) {
                recyclerView.removeItemDecorationAt(i);
            }
        }
        // Adds one 8 dp bottom space per call.
        recyclerView.addItemDecoration(new BottomSpaceDecoration(ResourceUtils.dp2px(8.0F)));
        recyclerView.setAdapter(adapter);
        // The adapter's refresh action retries loading through the popup controller.
        adapter.refreshListener = () -> reloadComments();
    }

    /**
     * 评论列表数据变化监听
     */
    @Override
    public void onCommentsLoaded(List comments) {
        this.commentList = comments;
        // 缓存评论列表数据到内存
        CommentPopupCache.getInstance().putCachedList(this.itemId, this.commentList);
        // A null or empty list switches to the empty state, with filter mode taken from the
        // view-manager flag for popupItem's commentId.
        if (this.commentList == null || this.commentList.isEmpty()) {
            // 列表为空时切换到空状态
            CommentViewManager viewManager = CommentViewManager.getInstance();
            final String rootCommentId = this.popupItem.commentId;
            this.setRefreshing(viewManager.isFlagSet(rootCommentId));
        } else {
            // 展示评论列表数据，更新adapter并通知更新
            this.adapter.notifyDataSetChangedWithClear(this.commentList);
            if (recyclerView != null) {
                this.recyclerView.setVisibility(View.VISIBLE);
                // Removing before posting leaves one pending exposure refresh, which runs 200 ms
                // after the most recent load.
                this.recyclerView.removeCallbacks(this.refreshRunnable);
                this.recyclerView.postDelayed(this.refreshRunnable, 200);
            }

        }
    }

    /**
     * 追加加载到的评论并更新缓存
     */
    @Override
    public void onNewCommentsAdded(List comments) {
        // commentList must be non-null here, so onCommentsLoaded or onRepliesLoaded has to run
        // first.
        adapter.appendData(comments, null);
        commentList.addAll(comments);
        CommentPopupCache.getInstance().putCachedList(this.itemId, this.commentList);
    }

    /**
     * 评论回复列表数据变化监听
     */
    @Override
    public void onRepliesLoaded(List comments, Comment item) {
        if (adapter == null) {
            return;
        }
        // The reply list replaces commentList and is cached under the same itemId as the comment
        // list.
        this.commentList = comments;
        // 缓存评论回复列表数据到内存
        CommentPopupCache.getInstance().putCachedList(this.itemId, this.commentList);
        this.recyclerView.setVisibility(View.VISIBLE);
        // The parent item is inserted at row 0 above its replies.
        this.adapter.addData(0, item);
        this.adapter.notifyItemInserted(0);
        adapter.notifyDataSetChanged();
    }

    /**
     * 评论加载状态文案描述
     */
    @Override
    public void setLoadMoreEnabled(boolean loadMore) {
        if (loaded) {
            adapter.appendData(null, null);
            return;
        }
        // True picks the filtered-no-data string, false the no-more-data string, shown as footer
        // text.
        int strId = loadMore ? R.string.kxk_sdk_origin_no_data_filter_comment :
                R.string.vv_comment_no_more_data;
        String strContent = ResourceUtils.getString(strId);
        adapter.appendData(null, strContent);
    }

    /**
     * 标识是否支持分页加载评论列表数据
     */
    @Override
    public boolean canLoadMore() {
        // Paging is reported as always available.
        return true;
    }

    /**
     * 设置过滤模式并刷新列表状态
     */
    @Override
    public void setRefreshing(boolean filter) {
        // Filter mode is set before the state change so the full redraw uses it.
        this.adapter.isFilterMode = filter;
        this.setAdapterState(2);
    }

    @Override
    public void showEmptyState(int count) {
        this.position = count;
    }

    /**
     * 根据评论个数，决定标题头的相关描述
     */
    @Override
    public void updateCommentCount(int count) {
        // For example, count 5 gives the formatted header with 5, while 0 or a negative count
        // gives the default header.
        String cnt = count > 0
                ? ResourceUtils.getFormattedString(R.string.vv_comment_header, count)
                : ResourceUtils.getString(R.string.vv_comment_header_default);
        ViewUtils2.setTextSafe(this.headerText, cnt);
    }

    @Override
    public void onErrorCode(int count) {
        updateCommentCount(count);
    }

    /**
     * Marks the item shown and clears the draft first; the dialog is dismissed only while
     * onlineVideo is set, and the comment is deleted only when the video id matches and the
     * controller exists.
     */
    @Override
    public void onAddFailure(String itemId, Comment comment) {
        CommentShownManager.getInstance().markShown(itemId);
        CommentDraftBoxManager.getInstance().clearDraft();
        final OnlineVideo video = this.onlineVideo;
        if (video == null) {
            return;
        }
        this.noteController.dismissDialog();
        if (!TextUtils.equals(video.getVideoId(), itemId) || this.controller == null) {
            return;
        }
        this.controller.deleteComment(comment);

    }

    @Override
    public void onAddSuccess(String itemId, Comment comment, int code) {
        // Code 10009 asks for login, and the comment is still handled below.
        if (code == 10009) {
            noteController.requireLogin(context);
        }
        handleCommentResult(comment, itemId);
    }

    /**
     * Updates the list cache when its parentId equals itemId, it already holds this hash and the
     * status is final (0 or 2); the comment is then inserted only when onlineVideo's id matches
     * itemId.
     */
    private void handleCommentResult(Comment comment, String itemId) {
        CommentListCache commentListCache = CommentListCache.getInstance();
        String parentId = commentListCache.parentId;
        if (itemId != null && itemId.equals(parentId) && commentListCache.hasComment(comment.hashCode) &&
                (comment.sendStatus == 0 || comment.sendStatus == 2)) {
            commentListCache.update(comment.hashCode, comment);
        }

        final OnlineVideo video = this.onlineVideo;

        if (video == null) {
            return;
        }
        if (!TextUtils.equals(video.getVideoId(), itemId)) {
            return;
        }


        int tmpSendStatus = comment.sendStatus;
        // Comments not marked failed get a default source tag when theirs is empty;
        // comment.userInfo must be non-null here.
        if (tmpSendStatus != 2 && TextUtils.isEmpty(comment.userInfo.mSource)) {
            comment.userInfo.mSource = "VIVOUGC";
        }

        CommentFeatureManager.getInstance();
        video.getCommentCount();
        submitComment(comment);
    }

    /**
     * 评论总数改变回调
     */
    @Override
    public void onCommentCountChanged(long count) {
        // Stores the total count; nothing else reads it in this class.
        this.lastTime = count;
    }

    @Override
    public void setInputEnabled(boolean enable) {
        this.filtered = enable;
    }

    /**
     * 展示加载失败状态
     */
    @Override
    public void hideLoading() {
        // Despite the name, this switches the adapter to its load-failed view.
        adapter.showLoadFailed();
    }

    @Override
    public void hideKeyboard() {
        // State 3, the counterpart of 1 in onLoadStart and 2 in setRefreshing.
        this.setAdapterState(3);
    }

    @Override
    public void onLoadStart() {
        this.setAdapterState(1);
        this.recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 移除指定位置的评论
     */
    @Override
    public void onItemAction(int position, Comment reply) {
        // commentList is trimmed only when position is inside it, but the adapter row is removed
        // in every case.
        controller.selectItem(position);
        if (commentList.size() > position) {
            commentList.remove(position); // 确保不要出现越界
        }
        adapter.removeData(position);
    }

    /**
     * 根据发送结果构建评论并刷新列表
     */
    @Override
    public void onAddComplete(String itemId, CommentAddOutput commentAddOutput) {
        // The server's last-level comment becomes the parent, so the result may be a reply or a
        // top-level comment.
        Comment comment = CommentUtils.buildComment(itemId, commentAddOutput.content,
                commentAddOutput, commentAddOutput.lastLevelComment);
        if (TextUtils.isEmpty(comment.userInfo.mSource)) {
            comment.userInfo.mSource = "VIVOUGC";
        }
        comment.sendStatus = 0;
        handleCommentResult(comment, itemId);
    }

    /**
     * 更新指定位置的评论
     */
    @Override
    public void onReplyTo(Comment reply, int pos) {
        // Replaces row pos in both the adapter data and commentList; pos must lie within both
        // lists for the row to be redrawn.
        if (this.adapter == null) {
            return;
        }
        this.recyclerView.setVisibility(View.VISIBLE);
        VideoLog.d(TAG, "updateStatus Position: " + pos);
        if (Utils.isEmpty(this.adapter.getDataList())) {
            return;
        }
        if (this.adapter.getDataList().size() <= pos) {
            return;
        }
        List<Comment> commentList = this.adapter.getDataList();
        if (Utils.isEmpty(commentList)) {
            return;
        }
        if (commentList.size() <= pos) {
            return;
        }
        commentList.set(pos, reply);
        if (Utils.isEmpty(this.commentList) || this.commentList.size() <= pos) {
            return;
        }
        this.commentList.set(pos, reply);
        this.adapter.notifyItemChanged(pos);
        // Exposure is re-flushed after the change when the inner adapter tracks exposure.
        if (this.adapter.getInnerAdapter() instanceof ExposeAdapter) {
            ((ExposeAdapter) adapter.getInnerAdapter()).flushExpose();
        }

    }

    @Override
    public void showLoading() {
    }

    /**
     * AppBarLayout未完全展开时，平滑滚动到列表顶部
     */
    @Override
    public void onRetry() {
        // Scrolls only when all three views exist and the app bar uses the note behavior.
        if (toolbar == null || appBarLayout == null || recyclerView == null) {
            return;
        }
        AppBarLayout.Behavior nestedBehavior = com.quadedor.vv.note.common.CommentUtils.getAppBarBehavior(appBarLayout);
        if (!(nestedBehavior instanceof UgcNoteAppBarLayoutBehavior)) {
            return;
        }
        // The limit is toolbar height minus app bar height; for example, 56 and 300 give -244, so
        // an offset of -100 means the bar is not fully collapsed and the scroll starts.
        int offset = nestedBehavior.getTopAndBottomOffset();
        if (offset > toolbar.getHeight() - appBarLayout.getHeight()) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
                RecyclerView.SmoothScroller smoothScroller = new TargetPositionScroller(
                        recyclerView.getContext(), offset1 -> setHeaderOffset(nestedBehavior, offset1));
                smoothScroller.setTargetPosition(0);
                layoutManager.startSmoothScroll(smoothScroller);
            }
        }
    }

    /**
     * 设置适配器的展示状态并刷新
     */
    public final void setAdapterState(int state) {
        // The state is followed by a full rebind, because the adapter is expected to draw a
        // different view for each state.
        this.adapter.viewState = state;
        this.adapter.notifyDataSetChanged();
    }

    /**
     * 绑定评论数据、加载头像并重设AppBarLayout的滑动行为
     */
    public final void bindAndShow() {
        // controller, recyclerView, appBarLayout and avatarLoader must be assigned before this
        // runs; popupItem may be null, which skips binding.
        CommentPopupViewItem csvItem = popupItem;
        if (csvItem != null) {
            controller.bindItem(csvItem, "");
            // Refreshes only when no list has arrived yet, so cached data is not reloaded.
            if (commentList == null) {
                controller.refreshData();
            }
            recyclerView.postDelayed(() -> resetPopupModel(), 500);
        }
        // With no profile yet, the avatar is shown once the account reports one; otherwise it is
        // shown right away.
        if (AccountFacade.getAccountInfo().personInfo == null) {
            AccountFacade.setPersonInfoListener(new AccountFacade.PersonInfoListener() {
                @Override
                public void onPersonInfoUpdated(PersonInfo personInfo) {
                    if (personInfo != null) {
                        AccountFacade.updatePersonInfo(personInfo);
                        // Reads the avatar back from the account after the update is stored.
                        String avatarUrl1 = AccountFacade.getAccountInfo().personInfo.avatar;
                        avatarLoader.showAvatar(avatarView, avatarUrl1);
                    }
                }
            });
        } else {
            String avatarUrl = AccountFacade.getAccountInfo().personInfo.avatar;
            avatarLoader.showAvatar(avatarView, avatarUrl);
        }
        // 重新设置AppBarLayout的滑动行为
        CoordinatorLayout.LayoutParams oriLayoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        UgcUploaderAppBarLayoutBehavior oriLayoutBehavior = new UgcNoteAppBarLayoutBehavior();
        oriLayoutBehavior.scrollLocked = true;
        oriLayoutParams.setBehavior(oriLayoutBehavior);
        appBarLayout.setLayoutParams(oriLayoutParams);

    }

    /**
     * 开始加载弹窗数据
     */
    private void resetPopupModel() {
        this.popupModel.startLoading();

    }


    /**
     * 切换排序后重置控制器
     */
    private void onSortChanged(int type) {
        this.controller.reset();

    }

    /**
     * 重新加载评论
     */
    private void reloadComments() {
        controller.retryLoad();
    }

    /**
     * 提交评论到控制器
     */
    public final void submitComment(Comment comment) {
        // With no controller the comment is dropped without notice.
        CommentPopupController popupController = controller;
        if (popupController != null) {
            popupController.addComment(comment);
        }
    }

    /**
     * 初始化曝光区域并刷新曝光
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (adapter == null) {
                return;
            }
            HeaderAndFooterWrapper headerAndFooterWrapper = adapter;
            // When the inner adapter is not an ExposeAdapter the cast yields null and nothing is
            // flushed.
            ExposeAdapter exposeAdapter = (ExposeAdapter) CastUtils.castOrNull(headerAndFooterWrapper.getInnerAdapter(), ExposeAdapter.class);
            if (exposeAdapter != null) {
                // The screen rect is set before flushing so exposure is measured against the
                // list's current bounds.
                exposeAdapter.initScreenRect(recyclerView);
                exposeAdapter.flushExpose();
            }

        }
    };

    private void setHeaderOffset(AppBarLayout.Behavior behavior, int offset) {
        // The passed offset is not used; the bar is always set to the collapsed limit, toolbar
        // height minus app bar height.
        behavior.setTopAndBottomOffset(toolbar.getHeight() - appBarLayout.getHeight());
    }
}
