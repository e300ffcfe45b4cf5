/*
 * Deletes a comment or a reply over the network. The endpoint is chosen by the delete type fixed
 * at construction: type 1 goes to deleteCommentUrl and any other value to deleteReplyUrl. Whatever
 * arrives is passed straight to the caller's ObjectCallback.
 */
package com.quadedor.vv.comment.model;

import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.comment.network.CommentUrls;
import com.quadedor.vv.comment.network.input.CommentDeleteInput;
import com.quadedor.vv.comment.network.output.CommentDeleteOutput;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

public final class CommentDeleteRepository extends BaseModel {
    private int deleteType; // 删除类型：1：一级评论；其他：回复

    public CommentDeleteRepository(int deleteType) {
        this.deleteType = deleteType;
    }

    @Override
    public void loadWithCallback(final ObjectCallback callback, Object object) {
        CommentDeleteInput payload = (CommentDeleteInput) object;
        EasyNet.startRequest(
                deleteType == 1 ? CommentUrls.deleteCommentUrl : CommentUrls.deleteReplyUrl,
                (CommentDeleteInput) payload.clone(),
                new INetCallback<CommentDeleteOutput>() {
                    @Override
                    public void onSuccess(NetResponse<CommentDeleteOutput> response) {
                        // The whole NetResponse is handed on, not its data, so callers must unwrap
                        // it themselves.
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFailure(NetException cause) {
                        callback.onFailure(cause);
                    }
                });
    }
}
