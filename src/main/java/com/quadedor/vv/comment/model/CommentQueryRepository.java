/*
 * Loads one page of top-level comments and writes the paging state back into the caller's
 * CommentQueryInput, so the next call fetches the following page. The request is built from
 * input.clone(), while the callbacks update the original: cursor, page number, hasMore, the
 * hot-comment ids and the hot-comments flag. It opts into early success, so both onSuccessEarliest
 * and onSuccess may be called. A per-request delivered flag lets only the first of them process
 * and deliver. onPreSuccessInBackground replaces the comment list with a filtered one, and a
 * successful page marks the sticky comment or reply through markStickyComment.
 */
package com.quadedor.vv.comment.model;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.comment.network.CommentUrls;
import com.quadedor.vv.comment.network.input.CommentQueryInput;
import com.quadedor.vv.comment.network.output.CommentQueryOutput;
import com.quadedor.vv.comment.util.CommentUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

import java.util.ArrayList;
import java.util.List;

public final class CommentQueryRepository extends BaseModel {

    @Override
    public void loadWithCallback(final ObjectCallback callback, Object object) {
        // Stays the caller's object; the callbacks below mutate it, so later loads continue from
        // the new cursor and page number.
        final CommentQueryInput input = (CommentQueryInput) object;
        EasyNet.startRequest(
                CommentUrls.commentListUrl,
                (CommentQueryInput) input.clone(),
                new INetCallback<CommentQueryOutput>() {
                    // Belongs to this request's callback object only. It is set by whichever
                    // success method runs first, including when it reports null data, so the other
                    // one does nothing.
                    private boolean delivered = false;

                    @Override
                    public void onSuccess(NetResponse<CommentQueryOutput> response) {
                        if (!delivered) {
                            CommentQueryOutput data = response.getData();
                            // Null data is reported as NetException(10000). Marking delivered here
                            // keeps the other success path silent.
                            if (data == null) {
                                callback.onFailure(new NetException(10000));
                                delivered = true;
                                return;
                            }

                            List<Comment> comments = data.comments;
                            // With a null list, paging state and pageNum are left untouched, but
                            // the data is still passed to onSuccess below.
                            if (comments != null) {
                                String hotComments;
                                // The hot ids are gathered only on the first page (mPageNumber 0)
                                // and then carried forward on later pages. Example: if hot
                                // comments have ids a and c, the string is "a,c"; if none is hot,
                                // it is "".
                                if (input.mPageNumber == 0) {
                                    List<Comment> hotTops = new ArrayList<Comment>();
                                    Comment hotComment;
                                    for (int idx = 0; idx < comments.size(); ++idx) {
                                        hotComment = comments.get(idx);
                                        if (hotComment.hot) {
                                            hotTops.add(hotComment);
                                        }
                                    }
                                    StringBuffer sb = new StringBuffer();
                                    for (int idx = 0; idx < hotTops.size(); ++idx) {
                                        hotComment = hotTops.get(idx);
                                        // The last id gets no trailing comma.
                                        if (idx == hotTops.size() - 1) {
                                            sb.append(hotComment.commentId);
                                        } else {
                                            sb.append(hotComment.commentId).append(",");
                                        }
                                    }
                                    hotComments = sb.toString();
                                } else {
                                    hotComments = input.mHotCommentIds;
                                }

                                // Paging state is advanced whenever the page has a comment list,
                                // even one left empty by filtering, so the next load moves on.
                                input.mPcursor = response.getData().pcursor;
                                // Example: the first page moves mPageNumber from 0 to 1, and the
                                // output's pageNum is set to that new value, 1.
                                input.mPageNumber++;
                                input.mHasMore = data.hasMore;
                                input.mNeedHotComments = false;
                                input.mHotCommentIds = hotComments;

                                // Runs before the output reaches the callback, so the callback
                                // sees the showGradientBg flags already set.
                                markStickyComment(input, comments);
                                ((CommentQueryOutput) response.getData()).pageNum = input.mPageNumber;
                            }
                            callback.onSuccess(response.getData());
                        }
                        delivered = true;
                    }

                    @Override
                    public void onSuccessEarliest(NetResponse<CommentQueryOutput> response) {
                        // Does the same processing as onSuccess. Whichever of the two runs first
                        // updates input and delivers, so paging advances once per request.
                        if (!delivered) {
                            CommentQueryOutput data = response.getData();
                            if (data == null) {
                                callback.onFailure(new NetException(10000));
                                delivered = true;
                                return;
                            }

                            List<Comment> comments = data.comments;
                            if (comments != null) {
                                String hotComments;
                                if (input.mPageNumber == 0) {
                                    List<Comment> hotTops = new ArrayList<Comment>();
                                    Comment hotComment;
                                    for (int idx = 0; idx < comments.size(); ++idx) {
                                        hotComment = comments.get(idx);
                                        if (hotComment.hot) {
                                            hotTops.add(hotComment);
                                        }
                                    }
                                    StringBuffer sb = new StringBuffer();
                                    for (int idx = 0; idx < hotTops.size(); ++idx) {
                                        hotComment = hotTops.get(idx);
                                        if (idx == hotTops.size() - 1) {
                                            sb.append(hotComment.commentId);
                                        } else {
                                            sb.append(hotComment.commentId).append(",");
                                        }
                                    }
                                    hotComments = sb.toString();
                                } else {
                                    hotComments = input.mHotCommentIds;
                                }

                                input.mPcursor = response.getData().pcursor;
                                input.mPageNumber++;
                                input.mHasMore = data.hasMore;
                                input.mNeedHotComments = false;
                                input.mHotCommentIds = hotComments;

                                markStickyComment(input, comments);
                                ((CommentQueryOutput) response.getData()).pageNum = input.mPageNumber;
                            }
                            callback.onSuccess(response.getData());
                        }
                        delivered = true;
                    }

                    @Override
                    public void onFailure(NetException cause) {
                        // Does not check delivered, so a failure is forwarded even after a success
                        // was delivered.
                        callback.onFailure(cause);
                    }

                    @Override
                    public boolean supportEarliestSucceed() {
                        // Enables the onSuccessEarliest path above.
                        return true;
                    }

                    @Override
                    public void onPreSuccessInBackground(NetResponse<CommentQueryOutput> response) {
                        if (response.getData() == null) {
                            // The null check in the success methods reports this failure.
                            return;
                        }

                        // Filters using the video id and input.filterComments, and writes the
                        // result back into the response's data.
                        List<Comment> filtered = response.getData().comments;
                        filtered = CommentUtils.filterReplies(filtered,
                                input.mVideoId, input.filterComments);

                        response.getData().comments = filtered;
                    }
                });
    }

    // 只标记第一条匹配的置顶评论；若其回复中有置顶回复，则改为标记该回复
    static void markStickyComment(CommentQueryInput queryInput, List<Comment> comments) {
        // TextUtils.equals treats two nulls as equal, so with mStickyCommentId unset, a comment
        // whose getCommentId() returns null would still match.
        for (Comment comment : comments) {
            if (!TextUtils.equals(comment.getCommentId(), queryInput.mStickyCommentId)) {
                continue;
            }
            comment.showGradientBg = true;

            List<Comment> replies = comment.replyList;
            if (Utils.isEmpty(replies)) {
                break;
            }
            for (Comment r : replies) {
                // mStickyReplyIds is compared whole against each reply id.
                if (TextUtils.equals(r.getCommentId(), queryInput.mStickyReplyIds)) {
                    r.showGradientBg = true;
                    // The highlight moves from the comment to the reply, so only one item in the
                    // thread carries it.
                    comment.showGradientBg = false;
                    break;
                }
            }
            // Stops after the first matching comment, whether or not a reply matched.
            break;
        }
    }
}
