/*
 * Keeps the comment list for one popup subject and feeds it to a view through ViewCallback.
 * setItem must come first: it stores the item, takes the item's own comments as pendingComments
 * and builds the query input. startLoading then either shows those pending comments or asks
 * pageLoader for the first page, and loadMore asks hotPageLoader for each later page. Both loaders
 * drop comments whose showStatus is not 0, take hasMore, pageNum and pcursor from the response and
 * report lists, counts and states to the callback. loadState tracks the first page and
 * hotLoadState the later pages, both using the STATE_ values below.
 */
package com.quadedor.vv.comment.popupview.model;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.CommonModel;
import com.quadedor.vv.baselibrary.model.LoadingCallback;
import com.quadedor.vv.baselibrary.model.ModelAdapter;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.comment.manager.CommentViewManager;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.CommentQueryRepository;
import com.quadedor.vv.comment.model.FilterComment;
import com.quadedor.vv.comment.network.input.CommentQueryInput;
import com.quadedor.vv.comment.network.output.CommentQueryOutput;
import com.quadedor.vv.comment.popupview.controller.CommentPopupCache;
import com.quadedor.vv.netlibrary.NetException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 评论数据管理类
 *
 */
public final class CommentPopupViewDataManager implements CommentPopupDataSource {

    /**
     * May be null; calls to it are guarded by null checks, so loading and local edits still run
     * with no view attached.
     */
    ViewCallback viewCallback;
    /**
     * 是否有下一页
     */
    boolean hasMore;
    /**
     * Set only by setItem; its commentId keys the flags in CommentViewManager and the popup cache,
     * and its commentCount is adjusted by local adds, removes and responses.
     */
    CommentPopupViewItem currentItem;
    /**
     * Seeded by the constructor, used by setItem's regular query, and overwritten by each response
     * that has visible comments.
     */
    int pageNum;
    /**
     * addComment and startLoading also set STATE_SUCCESS, so a list shown from local data counts
     * as loaded.
     */
    int loadState = STATE_NONE;//0：未加载,1：无评论,3：加载成功,2：加载失败
    /**
     * State of loadMore requests; once it is STATE_EMPTY, loadMore stops requesting until reset
     * puts it back to STATE_NONE.
     */
    int hotLoadState = STATE_NONE;
    /**
     * Holds the same list object as the item's comments field (see setItem), so adds and removes
     * here also change that list.
     */
    private List pendingComments;
    List comments = new ArrayList<Comment>();//评论列表
    private CommentQueryInput queryInput;//获取评论入参接口
    /**
     * Becomes true the first time startLoading takes the load-state path; while false and
     * pendingComments is non-empty, startLoading merges the pending comments into comments.
     */
    private boolean loadingDone = false;
    /**
     * Records whether addTopComment inserted at index 0, so startLoading puts pending comments
     * after that entry.
     */
    private boolean addedAtTop = false;
    private String commentVersion = "commentV1";
    private String sourceTag;
    long pcursor;

    /**
     * These three values only seed the first query built in setItem; responses replace them.
     */
    public CommentPopupViewDataManager(int pageNum, boolean hasMore, long pcursor) {
        this.pageNum = pageNum;
        this.hasMore = hasMore;
        this.pcursor = pcursor;
    }

    @Override
    public void setComments(List comments) {
        // Replaces the list reference, so later adds and clears act on the caller's list.
        this.comments = comments;
    }

