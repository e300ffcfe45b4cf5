/*
 * Fetches the recommended-uploader list from the server. loadRecommendUploaders fills the request
 * input with the user model, request id and session id from AlgDataManager, then sends it to the
 * RECOMMEND_UPLOADER path through EasyNet. It reports the result through the LoadCallback:
 * onLoaded with the output, or onDataNotAvailable with a NetException. select, the DataSource2
 * entry point, only forwards to it.
 */
package com.quadedor.vv.small.videocontainer.recommenduploader;

import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.net.ApiPaths;
import com.quadedor.vv.online.net.input.RecommendUploaderInput;
import com.quadedor.vv.online.net.output.RecommendUploaderOutput;

import com.quadedor.vv.baselibrary.account.AccountFacade;

import com.quadedor.vv.report.alg.AlgDataManager;

public class RecommendUploaderSource extends DataSource2<RecommendUploaderInput, RecommendUploaderOutput> {

    public RecommendUploaderSource() {

    }

    /**
     * The caller's input object is modified in place before it is sent, so any mobilUserModel,
     * reqId or sessionId already on it is overwritten.
     */
    public void loadRecommendUploaders(final LoadCallback<RecommendUploaderOutput> callback, RecommendUploaderInput input) {

        // 查询mobilUserModel
        input.mobilUserModel = AlgDataManager.getInstance().getUserModelData(true , false);

        AlgDataManager.getInstance().getSessionIdFor(-15);
        // The same scene key is passed here as to getSessionIdFor on the line above.
        input.reqId = AlgDataManager.getInstance().getSceneId(-15);

        input.sessionId = AlgDataManager.getSessionId();

        EasyNet.startRequest(ApiPaths.RECOMMEND_UPLOADER, input, new INetCallback<RecommendUploaderOutput>() {

            @Override
            public void onFailure(NetException e) {
                // Error code 10009 (the login is no longer valid) also clears the login data before
                // the caller gets the failure.
                if(e.getErrorCode() == 10009){
                    // 清除登录数据
                    AccountFacade.clearLoginData();
                }
                callback.onDataNotAvailable(e);
            }

            @Override
            public void onSuccess(NetResponse<RecommendUploaderOutput> response) {
                RecommendUploaderOutput data = response.getData();
                if (data == null) {
                    // A success response with no data is reported as a failure with code -1, so
                    // callers only handle one not-available path.
                    NetException netException = new NetException(-1);
                    callback.onDataNotAvailable(netException);
                } else {
                    // Copies the request id from the response onto the output, so the caller gets
                    // it together with the list.
                    response.getData().realReqId = response.getRealReqId();
                    callback.onLoaded(data);
                }
            }
        });
    }

    /**
     * The whole DataSource2 query goes through loadRecommendUploaders unchanged.
     */
    @Override
    public void select(LoadCallback<RecommendUploaderOutput> callback, RecommendUploaderInput input) {
        loadRecommendUploaders(callback, input);
    }

}
