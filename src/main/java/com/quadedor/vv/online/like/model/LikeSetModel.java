/*
 * Sends a set-like request over the network and passes the outcome to the caller's callback. The
 * caller's LikeSetInput is stamped with the current user agent, and a clone of it, not the object
 * itself, is handed to EasyNet with the set URL. On success the response data is cast to
 * LikeSetOutput; on failure the NetException is passed on unchanged.
 */
package com.quadedor.vv.online.like.model;

import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.baselibrary.utils.UserAgentUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.like.network.LikeUrls;
import com.quadedor.vv.online.like.network.input.LikeSetInput;
import com.quadedor.vv.online.like.network.output.LikeSetOutput;

public final class LikeSetModel extends BaseModel {
    @Override
    public void loadWithCallback(final ObjectCallback callback, Object loadParams) {
        // loadParams must be a LikeSetInput; a value of any other type fails this cast.
        LikeSetInput likeSetInput = (LikeSetInput)loadParams;
        likeSetInput.ua = UserAgentUtils.getUserAgent();
        EasyNet.startRequest(LikeUrls.likeSetUrl, (LikeSetInput)likeSetInput.clone(), new INetCallback<LikeSetOutput>() {
            @Override
            public void onSuccess(NetResponse<LikeSetOutput> response) {
                callback.onSuccess((LikeSetOutput)response.getData());
            }

            @Override
            public void onFailure(NetException e) {
                callback.onFailure(e);
            }
        });
    }
}
