/*
 * Requests the rising-rank top-5 video feed through a lazily built shared instance and passes the
 * result to the caller's ObjectCallback. The public fields record the request id, server trace id
 * and URL of the latest response. A response with no data reaches the callback as a failure with
 * code -1 instead of a success.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank.net;

import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.small.videocontainer.secondary.dataloader.UploaderVideoUrls;

public class HotRankSpecifyVideoFeedsModel extends BaseModel {
    private static volatile HotRankSpecifyVideoFeedsModel mInstance;
    public String serverTraceId;
    public String realReqId;
    public String url;

    public static HotRankSpecifyVideoFeedsModel getInstance() {
        // The volatile field plus the re-check under the class lock keep concurrent first callers
        // from creating two instances.
        if (mInstance == null) {
            synchronized (HotRankSpecifyVideoFeedsModel.class) {
                if (mInstance == null) {
                    mInstance = new HotRankSpecifyVideoFeedsModel();
                }
            }
        }
        return mInstance;
    }

    @Override
    public final void loadWithCallback(final ObjectCallback callback, Object input) {
        HotRankVideoFeedsInput hotrankVideoListInput = (HotRankVideoFeedsInput) input;
        EasyNet.startRequest(UploaderVideoUrls.hotrankRisingTop5FeedsUrl, hotrankVideoListInput, new INetCallback<HotRankVideoFeedsOutput>() {
            @Override
            public void onPreSuccessInBackground(NetResponse<HotRankVideoFeedsOutput> response) {
                // These values live on the shared instance, so any caller of this model sees the
                // last response's values, not necessarily those of its own request.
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
                // Treating empty data as a failure means onSuccess never gets null; the -1 code
                // comes from this model, not from the server.
                if (response.getData() == null) {
                    callback.onFailure(new NetException(-1));
                    return;
                }
                callback.onSuccess(response.getData());
            }
        });
    }
}