    @Override
    public void setItem(CommentPopupViewItem popupItem, String from) {

        // A null item is ignored and leaves the current item, query and lists untouched.
        if (popupItem == null) {
            return;
        }

        // An item with the same commentId as the current one keeps the existing query and states;
        // TextUtils.equals also treats two null ids as equal.
        if (currentItem != null && TextUtils.equals(currentItem.commentId, popupItem.commentId)) {
            return;
        }
        currentItem = popupItem;

        sourceTag = from;

        // The item's comments must be non-null, because the next check calls size() on it.
        pendingComments = popupItem.comments;

        boolean isQueryCommentsReply = (popupItem.bizType == 34 || popupItem.bizType == 35
                || popupItem.bizType == 611 || popupItem.bizType == 623 || popupItem.bizType == 622);
        // With no preloaded comments and one of these bizType values, a reply query is built
        // starting at cursor 0 with cursorKey as page id, and the method returns before page
        // number, comment count and forbidComment are set.
        if (pendingComments.size() <= 0 && isQueryCommentsReply) {
            String pageId = popupItem.cursorKey;
            if (popupItem.queryMode == 1) {
                // Mode 1 passes null in the id slot.
                queryInput = new CommentQueryInput(popupItem.vid, popupItem.userId, popupItem.pageKey, popupItem.commentId, popupItem.type,
                        0L, popupItem.sourceType, popupItem.cursorKey, null,
                        pageId, from, popupItem.hasLiveExtra());
            } else if (popupItem.queryMode == 2 || popupItem.queryMode == 3) {
                // Modes 2 and 3 pass firstId in the id slot.
                queryInput = new CommentQueryInput(popupItem.vid, popupItem.userId, popupItem.pageKey, popupItem.commentId, popupItem.type,
                        0L, popupItem.sourceType, popupItem.cursorKey, popupItem.firstId,
                        pageId, sourceTag, popupItem.hasLiveExtra());
            } else if (popupItem.queryMode == 4) {
                //有两个层级
                String commendID = popupItem.firstId + "," + popupItem.secondId;
                // Both ids are joined with a comma, e.g. firstId "a" and secondId "b" give "a,b";
                // a null id becomes the text "null" through string concatenation.
                queryInput = new CommentQueryInput(popupItem.vid, popupItem.userId, popupItem.pageKey, popupItem.commentId, popupItem.type,
                        0L, popupItem.sourceType, popupItem.cursorKey, commendID,
                        pageId, sourceTag, popupItem.hasLiveExtra());
            } else {
                // Any other mode uses the shorter constructor with no id slot.
                queryInput = new CommentQueryInput(popupItem.vid, popupItem.userId, popupItem.pageKey, popupItem.commentId, popupItem.type,
                        0L, popupItem.sourceType, popupItem.cursorKey, pageId,
                        sourceTag, popupItem.hasLiveExtra());
            }
            // The reply query still gets the same version and count source as the regular one.
            queryInput.mCommentVersion = commentVersion;
            queryInput.commentCountFrom = "1";
            return;
        }

        // The regular query starts from the stored pcursor rather than 0.
        queryInput = new CommentQueryInput(popupItem.vid, popupItem.userId, popupItem.pageKey, popupItem.commentId, popupItem.type,
                pcursor, popupItem.sourceType, sourceTag, popupItem.hasLiveExtra());

        queryInput.mPageNumber = pageNum;
        queryInput.mCommentVersion = commentVersion;
        queryInput.commentCountFrom = "1";
        // Only countSource 4 copies the item's known comment count into the request.
        if (popupItem.countSource == 4) {
            queryInput.commentCount = popupItem.commentCount;
        }
        queryInput.forbidComment = popupItem.forbidComment;
    }

    /**
     * A null comment is ignored. The comment is prepended to pendingComments; in comments it goes
     * to index 0, or to index 1 when isShowVideoTitle is set and the list is non-empty, e.g. [A,
     * B] becomes [A, C, B]. Replies with status 1 are then dropped from both lists. With no
     * current item the method returns before the count, view and loadState change; otherwise the
     * count rises by one and the view gets the whole list.
     */
    @Override
    public void addComment(Comment comment) {
        if (comment == null) {
            return;
        }
        pendingComments.add(0, comment);
        if (comment.isShowVideoTitle && comments.size() > 0) {
            comments.add(1, comment);
        } else {
            comments.add(0, comment);
        }

        //清除删除的回复
        removeDeletedReplies(pendingComments);
        // Each call walks both whole lists, so replies marked deleted since the last call are
        // cleared too.
        removeDeletedReplies(comments);
        if (currentItem == null) {
            return;
        }
        currentItem.commentCount++;
        updateCommentCount(currentItem.commentCount);

        if (viewCallback != null) {
            viewCallback.onCommentInserted(comments, comment);
        }
        loadState = STATE_SUCCESS;
    }

