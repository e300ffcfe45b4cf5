/*
 * Requests the video list of an aggregation through EasyNet with an AggregationInput and passes
 * the parsed AggregationVideosBean to the caller's callback. Because one shared instance serves
 * every request, the trace-id fields hold values from the latest successful response. A success
 * whose data is null is reported to the caller as a failure.
 */
package com.quadedor.vv.aggregation.net;

import androidx.annotation.NonNull;

import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.net.output.AggregationDetailOutput;
import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

public class AggregationVideosModel extends BaseModel {
    private static AggregationVideosModel instance;
    /**
     * Written only in onPreSuccessInBackground within this class, so a failed request leaves the
     * previous ids in place.
     */
    public String realReqId;
    public String serverTraceId;
    public String lastUrl;

    private AggregationVideosModel() {
    }

    public static AggregationVideosModel getInstance() {
        if (instance == null) {
            synchronized (AggregationVideosModel.class) {
                if (instance == null) {
                    instance = new AggregationVideosModel();
                }
            }
        }
        return instance;
    }


    @Override
    public final void loadWithCallback(@NonNull final ObjectCallback callback, Object object) {
        // object must be an AggregationInput; any other type throws ClassCastException before a
        // request is sent.
        AggregationInput requestInput = (AggregationInput) object;
        EasyNet.startRequest(AggregationUrls.aggregationVideosConfig, requestInput,
                new INetCallback<AggregationDetailOutput.AggregationVideosBean>() {
                    @Override
                    public void onPreSuccessInBackground(NetResponse<AggregationDetailOutput.AggregationVideosBean> response) {
                        realReqId = response.getRealReqId();
                        serverTraceId = response.getServerTraceId();
                    }

                    @Override
                    public void onSuccess(NetResponse<AggregationDetailOutput.AggregationVideosBean> response) {
                        // A missing body becomes NetException(-1), so the caller's onSuccess only
                        // ever receives a non-null bean.
                        if (response.getData() == null) {
                            callback.onFailure(new NetException(-1));
                        } else {
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onFailure(e);
                    }
                });
    }
}
