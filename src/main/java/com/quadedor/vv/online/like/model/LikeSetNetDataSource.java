/*
 * Sends a like request through EasyNet and passes the parsed output or the failure to a
 * LoadCallback. select is the generic DataSource2 entry point; it casts its input and delegates to
 * setLike.
 */
package com.quadedor.vv.online.like.model;

import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.baselibrary.utils.DeviceUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.like.network.input.LikeSetInput;
import com.quadedor.vv.online.like.network.output.LikeSetOutput;

import com.quadedor.vv.online.like.network.LikeUrls;

/**
 * 点赞 数据类
 */
public class LikeSetNetDataSource extends DataSource2 {
    public void setLike(final LoadCallback callback, LikeSetInput input) {
        // The user agent is written into the caller's own input object before sending, so that
        // object is changed by the call.
        input.ua = DeviceUtils.getUserAgent();
        EasyNet.startRequest(LikeUrls.likeSetUrl, input, new INetCallback<LikeSetOutput>() {

            @Override
            public void onFailure(NetException e) {
                callback.onDataNotAvailable(e);
            }

            @Override
            public void onSuccess(NetResponse<LikeSetOutput> response) {
                callback.onLoaded(response.getData());
            }
        });
    }

    @Override
    public void select(LoadCallback callback, Object input) {
        // The input must be a LikeSetInput; any other type throws ClassCastException before a
        // request is made.
        setLike(callback, (LikeSetInput) input);
    }
}
