/*
 * Sends a cancel-like request over the network and passes the outcome to the caller's callback.
 * The caller's LikeCancelInput is stamped with the current user agent, and a clone of it, not the
 * object itself, is handed to EasyNet with the cancel URL. On success the response data is cast to
 * LikeCancelOutput; on failure the NetException is passed on unchanged.
 */
package com.quadedor.vv.online.like.model;

import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.baselibrary.utils.UserAgentUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.like.network.LikeUrls;
import com.quadedor.vv.online.like.network.input.LikeCancelInput;
import com.quadedor.vv.online.like.network.output.LikeCancelOutput;

public final class LikeCancelModel extends BaseModel {
    @Override
    public void loadWithCallback(final ObjectCallback callback, Object loadParams) {
        // loadParams must be a LikeCancelInput; any other type fails this cast with a
        // ClassCastException.
        LikeCancelInput likeCancelInput = (LikeCancelInput)loadParams;
        likeCancelInput.ua = UserAgentUtils.getUserAgent();
        EasyNet.startRequest(LikeUrls.likeCancelUrl, (LikeCancelInput)likeCancelInput.clone(), new INetCallback<LikeCancelOutput>() {
            @Override
            public void onSuccess(NetResponse<LikeCancelOutput> response) {
                callback.onSuccess((LikeCancelOutput)response.getData());
            }

            @Override
            public void onFailure(NetException e) {
                callback.onFailure(e);
            }
        });
    }
}
