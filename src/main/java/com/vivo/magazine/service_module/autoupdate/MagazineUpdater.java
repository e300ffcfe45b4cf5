/*
 * Base class for background updaters that re-arm a broadcast alarm each time they fire. The
 * constructor registers a WallpaperUpdateAlarm for the given action. Each alarm broadcast is moved
 * to the worker thread, where tryUpdate runs. tryUpdate returns early on a block, a missing
 * network permission or a test host. Otherwise it asks CommonUtil2 for the next time and schedules
 * it again with the same trigger code. Subclasses provide onStart and onUpdateSkipped, and can
 * hook onInit, onTimeTriggered2 and onNextRequestScheduled. The worker thread is required for
 * scheduling.
 */
package com.vivo.magazine.service_module.autoupdate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MagazineSettingsManager;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.service_module.autoupdate.task.DownloadTask;
import com.vivo.magazine.service_module.autoupdate.wallpaper.MagazineWallpaperUpdater;
import com.vivo.magazine.service_module.monitor.MagazineUpdateTrigger;
import com.vivo.magazine.service_module.sdk.NetworkPermissionChecker;

public abstract class MagazineUpdater implements MagazineUpdateTrigger.Callback {

    protected SharedPreferences preferences;

    protected Context context;

    private WallpaperUpdateAlarm.Callback alarmCallback;

    protected UpdateCallback callback;

    private WallpaperUpdateAlarm wallpaperUpdateAlarm;

    public MagazineUpdater(Context context, String action, UpdateCallback callback) {
        this.context = context;
        this.callback = callback;
        preferences = PreferenceManager
                .getDefaultSharedPreferences(StorageContextUtils.getStorageContext(this.context));
        wallpaperUpdateAlarm = new WallpaperUpdateAlarm(this.context);
        alarmCallback = new WallpaperUpdateAlarm.Callback() {
            @Override
            public void onTime(final Intent intent) {
                ThreadDispatcher.getInstance().postWork(new Runnable() {
                    @Override
                    public void run() {
                        // The trigger code travels in the alarm intent's update_type extra. It
                        // falls back to 0 when the extra is missing.
                        int from = IntentUtil.getIntFromIntent(intent, "update_type", 0);
                        tryUpdate(from);
                    }
                });
            }
        };
        wallpaperUpdateAlarm.register(action, alarmCallback);
        // onInit runs inside this constructor, before the subclass constructor body and field
        // initializers. An override must not rely on subclass fields.
        onInit();
        // onStart is posted, so it runs on the worker thread after construction has finished.
        ThreadDispatcher.getInstance().postWork(new Runnable() {
            @Override
            public void run() {
                onStart();
            }
        });
    }

    public static int getRandomMinuteInRange(Context context, int start, int end) {
        // An empty or reversed range gives -1, which callers must treat as no value.
        if (end <= start) {
            return -1;
        }
        // The result is the device-hash offset inside the range length plus 60 for each user id.
        // For example, with start 0, end 120, a hash of 1000 and user 10, it is 1000 % 120 = 40
        // plus 600, giving 640.
        int dayRandomMinute = Math.abs(CommonUtil2.getDeviceIdCompat(context).hashCode()) % (end - start);
        LogUtils2.debug("MUpdater", "getRandomByIMEIIn = " + dayRandomMinute);
        return dayRandomMinute + CommonUtil2.getCurrentUserId() * 60;
    }

    private String getTypeName(int fromType) {
        // Turns the negative trigger codes into log labels. Any other code is logged as its
        // number.
        switch (fromType) {
            case -6:
                return "00:00";
            case -1:
                return "type";
            case -4:
                return "ad";
            case -5:
                return "version";
            case -3:
                return "wallpaper-first";
            case -2:
                return "wifi-change";
            case -7:
                return "net-changed";
            default:
                return String.valueOf(fromType);
        }
    }

    protected void onInit() {
    }

    protected abstract void onStart();

    protected void onTimeTriggered2(int from) {
    }

    public void release() {
        if (wallpaperUpdateAlarm != null) {
            wallpaperUpdateAlarm.release();
        }
    }

    protected void onNextRequestScheduled(long when, int from) {

    }

    /**
     * from 表示请求任务来自哪里
     */
    protected void scheduleNextRequest(long when, int from) {
        // Called from any thread other than the worker looper, it only logs, and nothing is
        // scheduled.
        if (ThreadDispatcher.getInstance().getWorkLooper() != Looper.myLooper()) {
            LogUtils2.info("MUpdater", "only call in worker thread");
            return;
        }
        // WallpaperUpdateAlarm cancels its previous alarm first, so each updater keeps at most one
        // pending request.
        wallpaperUpdateAlarm.schedule(when, from);
        onNextRequestScheduled(when, from);
        LogUtils2.info("MUpdater", "next request time: " + DateUtils2.formatCachedDate(when) + ", type = "
                + getTypeName(from));
    }

    protected abstract void onUpdateSkipped();

    /**
     * Only the test-host branch and a -1 delay reach onUpdateSkipped. A block or a missing
     * permission return silently, and then no further alarm is armed.
     */
    protected void tryUpdate(final int from) {
        if (ThreadDispatcher.getInstance().getWorkLooper() != Looper.myLooper()) {
            LogUtils2.info("MUpdater", "only call in worker thread");
            return;
        }

        if (MagazineSettingsManager.isBlocked()) {
            LogUtils2.info("MUpdater", "block auto update for update task");
            return;
        }

        if (!NetworkPermissionChecker.hasPermission()) {
            LogUtils2.info("MUpdater", "no permission for update task");
            return;
        }

        if (ActivityRequestBuilder.isTestHostEnabled()) {
            onUpdateSkipped();
            return;
        }

        LogUtils2.debug("MUpdater", "do update " + getTypeName(from)
                + ", now = " + DateUtils2.formatCachedDate(System.currentTimeMillis()));

        // The next run uses the same trigger code, so later logs keep reporting the original
        // source.
        long next0Time = CommonUtil2.getDelayTimeLong(System.currentTimeMillis());
        if (next0Time != -1) {
            scheduleNextRequest(next0Time, from);
        } else {
            onUpdateSkipped();
        }
    }

    @Override
    public void onTimeTriggered(final int triggerType) {
        // This is the MagazineUpdateTrigger callback. It only moves the work to the worker thread
        // for the onTimeTriggered2 hook.
        ThreadDispatcher.getInstance().postWork(new Runnable() {
            @Override
            public void run() {
                onTimeTriggered2(triggerType);
            }
        });
    }

    public interface UpdateCallback {
        void onAdUpdate();

        void onDownloadWallpaperInWifi(DownloadTask.DownloadStateListener listener);

        void onWallpaperUpdateWithForce(DownloadTask.DownloadStateListener listener,
                                        MagazineWallpaperUpdater.SyncImageListener syncListener, boolean onlyNet);

        void onOTimeUpdate();

        void onRelease();
    }
}
