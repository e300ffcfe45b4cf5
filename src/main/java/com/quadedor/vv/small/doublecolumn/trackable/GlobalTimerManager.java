/*
 * Keeps one process-wide stopwatch for whichever view most recently became visible, shown in a
 * floating overlay whose TextViews TrackableExposeHelper inflates and assigns. Each visible event
 * restarts the count, and a single-thread executor runs OverlayTimerTask every 100 ms, which
 * stores elapsedMillis and posts TimerTextUpdater. When the tracked view hides or another view
 * takes over, stopTimer shows the last elapsed time and resets the counter text. reportExposeEvent
 * is a separate static check that compares each event with the previous one and shows a message
 * when it finds a repeat or a mismatch.
 */
package com.quadedor.vv.small.doublecolumn.trackable;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnReportBean;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 全局Timer管理器
 * 负责在窗口上方显示计时，支持多个View的切换
 */
public class GlobalTimerManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile GlobalTimerManager instance;
    WindowManager windowManager;
    /**
     * Assigned by TrackableExposeHelper when it builds the overlay and left null otherwise, which
     * is why every UI update checks for null.
     */
    View overlayView;
    TextView timerText;
    TextView statusText;
    private ScheduledExecutorService timerExecutor;
    long startTimeMillis = 0L;
    boolean timerRunning = false;
    /**
     * Every TextView write is posted here so it runs on the main looper thread, whatever thread
     * the caller is on.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static and set by TrackableExposeHelper before it builds the overlay, so building it is
     * attempted once per process.
     */
    static boolean overlayInitialized = false;
    long elapsedMillis = 0L;
    TextView reportErrorText;
    TextView lastDurationText;

    /**
     * 私有构造函数，单例模式
     */
    private GlobalTimerManager() {

    }

    /**
     * 获取单例实例
     *
     * @return GlobalTimerManager实例
     */
    public static GlobalTimerManager getInstance() {
        if (instance == null) {
            synchronized (GlobalTimerManager.class) {
                if (instance == null) {
                    instance = new GlobalTimerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Previous event's type and index, shared by all callers; both start at 0, so the first event
     * can't count as a repeat or an index mismatch unless its type is 0.
     */
    private static int lastReportType = 0;
    private static int lastReportIndex = 0;

    /**
     * Later checks overwrite the message: with the last event at type 2 and index 5, a call with
     * type 2, index 7 and duration 4000 gets errtype 2, then errtype 3 with the mismatch text,
     * then the duration text while errtype stays 3.
     */
    public static void reportExposeEvent(int index, int type, double duration, String hostEntrance,
                                         String doubleColumnSessionId) {
        String err;
        String s = "";
        int errtype = 0;
        if (lastReportType == type) {
            if (type == 1) {
                err = ResourceUtils.getString(R.string.kxk_sdk_double_column_monitor_multi_expose);
                errtype = 1;
            } else {
                err = ResourceUtils.getString(R.string.kxk_sdk_double_column_monitor_multi_leave);
                errtype = 2;
            }
            s = err;
        }
        if (type == 2) {
            if (index != lastReportIndex && lastReportIndex != 0) {
                errtype = 3;
                err = ResourceUtils.getFormattedString(R.string.kxk_sdk_double_column_monitor_leave_with_error_expose, hostEntrance);
                s = err;
            }
            if (60 * 60 <= duration) {
                err = ResourceUtils.getFormattedString(R.string.kxk_sdk_double_column_monitor_leave_with_error_duraion,
                        String.valueOf(duration), hostEntrance);
                s = err;
            }
        }
        // Saved before the early return so every event, flagged or not, becomes the baseline for
        // the next one.
        lastReportType = type;
        lastReportIndex = index;
        if (TextUtils.isEmpty(s)) {
            return;
        }

        UgcSdkDoubleColumnReportBean reportBean = new UgcSdkDoubleColumnReportBean();
        reportBean.duration = String.valueOf(duration);
        reportBean.hostEntrance = hostEntrance;
        reportBean.doubleColumnSessionId = doubleColumnSessionId;
        reportBean.reportType = String.valueOf(type);
        reportBean.errorType = String.valueOf(errtype);

        ReportFacade.onSingleDelayEvent("00353|203", reportBean);

        updateReportErrorText(s);
    }

    private static void updateReportErrorText(String s) {
        GlobalTimerManager manager = getInstance();
        manager.mainHandler.post(new ReportErrorUpdater(manager, s));
    }

    private void updateLastDurationText(final long duration) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (lastDurationText != null) {
                    // Seconds with one truncated decimal: 2750 ms gives 2.7.
                    String durationText = String.format(Locale.getDefault(), "上次停留时长: %d.%d秒",
                            duration / 1000,
                            (duration % 1000) / 100);
                    lastDurationText.setText(durationText);
                }
            }
        });
    }

    /**
     * 停止计时器（暂停但不重置时间）
     */
    private void stopTimer() {
        // Returns early when idle, so calling it before any start, or twice in a row, posts no
        // duration and no reset.
        if (!timerRunning) {
            return;
        }

        timerRunning = false;

        // 停止计时任务
        if (timerExecutor != null && !timerExecutor.isShutdown()) {
            // Shutdown ends the 100 ms ticks; a shut-down executor takes no new tasks, so the next
            // start creates a new one.
            timerExecutor.shutdown();
        }

        // elapsedMillis holds the value from the most recent tick, not a fresh reading of the
        // clock.
        updateLastDurationText(elapsedMillis);

        // 重置显示为0
        resetTimerText();

        VideoLog.debug("GlobalTimerManager", "Global timer stopped");
    }


    private void resetTimerText() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (timerText != null) {
                    timerText.setText("计时: 0.0秒");
                }
                if (lastDurationText != null) {
                }
            }
        });
    }

    public static boolean isOverlayInitialized() {
        return overlayInitialized;
    }

    private View trackedView;

    /**
     * 切换到新的View，每次都重置计时器
     *
     * @param view      新的View
     * @param isVisible 是否可见
     */
    public final void onViewVisibilityChanged(View view, boolean isVisible) {
        VideoLog.debug("GlobalTimerManager", "onViewVisibilityChanged" + " view=" + view + " isVisible=" + isVisible);
        // 如果是新的View
        if (isVisible) {
            trackedView = view;

            // 停止上一个计时
            stopTimer();

            // 启动新的计时
            timerRunning = true;
            startTimeMillis = System.currentTimeMillis();
            elapsedMillis = 0L;

            // 启动计时任务
            if (timerExecutor == null || timerExecutor.isShutdown()) {
                timerExecutor = Executors.newSingleThreadScheduledExecutor();
            }

            // Initial delay 0 gives an immediate first tick, then one every 100 ms on the executor
            // thread.
            timerExecutor.scheduleAtFixedRate(new OverlayTimerTask(this), 0, 100, TimeUnit.MILLISECONDS);

            VideoLog.debug("GlobalTimerManager", "Global timer started");
        } else {
            // A hide event from a view that is no longer tracked is ignored, so it can't stop the
            // newer view's timer.
            if (trackedView == view) {
                stopTimer();
            }
        }
        // After a visible event this always holds, because trackedView was just set to this view.
        if(trackedView == view) {
            mainHandler.post(new VisibilityTextUpdater(this, isVisible));
        }
    }
}