    /**
     * Matches by hashCode in pendingComments only, and the position passed to the view is the
     * index there. sendStatus 0 replaces the stored entry with the incoming object; 1 or 2 copies
     * only the status onto the stored object; any other status changes nothing. A stored entry
     * with a null hashCode never matches.
     */
    @Override
    public void updateComment(Comment comment) {
        if (Utils.isEmpty(pendingComments)) {
            return;
        }

        int commentIndex = -1;
        for (int i = 0; i < pendingComments.size(); ++i) {
            Comment pendingComment = (Comment) pendingComments.get(i);
            if (pendingComment.hashCode != null && pendingComment.hashCode.equals(comment.hashCode)) {
                commentIndex = i;
                break;
            }
        }
        VideoLog.debug("CommentPopupViewDataManager", "update commentIndex: " + commentIndex);

        if (commentIndex == -1) {
            return;
        }
        Comment commentSent = (Comment) pendingComments.get(commentIndex);
        if (comment.sendStatus == 0) {
            pendingComments.set(commentIndex, comment);
            if (viewCallback != null) {
                viewCallback.onCommentUpdated(comment, commentIndex);
            }
        } else if (comment.sendStatus == 2 || comment.sendStatus == 1) {
            commentSent.sendStatus = comment.sendStatus;
            pendingComments.set(commentIndex, commentSent);
            if (viewCallback != null) {
                viewCallback.onCommentUpdated(commentSent, commentIndex);
            }
        }
    }

    @Override
    public int getLoadState() {
        return loadState;
    }


    /**
     * Inserts only when the list is empty or its first entry is not commentType 1; addedAtTop
     * records which happened so startLoading can offset the pending comments.
     */
    @Override
    public void addTopComment(Comment comment) {
        if (comments.size() == 0 || ((Comment) comments.get(0)).commentType != 1) {
            comments.add(0, comment);
            addedAtTop = true;
        } else {
            addedAtTop = false;
        }
    }

    @Override
    public CommentPopupViewItem getItem() {
        return currentItem;
    }

    /**
     * The count drops by one even when position is past the end of pendingComments; comments and
     * the view are not touched here.
     */
    @Override
    public void removeComment(int position) {
        currentItem.commentCount--;
        if (position < pendingComments.size()) {
            pendingComments.remove(position);
        }
    }

    @Override
    public void setListener(ViewCallback callback) {
        viewCallback = callback;
    }

    /**
     * When later pages already came back empty or the server said there are no more, the view gets
     * the style 1 state instead of a request.
     */
    @Override
    public void loadMore() {
        if (hotLoadState == STATE_EMPTY || !hasMore) {
            if (viewCallback != null) {
                viewCallback.onLoadStateChanged(1, isCached());
            }
            return;
        }
        hotPageLoader.load(queryInput, 1);
    }

    /**
     * The cached flag is cleared and comments emptied before the first page is requested again;
     * resetting hotLoadState lets loadMore request again after an earlier empty page.
     */
    @Override
    public void reset() {
        markCommentsPending();
        comments.clear();
        pageLoader.load(queryInput, -1);
        loadState = STATE_NONE;
        hotLoadState = STATE_NONE;
    }

    /**
     * The list is created even when commentList is empty. The new comments are prepended in their
     * order, e.g. pending [C] plus [A, B] gives [A, B, C] and raises the count by 2; currentItem
     * must be set for non-empty input.
     */
    @Override
    public void addPendingComments(List commentList) {
        if (pendingComments == null) {
            pendingComments = new ArrayList<Comment>();
        }
        if (Utils.isEmpty(commentList)) {
            return;
        }
        pendingComments.addAll(0, commentList);
        currentItem.commentCount += commentList.size();
    }

    /**
     * 移除已删除的回复
     *
     * @param comments 评论列表
     */
    private static void removeDeletedReplies(List comments) {
        for (Comment comment : (List<Comment>) comments) {
            if (comment.repliedCount >= 1) {
                Iterator<Comment> iterator = comment.mInnerComments.iterator();
                int count = 0;
                while (iterator.hasNext()) {
                    Comment innerComment = iterator.next();
                    if (innerComment.status == 1) {
                        iterator.remove();
                        count++;
                    }
                }
                comment.repliedCount -= count;
            }
        }
    }

