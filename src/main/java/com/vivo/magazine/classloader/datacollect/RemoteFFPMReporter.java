/*
 * Sends fault-report bundles asynchronously: each call posts a task to the worker thread that
 * marks the bundle with the report flag and passes it to the delegate's reportData.
 */
package com.vivo.magazine.classloader.datacollect;

import android.os.Bundle;

import com.vivo.magazine.classloader.util.MSLog;
import com.vivo.magazine.classloader.util.WorkerThread;
import com.vivo.magazine.classloader.wallpaper.MagazineServiceDelegate;

public class RemoteFFPMReporter {
    private final static String TAG = "RemoteFFPMReporter";
    private MagazineServiceDelegate mMagazineService;

    public RemoteFFPMReporter(MagazineServiceDelegate magazineService) {
        mMagazineService = magazineService;
    }

    public void report(Bundle bundle) {
        WorkerThread.getHandler().post(() -> {
            // With a null delegate the report is skipped without logging.
            if (mMagazineService != null) {
                try {
                    // The caller's bundle is changed on the worker thread, after report has
                    // already returned.
                    bundle.putBoolean(RemoteFFPMData.FFPM_IS_REPORT, true);
                    mMagazineService.reportData(bundle);
                } catch (Exception e) {
                    // Any exception from the delegate is logged and the report is dropped.
                    MSLog.d(TAG, "report FFPM data error: " + e.getMessage());
                }
            }
        });
    }
}
