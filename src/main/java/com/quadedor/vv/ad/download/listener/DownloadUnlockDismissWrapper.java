/*
 * Runs an SDK dismiss action only after an unlock attempt. doActionDismiss builds an unlock-result
 * callback, fills in the scene, and passes both to BaseVideoManager.unlockEvent with the extras
 * tagged by position and source. On success it runs the dismiss runnable and may report unlock
 * success. A pulled lock page is reported, and a failure is only logged.
 */
package com.quadedor.vv.ad.download.listener;

import android.os.Bundle;

import com.quadedor.vv.ad.report.UgcSdkUnifyReportHelper;
import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.unlock.IUnlockResult;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.vivo.adsdk.ads.api.IActionDismiss;

public final class DownloadUnlockDismissWrapper implements IActionDismiss {

    private static final String TAG = "IUgcSdkActionDismissWrapper";

    private String adId;
    private String source;
    /**
     * -1 is the position passed on when the single-argument constructor is used.
     */
    private int position = -1;
    private String scene;

    public DownloadUnlockDismissWrapper(String adId) {
        this.adId = adId;
    }

    public DownloadUnlockDismissWrapper(String adId, String source, int position, String scene) {
        this.adId = adId;
        this.source = source;
        this.position = position;
        this.scene = scene;
    }

    @Override
    public final void doActionDismiss(final Runnable onDismiss, int eventCode, Bundle unlockExtra) {
        if (unlockExtra == null) {
            // Callers may pass null extras; substituting an empty Bundle means a Bundle is always
            // handed to the scene dispatcher.
            unlockExtra = new Bundle();
        }
        IUnlockResult unlockResult = new IUnlockResult() {
            @Override
            public void onPullUnlockPage() {
                VideoLog.i(TAG, "onPullUnlockPage");
                UgcSdkUnifyReportHelper.reportPullLockPage(adId);
            }

            @Override
            public void onUnlockFailed() {
                VideoLog.i(TAG, "onUnlockFailed");
            }

            @Override
            public void onUnlockSuccess(Bundle param) {
                VideoLog.i(TAG, "onUnlockSuccess");
                if (param != null && param.getBoolean("pull_unlock")) {
                    UgcSdkUnifyReportHelper.reportUnlockSuccess(adId);
                }
                // The dismiss runs only on success, so after a failed unlock the action is never
                // dismissed.
                runIfNotNull(onDismiss);
            }
        };
        // A null or empty scene falls back to the last video id recorded by UnlockManager, and the
        // field keeps that value for later calls.
        if (StringUtils2.isEmpty(scene)){
            scene = UnlockManager.getInstance().lastPutVideoId;
        }
        BaseVideoManager.getInstance().unlockEvent(
                eventCode,
                unlockResult,
                UnlockSceneDispatcher.getInstance().putUnlockSceneArgs(
                        unlockExtra, position, source, true), scene);
    }

    static void runIfNotNull(Runnable onDismiss) {
        // A null runnable is logged and skipped rather than run.
        if (onDismiss == null) {
            VideoLog.i(TAG, "onUnlockSuccess Runnable is null");
            return;
        }
        onDismiss.run();
    }
}
