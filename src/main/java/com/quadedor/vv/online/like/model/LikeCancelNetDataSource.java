/*
 * Sends a like-cancel request through EasyNet and passes the parsed output or the failure to a
 * LoadCallback. select is the generic DataSource2 entry point; it casts its input and delegates to
 * cancelLike.
 */
package com.quadedor.vv.online.like.model;

import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.baselibrary.utils.DeviceUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.like.network.input.LikeCancelInput;
import com.quadedor.vv.online.like.network.output.LikeCancelOutput;

import com.quadedor.vv.online.like.network.LikeUrls;

public class LikeCancelNetDataSource extends DataSource2 {
    @Override
    public void select(LoadCallback callback, Object input) {
        // The input must be a LikeCancelInput; any other type throws ClassCastException before a
        // request is made.
        cancelLike(callback,(LikeCancelInput) input);
    }

    public void cancelLike(final LoadCallback callback, LikeCancelInput input) {
        // The user agent is written into the caller's own input object before sending, so that
        // object is changed by the call.
        input.ua = DeviceUtils.getUserAgent();
        EasyNet.startRequest(LikeUrls.likeCancelUrl, input, new INetCallback<LikeCancelOutput>() {
            @Override
            public void onFailure(NetException e) {
                callback.onDataNotAvailable(e);
            }

            @Override
            public void onSuccess(NetResponse<LikeCancelOutput> response) {
                callback.onLoaded(response.getData());
            }

        });
    }
}
