/*
 * Downloads one ad's materials for a BaseAD and posts the result back to the UI thread: a result
 * of 0 posts MaterialSuccessRunnable, any other value posts MaterialTimeoutRunnable with error 16,
 * and an exception posts MaterialErrorRunnable with error 15. The request runs on the shared
 * executor, while this task blocks waiting for it, up to the ad's getDownloadMaterialTimeOut.
 */
package com.vivo.adsdk.ads;

import android.util.Log;

import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.RequestTaskUtils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

class MaterialFetchTask
implements Runnable {

    final BaseAD baseAd;
    final boolean forceDownload;
    final ADModel model;

    MaterialFetchTask(BaseAD ad, boolean z, ADModel aDModel) {
        this.baseAd = ad;
        this.forceDownload = z;
        this.model = aDModel;
    }

    @Override
    public void run() {
        // The listener only logs; the outcome is read from the future's Integer result instead.
        Future future = ThreadUtils.submitOnExecutor(new RequestTaskUtils.ADMaterialsRequest(this.forceDownload, this.model,
                new RequestTaskUtils.ADMaterialsRequestListener() {

            @Override
            public void onFail(int n, long l) {
                VADLog.e("BaseAD", "fetchADMaterial Failure errorCode:" + n
                        + ", requestTime:" + l);
            }

            @Override
            public void onSuccess(ADModel ad) {
                VADLog.d("BaseAD", "fetchADMaterial Success material size:"
                        + ad.getMaterials().size());
            }
        }));
        try {
            // Only an Integer of 0 counts as success. A timeout, a null result or a cast failure
            // throws and lands in the catch block. The success hook is posted before saveADToDB
            // runs on this thread, so the hook may run before the ad is saved.
            boolean bl = ((Integer) future.get((long)MaterialFetchTask.this.baseAd.getDownloadMaterialTimeOut(),
                    TimeUnit.MILLISECONDS)).intValue() == 0;
            if (bl) {
                ThreadUtils.uiExecute(new MaterialSuccessRunnable(this));
                VivoADSDKImp.getInstance().saveADToDB(this.model);
                return;
            } else {
                ThreadUtils.uiExecute(new MaterialTimeoutRunnable(this));
                return;
            }
        } catch (Exception ex) {
            AdError adError = new AdError(15, ex.getLocalizedMessage());
            ThreadUtils.uiExecute(new MaterialErrorRunnable(this, adError));
            Log.e("BaseAD", "fetchADMaterial failed: " + ex.getMessage());
        }
    }
}
