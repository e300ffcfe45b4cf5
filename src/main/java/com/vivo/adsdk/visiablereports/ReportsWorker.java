/*
 * Moves writes of visible-report URLs to the database onto a background thread. Each instance
 * starts its own HandlerThread in the constructor and posts every write to it, so the writes from
 * one instance run one at a time, in the order they were posted.
 */
package com.vivo.adsdk.visiablereports;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.vivo.adsdk.common.model.ADReportUrl;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.util.AdDataManager;
import com.vivo.adsdk.common.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;

/**
 * This class encapsulates the functionality to add report urls to database
 * in a separate thread
 */
public class ReportsWorker {
    private Handler mHandler;

    public ReportsWorker() {
        mHandler = restartWorkerThread();
    }

    public void addVisiableReportUrlsToDB(final List<ADReportUrl> reportUrls, final List<ReporterInfo> reqs) {
        // A null reportUrls list is dropped without a write; reqs is passed on even when null.
        if (mHandler != null && reportUrls != null) {
            mHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    AdDataManager.getInstance().addVisiableReportUrlsToDB(reportUrls, reqs);
                }
            }));
        }
    }


    /**
     * The constructor calls this, so an override runs before any subclass field is initialised.
     */
    protected Handler restartWorkerThread() {
        final HandlerThread thread =
                new HandlerThread(ReportsWorker.class.getCanonicalName(), Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        return new Handler(thread.getLooper());
    }
}
