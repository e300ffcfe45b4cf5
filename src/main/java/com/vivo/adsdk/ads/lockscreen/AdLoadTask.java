/*
 * Runs one lock-screen ad request for a BaseLockScreenAD after requestAd queues it on the ad-info
 * executor. It copies the scene id and optional flags from the request params into the ad object.
 * It then either reports why loading cannot start or submits an ad-info GET request.
 * SspCompleteCallback and AdRequestCallback receive the outcome and reach the ad object, position
 * and maps through this task's fields.
 */
package com.vivo.adsdk.ads.lockscreen;

import android.text.TextUtils;

import com.vivo.adsdk.common.net.RequestTaskUtils;
import com.vivo.adsdk.common.net.request.AdInfoRequest;
import com.vivo.adsdk.common.parser.AdParser;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.VOpenLog;

import java.util.Map;

class AdLoadTask implements Runnable {

    final BaseLockScreenAD lockScreenAd;
    /**
     * May be null; besides the keys read in run, the whole map is sent as extra request
     * parameters.
     */
    final Map requestParams;
    /**
     * Slide position of this request, forwarded to every load report; AdRequestCallback treats 0
     * and 1 specially.
     */
    final int position;
    final Map loadHashMap;

    AdLoadTask(BaseLockScreenAD lockScreenAd, final Map requestParams, final int position, final Map loadHashMap) {
        this.lockScreenAd = lockScreenAd;
        this.requestParams = requestParams;
        this.position = position;
        this.loadHashMap = loadHashMap;
    }

    @Override
    public void run() {

        // Rewritten on each run, so a run without params clears any previous scene id to an empty
        // string, and a map without the key sets it to null.
        lockScreenAd.sceneId = requestParams != null ? ((String) requestParams.get("sceneId")) : "";
        DataReportUtil.media2Sdk(lockScreenAd.sceneId, lockScreenAd.positionId, lockScreenAd.mRequestID);

        if (lockScreenAd.context != null && !TextUtils.isEmpty(lockScreenAd.positionId) && !CommonHelper.isSDKError()) {
            // 请求广告
            if (lockScreenAd.mShowAdInterface.shouldDisableAd(lockScreenAd.context)) {
                lockScreenAd.reportFail(11);
                lockScreenAd.reportLoadResult(position, -1, 4);
                DataReportUtil.sdk2media(lockScreenAd.positionId, lockScreenAd.sceneId, lockScreenAd.mRequestID, "0", "4", "network error", "");
                VOpenLog.w("BaseLockScreenAD", "network error");
            } else {
                // 记录广告是否需要使用新的不喜欢框架
                if (requestParams != null) {
                    if (requestParams.containsKey("supportNewDislike")) {
                        lockScreenAd.supportNewDislike = (String) requestParams.get("supportNewDislike");
                    }

                    if (requestParams.containsKey("reqType")) {
                        lockScreenAd.reqType = (String) requestParams.get("reqType");
                    }
                }
                // T1 is the time from requestAd to here, including the wait on the executor; the
                // clock restarts so SspCompleteCallback measures T2 from this point.
                lockScreenAd.loadTimes[1] = "" + (System.currentTimeMillis() - lockScreenAd.requestStartTime);
                lockScreenAd.requestStartTime = System.currentTimeMillis();

                DataReportUtil.sdk2Ssp(lockScreenAd.positionId, lockScreenAd.mRequestID);
                AdInfoRequest.from().setAdType(6)
                             .setPositionId(lockScreenAd.positionId)
                             .setLastGroupImg(lockScreenAd.lastGroupImg)
                             .setSourceAppend(lockScreenAd.sourceAppend)
                             .setLockStatus(lockScreenAd.lockStatus)
                             .setAdRequestAppendParamsMap(requestParams)
                             .setBaseParser(new AdParser(6, 1))
                             .setReqId(lockScreenAd.mRequestID)
                             .setAdInfoCallback(new SspCompleteCallback(AdLoadTask.this))
                             .requestGet()
                             .setUrl(RequestTaskUtils.getRequestUrl(6))
                             .setRequestCallback(new AdRequestCallback(AdLoadTask.this))
                             .submit();
            }
        } else {
            lockScreenAd.reportFail(0);
            // The first failing check picks the reason: no context gives 1, an empty position id
            // gives 2, and otherwise the SDK error check gives 3.
            int failReason = 3;
            if (lockScreenAd.context == null) {
                failReason = 1;
            } else if (TextUtils.isEmpty(lockScreenAd.positionId)) {
                failReason = 2;
            }
            lockScreenAd.reportLoadResult(position, -1, failReason);
            VOpenLog.w("BaseLockScreenAD", "context is null or positionId is valid");
        }
    }
}