    /**
     * 移除被举报的评论及其被举报的回复，并从评论数中扣除
     */
    private static FilterComment filterReportedComments(List commentList, int commentCount) {
        FilterComment filterComment = new FilterComment();
        List<Comment> result = new ArrayList<Comment>();
        if (Utils.isEmpty(commentList)) {
            filterComment.commentList = commentList;
            filterComment.commentCount = 0;
            return filterComment;
        }
        for (int i = 0; i < commentList.size(); i++) {
            Comment comment = (Comment) commentList.get(i);
            if (comment.beReported) {
                commentCount--;
                commentCount -= (int) comment.repliedCount;
            } else {
                FilterComment replies = filterReportedReplies(comment.replyList);
                comment.replyList = replies.commentList;
                commentCount -= replies.commentCount;
                result.add(comment);
            }
        }
        filterComment.commentList = result;
        filterComment.commentCount = commentCount;
        return filterComment;
    }

    /**
     * Removes reported replies from the given list in place, so the comment's replyList itself
     * shrinks; the returned count is how many were removed, 0 for empty or null input.
     */
    private static FilterComment filterReportedReplies(List<Comment> comments) {
        FilterComment filterComment = new FilterComment();
        if (Utils.isEmpty(comments)) {
            filterComment.commentList = comments;
            filterComment.commentCount = 0;
        } else {
            int filter = 0;
            Iterator<Comment> iterator = comments.iterator();
            while (iterator.hasNext()) {
                Comment comment = iterator.next();
                if (comment.beReported) {
                    iterator.remove();
                    filter++;
                }
            }
            filterComment.commentList = comments;
            filterComment.commentCount = filter;
        }
        return filterComment;
    }

    /**
     * 清除当前评论主体的标志
     */
    private void markCommentsPending() {
        String hashCode = currentItem == null ? null : currentItem.commentId;
        CommentViewManager.getInstance().putFlag(hashCode, false);
    }

    /**
     * Unlike addTopComment, this only acts when the first entry already is commentType 1;
     * otherwise nothing changes.
     */
    @Override
    public void replaceTopComment(Comment comment) {
        if (!Utils.isEmpty(comments) && ((Comment) comments.get(0)).commentType == 1) {
            comments.set(0, comment);
        }
    }


    /**
     * 更新界面评论数量
     *
     * @param count 评论数
     */
    void updateCommentCount(int count) {
        if (viewCallback == null) {
            return;
        }
        viewCallback.onCountChanged(count);
        currentItem.commentCount = count;
    }

    /**
     * Reads the flag that the loaders set when a response holds comments with showStatus not 0.
     */
    boolean isCached() {
        String hashCode = currentItem == null ? null : currentItem.commentId;
        return CommentViewManager.getInstance().isFlagSet(hashCode);
    }

    /**
     * 优先展示已有评论，否则按当前加载状态回调View或发起请求
     */
    public void startLoading() {
        if (pendingComments.size() > 0 && !loadingDone) {
            int offset = addedAtTop ? 1 : 0;
            comments.addAll(offset, pendingComments);
            if (viewCallback != null) {
                viewCallback.onCommentsLoaded(comments, 0);
            }
            loadState = STATE_SUCCESS;
        } else {
            loadingDone = true;
            switch (loadState) {
                case STATE_SUCCESS:
                    if (viewCallback != null) {
                        viewCallback.onCommentsLoaded(comments, 0);
                    }
                    break;
                case STATE_FAILED:
                    if (viewCallback != null) {
                        viewCallback.onLoadFailed(0);
                    }
                    break;
                case STATE_EMPTY:
                    if (viewCallback != null) {
                        viewCallback.onLoadStateChanged(0, isCached());
                    }
                    break;
                default:
                    markCommentsPending();
                    pageLoader.load(queryInput, -1);
                    break;
            }
        }
    }

