/*
 * Records T2, the time from submitting the ad request to the end of its SSP stage, in the shared
 * loadTimes and restarts the stage clock; the response code is only logged.
 */
package com.vivo.adsdk.ads.lockscreen;

import com.vivo.adsdk.common.net.request.AdInfoCallback;
import com.vivo.adsdk.common.util.VOpenLog;

class SspCompleteCallback implements AdInfoCallback {

    final AdLoadTask task;

    SspCompleteCallback(AdLoadTask task) {
        this.task = task;
    }

    @Override
    public void onSspComplete(int errorCode) {
        VOpenLog.d("BaseLockScreenAD", "onSspComplete, responseCode = " + errorCode);
        task.lockScreenAd.loadTimes[2] = "" + (System.currentTimeMillis() - task.lockScreenAd.requestStartTime);
        task.lockScreenAd.requestStartTime = System.currentTimeMillis();
    }
}
