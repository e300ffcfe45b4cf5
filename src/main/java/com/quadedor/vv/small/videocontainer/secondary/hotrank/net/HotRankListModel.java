/*
 * Loads the hot-rank list through a single shared instance. loadWithCallback sends the input to
 * the hot-rank list URL via EasyNet and relays the outcome to the caller's ObjectCallback. Network
 * failures pass through unchanged. A success that carries no data is reported as a failure with
 * code -1, so onSuccess only ever receives a non-null result.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank.net;

import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.small.videocontainer.secondary.dataloader.UploaderVideoUrls;

/**
 * Hot rank list data request
 **/
public class HotRankListModel extends BaseModel {
    private static volatile HotRankListModel mInstance;

    private HotRankListModel() {

    }

    /**
     * Double-checked locking on the volatile field creates the instance at most once, even when
     * several threads make the first call.
     */
    public static HotRankListModel getInstance() {
        if (mInstance == null) {
            synchronized (HotRankListModel.class) {
                if (mInstance == null) {
                    mInstance = new HotRankListModel();
                }
            }
        }
        return mInstance;
    }

    @Override
    public final void loadWithCallback(final ObjectCallback callback, Object input) {
        // The input must be a HotRankListInput; any other type throws ClassCastException before a
        // request is sent.
        HotRankListInput hotRankListInput = (HotRankListInput) input;
        EasyNet.startRequest(UploaderVideoUrls.hotrankListUrl, hotRankListInput, new INetCallback<HotRankListOutput>() {

            @Override
            public void onFailure(NetException e) {
                callback.onFailure(e);
            }

            @Override
            public void onSuccess(NetResponse<HotRankListOutput> response) {
                if (response.getData() == null) {
                    callback.onFailure(new NetException(-1));
                    return;
                }

                callback.onSuccess(response.getData());
            }
        });
    }
}