    /**
     * Loads the first page; the loading flag is ignored and the callback always reports itself
     * active.
     */
    private CommonModel pageLoader = new CommonModel(new LoadingCallback() {
        @Override
        public void setLoading(boolean loading) {

        }

        @Override
        public boolean isActive() {
            return true;
        }

        /**
         * 首次加载评论
         */
        @Override
        public void onSuccess(Object result, int errorCode) {
            // Comments with showStatus not 0 are not shown but set the cached flag for the current
            // item; blockedComment collects those with showStatus 0, the only ones passed on.
            CommentQueryOutput rst = (CommentQueryOutput) result;
            List<Comment> tempComment = rst.comments;
            CommentViewManager.getInstance();
            List<Comment> blockedComment = new ArrayList<Comment>();
            if (tempComment != null) {
                for (Comment comment : tempComment) {
                    if (comment.showStatus != 0) {
                        String commentId = currentItem == null ? null : currentItem.commentId;
                        CommentViewManager.getInstance().putFlag(commentId, true);
                        continue;
                    }
                    blockedComment.add(comment);
                }
            }
            int totalCommentCount = rst.totalCommentCount;

            // With nothing to show, the view gets style 1 if a list was already shown and style 0
            // otherwise; a server count other than -1 is applied, and both states become
            // STATE_EMPTY so loadMore stops requesting.
            if (Utils.isEmpty(blockedComment)) {
                if (viewCallback != null) {
                    if (loadState == STATE_SUCCESS) {
                        viewCallback.onLoadStateChanged(1, isCached());
                    } else {
                        viewCallback.onLoadStateChanged(0, isCached());
                    }
                }
                if (totalCommentCount != -1) {
                    updateCommentCount(totalCommentCount);
                }

                if (viewCallback != null) {
                    viewCallback.onRefreshed();
                }
                loadState = STATE_EMPTY;
                hotLoadState = STATE_EMPTY;
                return;
            }

            // Paging values are taken before the reported filter, so the next page follows this
            // one even if filtering leaves nothing.
            hasMore = rst.hasMore;
            pageNum = rst.pageNum;
            pcursor = rst.pcursor;

            FilterComment filterComment = filterReportedComments(blockedComment, totalCommentCount);
            List<Comment> filterResult = filterComment.commentList;
            int filterComentCount = filterComment.commentCount;

            //过滤后没有评论则直接返回
            if (Utils.isEmpty(filterResult)) {
                // Only an attached view hears of this case, and loadState is left as it was.
                if (viewCallback != null && viewCallback.isAttached()) {
                    viewCallback.onLoadStateChanged(0, isCached());
                    updateCommentCount(0);
                }
                return;
            }

            // Appended before the view check, so a detached view still gets the full list cached
            // below.
            comments.addAll(filterResult);

            if (viewCallback != null && viewCallback.isAttached()) {
                // When a list was already shown only this page is appended (style 1); otherwise
                // the whole list is shown (style 0).
                if (loadState == STATE_SUCCESS) {
                    viewCallback.onCommentsLoaded(filterResult, 1);
                } else {
                    viewCallback.onCommentsLoaded(comments, 0);
                }
                viewCallback.onHasMoreChanged(hasMore);
                viewCallback.onPageNumChanged(pageNum);
                viewCallback.onPcursorChanged(pcursor);

                // A count of -1 is left out; e.g. a server count of 20 with 2 reported comments
                // shows 18.
                if (filterComentCount != -1) {
                    updateCommentCount(filterComentCount);

                }
                //刷新头像框链接
                String avatarFrame = rst.avatarFrame;
                updateAvatarFrame(avatarFrame);
                loadState = STATE_SUCCESS;
            } else {//View不可用时缓存评论
                // For a detached view the count goes straight onto the item and the list is cached
                // under its commentId, with no callback.
                if (currentItem != null) {
                    currentItem.commentCount = filterComentCount;
                    CommentPopupCache.getInstance().putCachedList(currentItem.commentId, comments);
                    loadState = STATE_SUCCESS;
                }
            }
        }

        @Override
        public void onFailure(int errorCode, NetException ne) {
            if (viewCallback != null) {
                if (loadState == STATE_SUCCESS) {
                    viewCallback.onLoadFailed(1);
                } else {
                    viewCallback.onLoadFailed(0);
                }
            }
            loadState = STATE_FAILED;
        }
    }, ModelAdapter.of(new CommentQueryRepository()));

