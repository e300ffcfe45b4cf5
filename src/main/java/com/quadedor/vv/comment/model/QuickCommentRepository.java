/*
 * Requests the quick-comment list from CommentUrls.quickCommentListUrl and reports either the
 * unwrapped QuickCommentOutput or a NetException to the given ObjectCallback. loadWithCallback
 * only casts its payload and delegates to sendQuickComment, which QuickCommentLoader also calls
 * directly.
 */
package com.quadedor.vv.comment.model;

import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.comment.network.CommentUrls;
import com.quadedor.vv.comment.network.input.QuickCommentInput;
import com.quadedor.vv.comment.network.output.QuickCommentOutput;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

public final class QuickCommentRepository extends BaseModel {
    @Override
    public void loadWithCallback(ObjectCallback callback, Object payload) {
        sendQuickComment(callback, (QuickCommentInput) payload);
    }

    public void sendQuickComment(final ObjectCallback callback, QuickCommentInput input) {
        EasyNet.startRequest(
                CommentUrls.quickCommentListUrl,
                (QuickCommentInput) input.clone(),
                new INetCallback<QuickCommentOutput>() {
                    @Override
                    public void onSuccess(NetResponse<QuickCommentOutput> response) {
                        QuickCommentOutput data = response.getData();
                        // Null data becomes NetException(10000), so onSuccess is never called with
                        // null from this method.
                        if (data == null) {
                            callback.onFailure(new NetException(10000));
                            return;
                        }
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(NetException cause) {
                        callback.onFailure(cause);
                    }
                });
    }

}
