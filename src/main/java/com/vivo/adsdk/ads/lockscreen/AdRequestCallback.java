/*
 * Handles the parsed response of the ad request that AdLoadTask submits. An empty list is reported
 * as no ad. Otherwise the owning BaseLockScreenAD sorts and filters the models, and the fit ones
 * are either loaded from materials already on the device or have their materials downloaded,
 * chosen by Wi-Fi state, slide position and the mobile-download setting. Failures are mapped to
 * load reasons, and a failed request or a non-empty response ends by asking for a desktop refresh.
 */
package com.vivo.adsdk.ads.lockscreen;

import com.vivo.adsdk.ads.BaseAD;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.vivohttp.RequestCallback;
import com.vivo.ic.NetUtils;

import java.util.ArrayList;
import java.util.List;

class AdRequestCallback implements RequestCallback<List<ADModel>> {

    final AdLoadTask task;

    AdRequestCallback(AdLoadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(List<ADModel> adModels) {
        // A null list is ignored: nothing is reported and no refresh is requested.
        if (adModels != null) {
            if (adModels.size() == 0) {
                VADLog.i("BaseLockScreenAD", "Server return adModels size is 0");
                task.lockScreenAd.reportNoAd();
                task.lockScreenAd.reportLoadResult(task.position, 0, 7);
                DataReportUtil.ssp2Sdk(task.lockScreenAd.mRequestID, task.lockScreenAd.positionId, null,
                    "0", "200");
                DataReportUtil.sdk2media(task.lockScreenAd.positionId, task.lockScreenAd.sceneId,
                    task.lockScreenAd.mRequestID, "0", "6", "Server return adModels size is 0", task.lockScreenAd.generateLoadTimeParameter());
            } else {
                VADLog.i("BaseLockScreenAD", "Get ADModels Info size :" + adModels.size());
                // Only the first model is attached to the SSP-to-SDK report.
                DataReportUtil.ssp2Sdk(task.lockScreenAd.mRequestID, task.lockScreenAd.positionId, adModels.get(0), "1", "");

                for (ADModel adModel : adModels) {
                    VOpenLog.d("BaseLockScreenAD", "排序前：aduuid = " + adModel.getAdUUID() + " priority = " + adModel.getPriority());
                }

                task.lockScreenAd.sortAdModels(adModels);

                for (ADModel adModel : adModels) {
                    VOpenLog.d("BaseLockScreenAD", "排序后：aduuid = " + adModel.getAdUUID() + " priority = " + adModel.getPriority());
                }

                // filterAdModels returns a new list, so adModels still holds every model for
                // prepareADMaterials below.
                List<ADModel> fitModels = task.lockScreenAd.filterAdModels(adModels);
                List<ADModel> matchedModels = new ArrayList<ADModel>();

                if (fitModels.size() == 0) {
                    VOpenLog.i("BaseLockScreenAD", "no fit AdModes");
                    task.lockScreenAd.reportNoAd();
                    task.lockScreenAd.reportLoadResult(task.position, 0, 8);
                    DataReportUtil.sdk2media(task.lockScreenAd.positionId, task.lockScreenAd.sceneId,
                    task.lockScreenAd.mRequestID, "0", "7", "Server return adModels are invalid", task.lockScreenAd.generateLoadTimeParameter());

                } else {
                    // Off Wi-Fi, position 0 always uses local materials and position 1 downloads
                    // only when allowMobileNetDownload is set; on Wi-Fi, or at any other position,
                    // materials are downloaded. Example: position 1 on mobile data with downloads
                    // disallowed goes to handleFittedModels.
                    if (!NetUtils.isConnectWifi(task.lockScreenAd.context) &&
                            (task.position == 0 || task.position == 1)) {
                        if (task.position == 1 && task.lockScreenAd.allowMobileNetDownload) {
                            VOpenLog.i("BaseLockScreenAD", "try to download ad materials from network!");
                            // recordSlideRequest runs first so firstAdUuid names the same model
                            // that requestMixSort sends and that isFirstPriorityDownload waits
                            // for.
                            task.lockScreenAd.recordSlideRequest(fitModels, task.position);
                            task.lockScreenAd.requestMixSort(task.position, fitModels, task.loadHashMap);
                            matchedModels = task.lockScreenAd.requestMaterials(fitModels, task.position);    // 锁屏图需要时请去下载
                        } else {
                            VOpenLog.i("BaseLockScreenAD", "find ad materials from local cache!");
                            matchedModels = task.lockScreenAd.handleFittedModels(fitModels, task.position, task.loadHashMap);
                        }
                    } else {
                        VOpenLog.i("BaseLockScreenAD", "try to download ad materials from network!");
                        task.lockScreenAd.recordSlideRequest(fitModels, task.position);
                        task.lockScreenAd.requestMixSort(task.position, fitModels, task.loadHashMap);
                        matchedModels = task.lockScreenAd.requestMaterials(fitModels, task.position);
                    }
                }

                // matchedModels stays empty when no model fit, so the full response and whatever
                // was matched are both handed on.
                BaseAD.prepareADMaterials(true, adModels, matchedModels, null, task.lockScreenAd.positionId,
                    task.lockScreenAd.mRequestID);
                task.lockScreenAd.refreshDesktop();
            }
        }
    }

    @Override
    public void onFailed(int errorCode, long id, String errorMsg) {
        DataReportUtil.ssp2Sdk(task.lockScreenAd.mRequestID, task.lockScreenAd.positionId, null, "0", errorCode + "");
        task.lockScreenAd.reportFail(errorCode);

        // Code 107 is reported as a timeout with load reason 5; any other code gives load reason 6
        // and the generic failure message.
        if (errorCode == 107) {
            task.lockScreenAd.reportLoadResult(task.position, 0, 5);
            DataReportUtil.sdk2media(task.lockScreenAd.positionId, task.lockScreenAd.sceneId,
            task.lockScreenAd.mRequestID, "0", "5", "request ad timeout", task.lockScreenAd.generateLoadTimeParameter());

        } else {
            task.lockScreenAd.reportLoadResult(task.position, 0, 6);
            DataReportUtil.sdk2media(task.lockScreenAd.positionId, task.lockScreenAd.sceneId,
                task.lockScreenAd.mRequestID, "0", "7", "request ad fail", task.lockScreenAd.generateLoadTimeParameter());
        }
        task.lockScreenAd.refreshDesktop();
    }
}
