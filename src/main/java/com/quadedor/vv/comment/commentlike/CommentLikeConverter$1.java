/*
 * Implements INetCallback for an untyped response while holding a CommentLikeConverter; onSuccess
 * and onFailure have empty bodies, so neither a response nor a NetException leads to any action
 * here.
 */
package com.quadedor.vv.comment.commentlike;

import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

public final class CommentLikeConverter$1 implements INetCallback<Object>{
    final CommentLikeConverter converter;

    public CommentLikeConverter$1(CommentLikeConverter converter) {
        this.converter = converter;
    }

    @Override
    public final void onSuccess(NetResponse<Object> netResponse) {
    }

    @Override
    public final void onFailure(NetException netException) {
    }
}
