/*
 * Loads one page of replies under a comment. The new paging state is written back into the
 * caller's CommentQueryInput and into CommentPopupCache, keyed by input.mCommentId.
 * onPreSuccessInBackground filters the reply list and links each reply to input.mSuperComment.
 * onSuccess then advances the cursor and page number and hands the SecondCommentQueryOutput to the
 * callback.
 */
package com.quadedor.vv.comment.model;

import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.comment.network.CommentUrls;
import com.quadedor.vv.comment.network.input.CommentQueryInput;
import com.quadedor.vv.comment.network.output.SecondCommentQueryOutput;
import com.quadedor.vv.comment.popupview.controller.CommentPopupCache;
import com.quadedor.vv.comment.util.CommentUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

import java.util.List;

public final class CommentReplyRepository extends BaseModel {
    @Override
    public void loadWithCallback(final ObjectCallback callback, Object object) {
        final CommentQueryInput input = (CommentQueryInput) object;
        EasyNet.startRequest(
                CommentUrls.replyListUrl,
                (CommentQueryInput) input.clone(),
                new INetCallback<SecondCommentQueryOutput>() {
                    @Override
                    public void onSuccess(NetResponse<SecondCommentQueryOutput> response) {
                        SecondCommentQueryOutput data = response.getData();
                        // Null data is reported as NetException(10000) and nothing is advanced.
                        if (data == null) {
                            callback.onFailure(new NetException(10000));
                            return;
                        }

                        List<Comment> replyList = data.replyList;
                        // A null reply list leaves paging and the cache unchanged, but the data is
                        // still delivered.
                        if (replyList != null) {
                            input.mPcursor = response.getData().pcursor;
                            ++input.mPageNumber;
                            // Stores the incremented page number and the pcursor as the last
                            // update time. Example: after the first page, page number 1 is cached
                            // for this comment id.
                            CommentPopupCache.getInstance().putPageNumber(input.mCommentId, input.mPageNumber);
                            CommentPopupCache.getInstance().putLastUpdateTime(input.mCommentId, response.getData().pcursor);
                            input.mHasMore = data.hasMore;
                        }

                        callback.onSuccess(response.getData());
                    }

                    @Override
                    public void onFailure(NetException cause) {
                        callback.onFailure(cause);
                    }

                    @Override
                    public void onPreSuccessInBackground(NetResponse<SecondCommentQueryOutput> response) {
                        // With null data the failure is reported here and the filtering is
                        // skipped.
                        if (response.getData() == null) {
                            callback.onFailure(new NetException(10000));
                            return;
                        }

                        List<Comment> replyList = response.getData().replyList;

                        List<Comment> filterComments = input.filterComments;

                        replyList = CommentUtils.filterReplies(replyList, input.mVideoId, filterComments);

                        // Replies get a superComment only when one was supplied and the filtered
                        // list is non-empty.
                        if (input.mSuperComment != null && !Utils.isEmpty(replyList)) {
                            for (Comment comment : replyList) {
                                comment.superComment = input.mSuperComment;
                            }
                        }
                        response.getData().replyList = replyList;
                    }
                });
    }
}
