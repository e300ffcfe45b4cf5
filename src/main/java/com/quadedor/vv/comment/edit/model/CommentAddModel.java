/*
 * Submits a comment or a reply over the network and turns the server reply into a CommentAddOutput
 * for the caller's ObjectCallback. The input's replyType picks the endpoint. On success the
 * original input's hashcode, replyType and content are copied into the result, so the result can
 * be matched to its request. For reply types 2 and 3, one specific error code is reported as
 * success with a locally built placeholder comment. Any other failure carries the input hashcode
 * as the exception's data.
 */
package com.quadedor.vv.comment.edit.model;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.baselibrary.utils.UserAgentUtils;
import com.quadedor.vv.comment.network.CommentUrls;
import com.quadedor.vv.comment.network.input.CommentAddInput;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

import java.util.UUID;

/**
 * 提交评论
 */
public final class CommentAddModel extends BaseModel {
    @Override
    public final void loadWithCallback(final ObjectCallback callback, Object object) {
        // The object must be a CommentAddInput; anything else throws ClassCastException here.
        final CommentAddInput input = (CommentAddInput) object;
        // This is set before cloning, so the value passed to the request includes the user agent.
        input.ua = UserAgentUtils.getUserAgent();

        // replyType 1 posts to the comment endpoint; every other value, such as 2 or 3, posts to
        // the reply endpoint. The callbacks below read the original input, not the value returned
        // by clone().
        EasyNet.startRequest(input.replyType == 1 ? CommentUrls.addCommentUrl : CommentUrls.addReplyUrl, (CommentAddInput) input.clone(),
                new INetCallback<CommentAddOutput>() {
                    @Override
                    public void onSuccess(NetResponse<CommentAddOutput> response) {
                        CommentAddOutput output = response.getData();
                        if (output == null) {
                            // A success response without data is turned into a failure with error
                            // code 10000.
                            callback.onFailure(new NetException(10000));
                        } else {
                            output.hashcode = input.hashcode;
                            // A blank avatar or nickname from the server falls back to the
                            // signed-in account's value.
                            if (TextUtils.isEmpty(output.avatar)) {
                                output.avatar = AccountFacade.getAccountInfo().getAvatar();
                            }
                            if (TextUtils.isEmpty(output.nickName)) {
                                output.nickName = AccountFacade.getAccountInfo().getNickname();
                            }
                            output.replyType = input.replyType;
                            output.content = input.content;
                            callback.onSuccess(output);
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        if (input.replyType == 2 || input.replyType == 3) {
                            // 回复失败且错误码为11002时，以本地占位评论作为成功结果返回
                            if (e.getErrorCode() == 11002) {
                                CommentAddOutput commentAddOutput = new CommentAddOutput();
                                // The id joins a fixed prefix, the negated current time in
                                // milliseconds, a random UUID and a fixed suffix. At time 5000,
                                // for example, the prefix is followed by -5000 and then the UUID.
                                commentAddOutput.commentId = "[KXK_VIDEO_CLIENT_PK]" + (-System.currentTimeMillis()) + UUID.randomUUID() + "[PK_END]";
                                commentAddOutput.avatar = AccountFacade.getAccountInfo().getAvatar();
                                commentAddOutput.nickName = AccountFacade.getAccountInfo().getNickname();
                                commentAddOutput.replyType = input.replyType;
                                commentAddOutput.hashcode = input.hashcode;
                                commentAddOutput.content = input.content;
                                callback.onSuccess(commentAddOutput);
                                return;
                            }
                        }

                        // The exception carries the input hashcode as its data, the same value
                        // that success outputs carry in hashcode.
                        e.setData(input.hashcode);
                        callback.onFailure(e);
                    }
                });
    }
}
