/*
 * Mediates between a CommentPopupDataSource model and a CommentPopupCallback view. Controller
 * calls are forwarded to the model, and the model's ViewCallback events, which reach this object
 * after setListener in the constructor or in attachModel, are forwarded to view methods.
 * refreshData first pushes the current item to the view. It then either reports the view as ready,
 * when needsRefresh is set, or, when the network is up, serves the CommentPopupCache list for load
 * states 3 and 1 and otherwise calls onLoadStart. The needsRefresh flag and the current model are
 * the state shared across calls, and attachModel can swap the model.
 */
package com.quadedor.vv.comment.popupview.controller;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.popupview.model.CommentPopupDataSource;
import com.quadedor.vv.comment.popupview.model.CommentPopupViewDataManager;
import com.quadedor.vv.comment.popupview.model.CommentPopupViewItem;
import com.quadedor.vv.comment.popupview.view.CommentPopupCallback;
import com.quadedor.vv.export.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责评论弹层数据的获取、分页控制、列表更新及与小视频基础数据的同步。
 */
public final class CommentPopupPresenter
        implements CommentPopupController, CommentPopupViewDataManager.ViewCallback {

    /**
     * 为 true 时刷新只回调视图就绪，不再加载数据。
     */
    private boolean needsRefresh = false;

    /**
     * 模型层，负责维护实际的评论数据。
     */
    private CommentPopupDataSource model;

    /**
     * 视图回调接口，用于将数据变化通知给 UI 层。
     */
    private CommentPopupCallback view;

    /**
     * Registers this object as the data source's listener, so model events start arriving from
     * this point. Most methods then use model and view without null checks.
     */
    public CommentPopupPresenter(CommentPopupCallback callback, CommentPopupDataSource dataSource) {
        this.model = dataSource;
        this.view = callback;
        dataSource.setListener(this);
    }

    /**
     * 显示当前弹层项。
     * 直接委托模型获取当前数据，并通知 UI 渲染。
     */
    @Override
    public final void showCurrentItem() {
        // Does nothing when the model has no item. Unlike refreshData, it does not check whether
        // the model is null.
        CommentPopupViewItem item = this.model.getItem();
        if (item != null) {
            this.view.onPopupItemChanged(item);
        }
    }

    /**
     * 刷新当前数据状态。
     * 根据网络状况、加载状态及配置决定是使用本地缓存还是重新加载。
     */
    @Override
    public final void refreshData() {
        if (this.model == null) {
            VideoLog.info("CommentPopViewController", "Base data is null.");
            return;
        }
        CommentPopupViewItem item = this.model.getItem();
        // Without an item the method returns early, so no load or cache decision is made.
        if (item != null) {
            this.view.onPopupItemChanged(item);
        } else {
            return;
        }


        // When needsRefresh is set, the network check and the cache are skipped, and only
        // view.onViewReady is called through onRefreshed.
        if (this.needsRefresh) {
            onRefreshed();
        } else {
            // When offline, the keyboard is hidden and no load is started.
            if (!NetworkUtils2.isNetworkConnected()) {
                this.view.hideKeyboard();
                return;
            }

            // Load state 3 or 1 restores from the cache by item.commentId, and an empty list
            // stands in when nothing is cached. Example: state 1 with no entry gives
            // onCommentsLoaded with an empty list. Any other state, such as 0, starts a fresh
            // load.
            if (this.model.getLoadState() == 3 || this.model.getLoadState() == 1) {
                // 使用本地缓存恢复数据。
                List smallCommentDetail = CommentPopupCache.getInstance()
                        .getCachedList(item.commentId);
                if (smallCommentDetail == null) {
                    smallCommentDetail = new ArrayList();
                }
                this.view.onCommentsLoaded(smallCommentDetail);
            } else {
                // 拉取最新评论。
                this.view.onLoadStart();
            }
        }
    }

    /**
     * 重试加载逻辑。
     * 用于在网络错误后恢复加载流程。
     */
    @Override
    public final void retryLoad() {
        // When online, the steps run in a fixed order: dismiss, reset the model, then start
        // loading. When offline, only the network-error toast is shown.
        if (NetworkUtils2.isNetworkConnected()) {
            this.view.onDismissed();
            // 重置模型数据。
            this.model.reset();
            // 重新开始加载。
            this.view.onLoadStart();
        } else {
            // 提示网络不可用。
            ToastUtils.showResourceToast(R.string.kxk_sdk_online_lib_network_error);
        }
    }

    /**
     * 执行删除评论。
     * 删除后更新评论总数并触发 UI 刷新。
     */
    @Override
    public final void deleteComment(Comment comment) {
        // Passes the comment to model.addComment, then pushes the item's current commentCount to
        // the view before calling onRetry.
        this.model.addComment(comment);
        // 刷新评论总数统计。
        if (this.model.getItem() != null) {
            this.view.updateCommentCount(this.model.getItem().commentCount);
        }
        this.view.onRetry();
    }

    /**
     * 处理点赞事件。
     * 委托给模型层处理数据更新。
     */
    @Override
    public final void setLiked(Comment comment) {
        // Forwards to model.replaceTopComment, without touching the view.
        this.model.replaceTopComment(comment);
    }

    /**
     * 更新评论内容。
     */
    @Override
    public final void updateComment(Comment comment) {
        // Null-guarded, so this call is ignored before a model is attached.
        if (this.model != null) {
            this.model.updateComment(comment);
        }
    }

    /**
     * 查询当前是否允许加载更多。
     */
    @Override
    public final boolean isAttached() {
        // Reports the view's canLoadMore value.
        return this.view.canLoadMore();
    }

    /**
     * 加载下一页。
     */
    @Override
    public final void reset() {
        // Asks the model to load its next page.
        this.model.loadMore();
    }

    /**
     * 绑定数据模型并注册回调。
     */
    @Override
    public final void attachModel(CommentPopupViewDataManager commentPopupViewDataManager) {
        // Replaces the model used by every later call and registers this object as its listener.
        this.model = commentPopupViewDataManager;
        commentPopupViewDataManager.setListener(this);
    }

    /**
     * 设置评论列表。
     */
    @Override
    public final void setComments(List smallCommentDetail) {
        // Stores the list in the model and hands the same list instance to the view.
        this.model.setComments(smallCommentDetail);
        this.view.onCommentsLoaded(smallCommentDetail);
    }

    /**
     * 当页码变化时触发的空页面状态更新。
     */
    @Override
    public final void onPageNumChanged(int pageNum) {
        this.view.showEmptyState(pageNum);
    }

    /**
     * 视图刷新回调。
     */
    @Override
    public final void onRefreshed() {
        this.view.onViewReady();
    }

    /**
     * 新增一条评论。
     */
    @Override
    public final void addComment(Comment comment) {
        // Forwards to model.addTopComment, without a count update.
        this.model.addTopComment(comment);
    }

    /**
     * 移除评论并刷新评论总数。
     */
    @Override
    public final void selectItem(int popupType) {
        // Passes popupType to model.removeComment, then refreshes the count from the item when one
        // exists.
        this.model.removeComment(popupType);
        if (this.model.getItem() != null) {
            this.view.updateCommentCount(this.model.getItem().commentCount);
        }
    }

    /**
     * 评论更新后的回调。
     * 触发回复处理逻辑。
     */
    @Override
    public final void onCommentUpdated(Comment comment, int index) {
        if (this.view != null) {
            this.view.onReplyTo(comment, index);
        }
    }

    /**
     * 评论加载结果回调。
     * 根据加载类型执行全量或增量更新。
     *
     * @param loadType 加载类型（0：全量，1：增量）。
     */
    @Override
    public final void onCommentsLoaded(List comments, int loadType) {
        // A loadType of 0 replaces the view's list and 1 appends to it. Any other value is
        // ignored.
        if (loadType == 0) {
            this.view.onCommentsLoaded(comments);
        } else if (loadType == 1) {
            this.view.onNewCommentsAdded(comments);
        }
    }

    /**
     * 评论总数变更回调。
     */
    @Override
    public final void onPcursorChanged(long cursor) {
        // Forwards the cursor value to the view's count callback.
        this.view.onCommentCountChanged(cursor);
    }

    /**
     * 加载失败处理。
     */
    @Override
    public final void onLoadFailed(int errorCode) {
        // Error code 0 hides the keyboard and 1 hides the loading indicator. Any other code has no
        // effect.
        if (errorCode == 0) {
            this.view.hideKeyboard();
        } else if (errorCode == 1) {
            this.view.hideLoading();
        }
    }

    /**
     * 加载状态变更。
     */
    @Override
    public final void onLoadStateChanged(int reason, boolean isLoading) {
        // Reason 0 is the refresh indicator. When the item has forbidComment equal to 1,
        // showLoading is called and isLoading is ignored, and a missing item counts as not
        // forbidden. Reason 1 toggles load-more. Other reasons are ignored.
        if (reason == 0) {
            if (this.model.getItem() == null || this.model.getItem().forbidComment != 1) {
                this.view.setRefreshing(isLoading);
            } else {
                this.view.showLoading();
            }
        } else if (reason == 1) {
            this.view.setLoadMoreEnabled(isLoading);
        }
    }

    /**
     * 绑定弹层基础数据项。
     */
    @Override
    public final void bindItem(CommentPopupViewItem item, String source) {
        // Hands the item and its source to the model.
        this.model.setItem(item, source);
    }

    /**
     * 错误码处理。
     */
    @Override
    public final void onCountChanged(int errorCode) {
        // Forwards the model's code to view.onErrorCode.
        this.view.onErrorCode(errorCode);
    }

    /**
     * 追加评论。
     */
    @Override
    public final void appendComments(List smallCommentDetail) {
        if (this.model != null) {
            // Null-guarded. The comments go to the model's pending list, and the view is not
            // notified here.
            this.model.addPendingComments(smallCommentDetail);
        }
    }

    /**
     * 加载到更多评论分页动作。
     */
    @Override
    public final void onHasMoreChanged(boolean isFinished) {
        // The model's flag is passed straight to view.setInputEnabled.
        this.view.setInputEnabled(isFinished);
    }

    /**
     * 配置刷新行为。
     * @param isNeeded true 则 refreshData 只回调 onRefreshed。
     */
    @Override
    public final void setNeedsRefresh(boolean isNeeded) {
        // The flag stays set until this is called again, and it affects every later refreshData
        // call.
        this.needsRefresh = isNeeded;
    }

    /**
     * 评论头像框变更通知。
     */
    @Override
    public final void onAvatarFrameChanged(String skin) {
        // Forwards the skin string to view.onTextInput.
        this.view.onTextInput(skin);
    }

    /**
     * 评论插入逻辑。
     */
    @Override
    public final void onCommentInserted(List smallCommentDetail, Comment comment) {
        // Forwards the list and comment to view.onRepliesLoaded unchanged.
        this.view.onRepliesLoaded(smallCommentDetail, comment);
    }
}
