/*
 * Singleton that fetches the avatar frame list. select sends the caller's input unchanged to the
 * avatar-frame endpoint through EasyNet and forwards the outcome to the load callback.
 */
package com.quadedor.vv.uploader.ugcuploader.net;

import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

/**
 * AvatarFrameNetSource
 * 头像框列表
 */

public class AvatarFrameNetSource extends DataSource2 {

    private static AvatarFrameNetSource mInstance;

    /**
     * Private so that instances come only from getInstance.
     */
    private AvatarFrameNetSource() {
    }

    public static AvatarFrameNetSource getInstance() {
        // Double-checked creation: the unsynchronized check skips locking once the instance
        // exists. The second check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (mInstance == null) {
            synchronized (AvatarFrameNetSource.class) {
                if (mInstance == null) {
                    mInstance = new AvatarFrameNetSource();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void select(final LoadCallback callback, Object input) {
        EasyNet.startRequest(ApiUrls.AVATAR_FRAME_LIST_URL, input, new INetCallback<AvatarFrameQueryOutput>() {

            @Override
            public void onFailure(NetException e) {
                callback.onDataNotAvailable(e);
            }

            @Override
            public void onSuccess(NetResponse<AvatarFrameQueryOutput> response) {
                AvatarFrameQueryOutput output = response.getData();
                if (output == null) {
                    // A missing body is reported as failure code 10000 instead of calling onLoaded
                    // with null.
                    callback.onDataNotAvailable(new NetException(10000));
                    return;
                }
                callback.onLoaded(output);
            }
        });
    }
}
