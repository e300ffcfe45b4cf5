/*
 * Sends a new comment or reply through a CommonModel wrapping CommentAddModel and passes the
 * result to an optional CommentAddListener and an optional CommentAddCallback. The public fields
 * videoId, parentComment and sourceType are read when the result arrives, not when addComment is
 * called, so they must still describe the request in flight at that point. Both receivers are
 * notified before any toast decision. Success and failure toasts, other than the status 2 filter
 * hint, and the logout run only when there is no current video, when the current video is videoId,
 * or when sourceType is -6.
 */
package com.quadedor.vv.comment.model;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.CommonModel;
import com.quadedor.vv.baselibrary.model.LoadingCallback;
import com.quadedor.vv.baselibrary.model.ModelAdapter;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.comment.edit.listener.CommentAddListener;
import com.quadedor.vv.comment.edit.model.CommentAddModel;
import com.quadedor.vv.comment.edit.model.CommentAddOutput;
import com.quadedor.vv.comment.network.input.CommentAddInput;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.AlgVideoData;

public final class CommentAddRepository {
    /**
     * 评论请求结果的中转回调
     */
    public interface CommentAddCallback {
        /**
         * Called after editListener.onAddComplete, with a response whose lastLevelComment is
         * already set to parentComment.
         */
        void onCommentAdded(CommentAddOutput response);
        /**
         * Receives a Comment built locally from the failure, with sendStatus 2 and the error data
         * as its hashCode.
         */
        void onCommentAddFailed(Comment item);
    }

    public String videoId;
    public Comment parentComment;
    public CommentAddListener editListener;
    public int sourceType;

    /**
     * May be null; each use is guarded by a null check.
     */
    CommentAddCallback addCallback;

    //评论添加的loader
    private CommonModel loader = new CommonModel(
            new LoadingCallback() {
                @Override
                public boolean isActive() {
                    // Reports active unconditionally; no lifecycle owner is tracked here.
                    return true;
                }

                @Override
                public void setLoading(boolean loading) {
                }

                @Override
                public void onSuccess(Object object, int msgFrom) {
                    CommentAddOutput response = (CommentAddOutput)object;
                    // Set before either receiver runs, so both see the same parent.
                    response.lastLevelComment = parentComment;
                    if (editListener != null) {
                        editListener.onAddComplete(videoId, response);
                    }
                    if (addCallback != null) {
                        addCallback.onCommentAdded(response);
                    }

                    // Status 2 shows the filter hint and then calls onFinish; any other status may
                    // show the success toast. Both receivers above were already notified whatever
                    // the status.
                    if (response.status ==2) {
                        ToastUtils.showToast(ResourceUtils.getString(R.string.vv_comment_filter_hint));
                        if (editListener != null) {
                            editListener.onFinish();
                        }
                    } else {
                        AlgVideoData algVideoData = AlgDataManager.getInstance().currentVideo;
                        // Example: with no current video, the toast shows; with the current itemId
                        // equal to videoId, it shows; with another video current, it shows only
                        // when sourceType is -6.
                        if (algVideoData == null
                                || TextUtils.equals(videoId, algVideoData.itemId)
                                || sourceType == -6) {
                            ToastUtils.showResourceToast(R.string.vv_comment_send_succeed);
                        }
                    }
                }

                @Override
                public void onFailure(int msgFrom, NetException error) {
                    VideoLog.error("CommentAddDataLoader", "comment exception code: " + error.getErrorCode());

                    // The failure is turned into a Comment so listeners can place it like a sent
                    // item.
                    final Comment addCommentItem = new Comment();
                    addCommentItem.hashCode = error.getData();
                    addCommentItem.sendStatus = 2;
                    // The failed item is always attached to a top-level comment. If the parent is
                    // itself a reply, its superComment is used; otherwise the parent is. Example:
                    // replying to reply R under comment C gives superComment C.
                    if (parentComment != null) {
                        if (parentComment.superComment != null) {
                            addCommentItem.superComment = parentComment.superComment;
                        } else {
                            addCommentItem.superComment = parentComment;
                        }
                    }

                    // The listener gets the failed item through onAddSuccess, together with the
                    // error code.
                    if (editListener != null) {
                        editListener.onAddSuccess(videoId, addCommentItem, error.getErrorCode());
                    }
                    if (addCallback != null) {
                        addCallback.onCommentAddFailed(addCommentItem);
                    }

                    // Mirrors the success check inverted. When another video is current and
                    // sourceType is not -6, it returns before any logout or toast, though the
                    // listeners were already notified.
                    AlgVideoData algVideoData = AlgDataManager.getInstance().currentVideo;
                    if (algVideoData != null
                            && !TextUtils.equals(videoId, algVideoData.itemId)
                            && sourceType != -6) {
                        return;
                    }

                    // Error code 10009 logs the account out and shows no toast.
                    if (error.getErrorCode() == 10009) {
                        AccountFacade.logout();
                        return;
                    }

                    // A server message wins; if it is empty, the generic send-failed string is
                    // shown instead.
                    if (!StringUtils2.isEmpty(error.getErrorMsg())) {
                        ToastUtils.showToast(error.getErrorMsg());
                    } else {
                        ToastUtils.showResourceToast(R.string.vv_comment_send_failed);
                    }
                }
            }, ModelAdapter.of(new CommentAddModel())
            );

    /**
     * Either argument may be null; results to a null receiver are skipped.
     */
    public CommentAddRepository(CommentAddCallback addCallback, CommentAddListener listener) {
        this.addCallback = addCallback;
        this.editListener = listener;
    }

    /**
     * Passes msgFrom 1 to the loader. The outcome comes back asynchronously through the
     * LoadingCallback above.
     */
    public void addComment(CommentAddInput payload) {
        loader.load(payload, 1);
    }
}
