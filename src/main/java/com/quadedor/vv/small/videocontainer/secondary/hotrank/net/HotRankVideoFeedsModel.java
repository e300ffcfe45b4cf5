/*
 * Requests the main hot-rank video feed through a single shared instance. loadWithCallback posts
 * the input to the hot-rank feeds URL and passes the outcome to the caller's ObjectCallback. The
 * response's request id, server trace id and URL are kept in public fields for later reading. A
 * response without data is reported as a failure with code -1.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank.net;

import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.small.videocontainer.secondary.dataloader.UploaderVideoUrls;

/**
 * Hotrank video list data request class
 */
public class HotRankVideoFeedsModel extends BaseModel {
    private static volatile HotRankVideoFeedsModel mInstance;
    public String serverTraceId;
    public String realReqId;
    public String url;

    /**
     * Private, so getInstance is the only way to obtain this model.
     */
    private HotRankVideoFeedsModel() {
    }

    /**
     * Lazily creates the singleton. The volatile field and the re-check under the class lock
     * ensure only one instance is published to callers.
     */
    public static HotRankVideoFeedsModel getInstance() {
        if (mInstance == null) {
            synchronized (HotRankVideoFeedsModel.class) {
                if (mInstance == null) {
                    mInstance = new HotRankVideoFeedsModel();
                }
            }
        }
        return mInstance;
    }

    @Override
    public final void loadWithCallback(final ObjectCallback callback, Object input) {
        // Any input type other than HotRankVideoFeedsInput fails this cast with
        // ClassCastException.
        HotRankVideoFeedsInput hotrankVideoListInput = (HotRankVideoFeedsInput) input;
        EasyNet.startRequest(UploaderVideoUrls.hotrankFeedsUrl, hotrankVideoListInput, new INetCallback<HotRankVideoFeedsOutput>() {
            @Override
            public void onPreSuccessInBackground(NetResponse<HotRankVideoFeedsOutput> response) {
                // Stored on the singleton, so these fields reflect whichever request's response
                // arrived last.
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
