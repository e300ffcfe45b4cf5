/*
 * Tracks app foreground and background changes to keep a running foreground-time counter in shared
 * preferences and to send reports. onInit registers this instance with ForegroundMonitor once per
 * process, guarded by the static initialized flag, and from then on onForeground and onBackground
 * run as its callbacks. While the app is in the foreground, a Timer adds 60000 ms to the stored
 * report time every minute and records the current wall time as the exit time. onBackground resets
 * the counter to 0, cancels the timer and sends the exit and loading reports.
 */
package com.quadedor.vv.export.init;

import android.app.Application;
import android.content.Context;

import com.quadedor.vv.AppInitTask;
import com.quadedor.vv.baselibrary.cachelog.CacheLog;
import com.quadedor.vv.baselibrary.lifecycle.ForegroundMonitor;
import com.quadedor.vv.baselibrary.lifecycle.ForegroundMonitor.ForegroundCallback;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.FragmentCallbackDispatcher;
import com.quadedor.vv.baselibrary.storage.CachePrefs;
import com.quadedor.vv.baselibrary.utils.LaunchSessionManager;
import com.quadedor.vv.baselibrary.utils.ReceiverUtils;
import com.quadedor.vv.baselibrary.utils.ScrimDrawableFactory;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.comment.popupview.controller.CommentPopupCache;
import com.quadedor.vv.player.utils.PlayerReportUtils;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.playbackhistory.WatchHistoryManager;
import com.vivo.playengine.engine.VivoVideoEngineShareData;

import java.util.Timer;
import java.util.TimerTask;

public final class AppLifecycleInitializer extends AppInitTask implements ForegroundCallback {
    /**
     * Static, so registration happens at most once per process even if several instances receive
     * onInit.
     */
    private static boolean initialized;
    private Timer reportTimer;
    private long resumeTimestamp = 0;
    private boolean firstResume = true;

    /**
     * Written asynchronously with apply(); any failure is logged and swallowed, so it never
     * propagates out of the timer task or the callbacks.
     */
    public static void saveExitTime(long time) {
        try {
            CachePrefs.getInstance().getDefaultPrefs().edit().putLong("sp_exit_time", time).apply();
        } catch (Throwable t) {
            VideoLog.printStackTrace(t);
        }
    }

    static void saveReportTime(long time) {
        try {
            CachePrefs.getInstance().getDefaultPrefs().edit().putLong("nex_init_report_time", time).apply();
        } catch (Throwable t) {
            VideoLog.printStackTrace(t);
        }
    }

    /**
     * Reads the key that saveReportTime writes and returns 0 when it is unset; the value holds
     * accumulated foreground milliseconds.
     */
    public static long getReportTime() {
        return SpUtils.getLong("nex_init_report_time", 0);
    }

    @Override
    public final void onForeground() {
        // On this instance's first foreground only, a counter that is still nonzero because no
        // onBackground reset it is cleared to 0.
        if (this.firstResume) {
            this.firstResume = false;
            if (SpUtils.getLong("nex_init_report_time", 0) > 0) {
                saveReportTime(0);
            }
        }
        // A foreground with the cold-start flag pending consumes the flag and keeps the cold-start
        // state; any other foreground marks the launch as warm and refreshes the request id.
        if (ReceiverUtils.isColdStartPending()) {
            ReceiverUtils.clearColdStartPending();
        } else {
            ReportFacade.setColdStart(false);
            LaunchSessionManager.getInstance().refreshRequestId();
        }
        // onBackground cancels and nulls the timer, so a new Timer is built here; a cancelled
        // Timer cannot take new tasks.
        if (this.reportTimer == null) {
            this.reportTimer = new Timer();
        }
        this.reportTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public final void run() {
                VideoLog.error("LifeCycleTask", "scheduleAtFixedRate");
                long reportTime = getReportTime();
                // Dump a heap profile once the foreground time exceeds two hours
                if (reportTime > 7200000) {
                    SmallVideoFacade.getInstance().vctDumpHprof("duration");
                }
                // Each tick adds one minute. Ticks 1 to 121 read at most 7200000, so the dump
                // first fires on tick 122 and repeats on every later tick until onBackground
                // resets the value.
                saveReportTime(60000 + reportTime);
                saveExitTime(System.currentTimeMillis());
            }
        }, 60000, 60000);
        this.resumeTimestamp = System.currentTimeMillis();
        CacheLog.initAppender();
        if (CommentPopupCache.getInstance().isPopupVisible()) {
            ScrimDrawableFactory.setAppInBackground(false);
        }
    }

    @Override
    public final void onBackground() {
        WatchHistoryManager.flushHistory(false);
        FragmentCallbackDispatcher.getInstance().onForeground();
        System.currentTimeMillis();
        // The counter is reset on every background, so it measures only one continuous foreground
        // stretch.
        saveReportTime(0);
        // The manual SDK report is sent only after ReportInitTask has set its initialized flag.
        if (ReportInitTask.initialized) {
            ReportFacade.manualReportBySDK();
        }
        Timer timer = this.reportTimer;
        if (timer != null) {
            timer.cancel();
            this.reportTimer = null;
        }
        PlayerReportUtils.reportLastPlayerExit();
        PlayerReportUtils.reportLoadingInfo(VivoVideoEngineShareData.getLastOpenPlaySdk(), true);
        if (CommentPopupCache.getInstance().isPopupVisible()) {
            ScrimDrawableFactory.setAppInBackground(true);
        }
        CacheLog.release();
    }

    @Override
    public final void onInit(Context context) {
        if (!initialized) {
            initialized = true;
            // Registration needs an Application. With any other Context nothing is registered, yet
            // initialized stays true, so later calls do not try again.
            if (context instanceof Application) {
                ((Application) context).registerActivityLifecycleCallbacks(ForegroundMonitor.getInstance());
                ForegroundMonitor.getInstance().addCallback(this);
            }
        }
    }
}
