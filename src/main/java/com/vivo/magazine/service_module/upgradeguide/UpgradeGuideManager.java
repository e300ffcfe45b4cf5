/*
 * Sends the cluster-info request built by ActivityRequestBuilder through OkHttpProxy, and
 * RecallCallback acts on the reply. A reply with cluster type 1 stores recall_guide_need_show as 1
 * and asks UpgradeGuideManager2 to open the guide activity. Any other reply posts recall error
 * "3", including a null response, missing cluster info or a null type. A transport failure stores
 * the flag as 0 and posts error "2".
 */
package com.vivo.magazine.service_module.upgradeguide;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.okhttp.OkHttpProxy;
import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.base_library.utils.LogUtils2;

import prefs.PreferenceHelper;

public final class UpgradeGuideManager {

    public final void sendRecallRequest() {
        LogUtils2.info("UpgradeGuideManager", "sendRecallRequest");
        ActivityRequestBuilder requestBuilder = new ActivityRequestBuilder(AppContextHolder.getApplication());
        ActivityRequestBuilder.UrlRequest urlRequest = requestBuilder.buildClusterInfoRequest();

        OkHttpProxy.get().enequeRequest(urlRequest.url,
                urlRequest.formBody,
                RecallRequestResponse.class,
                new RecallCallback());
    }

    public static final class RecallCallback implements OkHttpProxy.Callback {

        RecallCallback() {
        }

        public void handleResponse(RecallRequestResponse response) {
            LogUtils2.info("UpgradeGuideManager", "onResponse " + (response != null ? response.getClusterInfo() != null ? response.getClusterInfo().getClusterType() : null : null));
            ClusterInfo clusterInfo = response != null ? response.getClusterInfo() : null;
            Integer clusterType = clusterInfo != null ? clusterInfo.getClusterType() : null;

            // clusterType is an Integer; the null check comes first so that comparing it with 1
            // can unbox without a NullPointerException.
            if (clusterType != null && clusterType == 1) {
                PreferenceHelper.getInstance(AppContextHolder.getApplication()).putInt("recall_guide_need_show", 1);
                UpgradeGuideManager2.INSTANCE.openGuideActivityOnRequestSuccess();
            } else {
                UpgradeGuideManager2.INSTANCE.postRecallError("3");
            }
        }

        @Override
        public void onFailure(String msg) {
            LogUtils2.error("UpgradeGuideManager", "onFailure " + msg);
            // A failure clears the flag to 0, while a reply with a type other than 1 leaves the
            // stored value as it was.
            PreferenceHelper.getInstance(AppContextHolder.getApplication()).putInt("recall_guide_need_show", 0);
            UpgradeGuideManager2.INSTANCE.postRecallError("2");
        }

        @Override
        public void onResponse(Object response) {
            // Casts the untyped proxy result; any object that is not a RecallRequestResponse
            // throws ClassCastException here.
            handleResponse((RecallRequestResponse) response);
        }
    }
}
