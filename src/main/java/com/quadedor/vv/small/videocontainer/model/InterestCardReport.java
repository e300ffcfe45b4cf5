/*
 * Posts a user's chosen interest tags to the interest tag endpoint, either silently or with user
 * feedback. Both methods build an InterestSelectedInput from the tags string, the shared session
 * id and the scene id for list type 1303, then start an EasyNet request. postInterestTags ignores
 * the outcome, while postInterestTagsWithCallback shows a success toast and calls the caller's
 * callback only when the response reports success, and shows a network error toast on failure.
 * InterestCardPostOutput is the response shape whose success flag is read.
 */
package com.quadedor.vv.small.videocontainer.model;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.ui.view.InterestCardCallback;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.player.R;

import com.vivo.base_library.AppContextHolder;
import com.quadedor.vv.report.alg.AlgDataManager;
import apiconfig.ApiUrls;

public abstract class InterestCardReport {
    public static void postInterestTags(String tagsStr) {
        // Uses the same 1303 key that resolveListType in SmallVideoNetDataSource returns for the
        // default recommend list.
        String reqId = AlgDataManager.getInstance().getSceneId(1303);
        String sessionId = AlgDataManager.getSessionId();
        InterestSelectedInput input = new InterestSelectedInput(tagsStr, sessionId, reqId);
        // Both handlers are empty, so success and failure alike leave no effect for the caller.
        INetCallback<InterestCardPostOutput> interestCardCallback = new INetCallback<InterestCardPostOutput>() {
            @Override
            public void onSuccess(NetResponse<InterestCardPostOutput> response) {
            }

            @Override
            public void onFailure(NetException e) {
            }
        };
        EasyNet.startRequest(ApiUrls.INTEREST_TAGS_POST, input, interestCardCallback);
    }

    public static void postInterestTagsWithCallback(String tagsStr, final InterestCardCallback interestCardCallBack) {
        String reqId = AlgDataManager.getInstance().getSceneId(1303);
        String sessionId = AlgDataManager.getSessionId();
        InterestSelectedInput input = new InterestSelectedInput(tagsStr, sessionId, reqId);
        INetCallback<InterestCardPostOutput> interestCardCallback = new INetCallback<InterestCardPostOutput>() {
            @Override
            public void onSuccess(NetResponse<InterestCardPostOutput> response) {
                if (response != null) {
                    InterestCardPostOutput output = response.getData();
                    // A null response, null data or a false success flag does nothing: no toast
                    // and no callback.
                    if (output != null && output.success) {
                        ToastUtils.showToastById(com.quadedor.vv.small.R.string.ugc_interest_card_post_success);
                        // The callback is optional; when it is null, only the toast is shown.
                        if (interestCardCallBack != null) {
                            interestCardCallBack.onSuccess();
                        }
                    }
                }
            }

            @Override
            public void onFailure(NetException e) {
                // Failure shows a generic network error toast and never calls the caller's
                // callback.
                ToastUtils.showToast(AppContextHolder.getContext().getString(R.string.vv_base_origin_net_error_tips));
            }
        };
        EasyNet.startRequest(ApiUrls.INTEREST_TAGS_POST, input, interestCardCallback);
    }

    @Keep
    class InterestCardPostOutput {
        boolean success;
    }
}
