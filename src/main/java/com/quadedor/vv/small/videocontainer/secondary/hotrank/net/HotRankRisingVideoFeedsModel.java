/*
 * Requests the non-top-5 rising-rank video feed through one shared instance and relays the outcome
 * to the caller's ObjectCallback. Besides the payload, the request id, server trace id and URL of
 * each response are copied into the public fields, so callers read the values from the most recent
 * response. A success with null data is turned into a failure with code -1.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank.net;

import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.small.videocontainer.secondary.dataloader.UploaderVideoUrls;

public class HotRankRisingVideoFeedsModel extends BaseModel {
    private static volatile HotRankRisingVideoFeedsModel mInstance;
    /**
     * These three fields are overwritten by every response, so two overlapping requests leave
     * behind whichever one wrote last.
     */
    public String serverTraceId;
    public String realReqId;
    public String url;

    public static HotRankRisingVideoFeedsModel getInstance() {
        // Created on first use. The volatile field and the second null check inside the class lock
        // keep concurrent first callers from building two instances.
        if (mInstance == null) {
            synchronized (HotRankRisingVideoFeedsModel.class) {
                if (mInstance == null) {
                    mInstance = new HotRankRisingVideoFeedsModel();
                }
            }
        }
        return mInstance;
    }

    @Override
    public final void loadWithCallback(final ObjectCallback callback, Object input) {
        // An input that is not a HotRankVideoFeedsInput throws ClassCastException here, and no
        // request is started.
        HotRankVideoFeedsInput hotrankVideoListInput = (HotRankVideoFeedsInput) input;
        EasyNet.startRequest(UploaderVideoUrls.hotrankRisingNonTop5FeedsUrl, hotrankVideoListInput, new INetCallback<HotRankVideoFeedsOutput>() {
            @Override
            public void onPreSuccessInBackground(NetResponse<HotRankVideoFeedsOutput> response) {
                realReqId = response.getRealReqId();
                serverTraceId = response.getServerTraceId();
                url = response.getUrl();
            }

            @Override
            public void onFailure(NetException e) {
                callback.onFailure(e);
            }

            @Override
            public void onSuccess(NetResponse<HotRankVideoFeedsOutput> response) {
                if (response.getData() == null) {
                    callback.onFailure(new NetException(-1));
                    return;
                }
                callback.onSuccess(response.getData());
            }
        });
    }
}