    /**
     * Loads later pages; the loading flag is ignored and the callback always reports itself
     * active.
     */
    private CommonModel hotPageLoader = new CommonModel(new LoadingCallback() {
        @Override
        public void setLoading(boolean loading) {

        }

        @Override
        public boolean isActive() {
            return true;
        }

        /**
         * 加载更多评论
         */
        @Override
        public void onSuccess(Object result, int errorCode) {
            // The page is sent to the view as an append (style 1) but is not added to comments,
            // and reported comments are not filtered here.
            CommentQueryOutput rst = (CommentQueryOutput) result;
            List<Comment> tempComment = rst.comments;
            CommentViewManager.getInstance();
            List<Comment> blockedComment = new ArrayList<Comment>();
            if (tempComment != null) {
                for (Comment comment : tempComment) {
                    if (comment.showStatus != 0) {
                        String commentId = currentItem == null ? null : currentItem.commentId;
                        CommentViewManager.getInstance().putFlag(commentId, true);
                        continue;
                    }
                    blockedComment.add(comment);
                }
            }
            int totalCommentCount = rst.totalCommentCount;

            // No visible comments sets hotLoadState to STATE_EMPTY, which makes loadMore stop
            // requesting.
            if (Utils.isEmpty(blockedComment)) {
                if (viewCallback != null) {
                    viewCallback.onLoadStateChanged(1, isCached());
                }
                hotLoadState = STATE_EMPTY;
                return;
            }
            hasMore = rst.hasMore;
            pageNum = rst.pageNum;
            pcursor = rst.pcursor;

            if (viewCallback != null) {
                viewCallback.onCommentsLoaded(blockedComment, 1);
                viewCallback.onHasMoreChanged(hasMore);
                viewCallback.onPageNumChanged(pageNum);
                viewCallback.onPcursorChanged(pcursor);
            }

            if (totalCommentCount != -1) {
                updateCommentCount(totalCommentCount);
            }
            hotLoadState = STATE_SUCCESS;
        }

        @Override
        public void onFailure(int errorCode, NetException ne) {
            if (viewCallback != null) {
                viewCallback.onLoadFailed(1);
            }
            hotLoadState = STATE_FAILED;
        }
    }, ModelAdapter.of(new CommentQueryRepository()));

    /**
     * These values match the numbers listed for getLoadState.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_EMPTY = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_SUCCESS = 3;

    /**
     * The response's avatarFrame is passed on as it came, null included.
     */
    private void updateAvatarFrame(String avatarFrame) {
        if (viewCallback != null) {
            viewCallback.onAvatarFrameChanged(avatarFrame);
        }
    }

    /**
     * 回调View，来解耦View
     */
    public interface ViewCallback {

        /**
         * View是否仍可接收数据
         *
         * @return 是否可接收
         */
        boolean isAttached();

        /**
         * 回调View，更新是否有更多的标志
         *
         * @param hasMore 是否有更多
         */
        void onHasMoreChanged(boolean hasMore);

        /**
         * 回调View，更新评论界面的评论数量
         *
         * @param count 评论数量
         */
        void onCountChanged(int count);

        /**
         * Receives the cursor from each response with visible comments, right after
         * onPageNumChanged.
         */
        void onPcursorChanged(long pcursor);

        /**
         * 回调View，通知评论下次上拉后的页码
         *
         * @param pageNum 页码
         */
        void onPageNumChanged(int pageNum);

        /**
         * 回调View，首次加载没有评论
         */
        void onRefreshed();

        /**
         * 回调View，加载评论成功
         *
         * @param comments 评论列表
         * @param style    0:整体展示评论列表 1:追加新加载的评论
         */
        void onCommentsLoaded(List comments, int style);

        /**
         * 回调View，加载评论失败
         *
         * @param style 0：首屏加载失败 1：追加加载失败
         */
        void onLoadFailed(int style);

        /**
         * 回调View，通知加载提示的状态
         *
         * @param style 0:首屏加载 1:追加加载
         */
        void onLoadStateChanged(int style, boolean cache);

        /**
         * 回调View，添加新评论到评论列表
         *
         * @param comments 评论列表
         * @param comment  评论
         */
        void onCommentInserted(List comments, Comment comment);

        /**
         * 回调View，更新评论
         *
         * @param comment 评论
         */
        void onCommentUpdated(Comment comment, int pos);

        /**
         * 回调View，通知加载头像框链接的变化
         *
         * @param avatarFrame 头像框链接
         */
        void onAvatarFrameChanged(String avatarFrame);
    }
}
