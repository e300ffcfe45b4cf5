/*
 * Sends the aggregation detail request through EasyNet with an AggregationInput and passes the
 * parsed AggregationDetailOutput to the caller's callback. Because one shared instance serves
 * every request, its public url, realReqId and serverTraceId fields hold whatever the latest
 * request wrote. A success whose data is null is reported to the caller as a failure.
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
import com.quadedor.vv.netlibrary.UrlConfig;

public class AggregationDetailModel extends BaseModel {
    public static AggregationDetailModel instance;
    // 请求开始时记录下请求的url
    public String url;
    /**
     * Within this class, both trace ids are written only in onPreSuccessInBackground, so a request
     * that fails keeps the ids from an earlier response.
     */
    public String realReqId;
    public String serverTraceId;

    private AggregationDetailModel() {
    }

    public static AggregationDetailModel getInstance() {
        if (instance == null) {
            synchronized (AggregationDetailModel.class) {
                if (instance == null) {
                    instance = new AggregationDetailModel();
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
        UrlConfig urlConfig = AggregationUrls.aggregationDetailConfig;
        // Written before the request starts, so it reflects this request even if the request later
        // fails.
        url = urlConfig.getUrl();
        EasyNet.startRequest(urlConfig, requestInput,
                new INetCallback<AggregationDetailOutput>() {
                    @Override
                    public void onPreSuccessInBackground(NetResponse<AggregationDetailOutput> response) {
                        realReqId = response.getRealReqId();
                        serverTraceId = response.getServerTraceId();
                    }
                    @Override
                    public void onSuccess(NetResponse<AggregationDetailOutput> response) {
                        // A missing body becomes NetException(-1), so the caller's onSuccess only
                        // ever receives non-null data.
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
