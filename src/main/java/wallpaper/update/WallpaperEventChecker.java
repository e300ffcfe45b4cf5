/*
 * Requests wallpaper downloads at random moments while on wifi, independent of time windows. Both
 * start-up on wifi and any later switch to wifi run requestWallpaperIfDue, which passes through a
 * series of gates and then schedules a request up to two hours ahead; when that request fires,
 * onUpdateSkipped starts the download only if synced images are still waiting.
 */
package wallpaper.update;

import android.content.Context;

import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MagazineSettingsManager;
import com.vivo.base_library.utils.NetworkChangeMonitor;
import com.vivo.base_library.utils.NetworkHelper;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.service_module.sdk.NetworkPermissionChecker;
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;

import wallpaper.WallpaperUpdateEnv;

// 随机时间事件的检测刷新
public class WallpaperEventChecker extends WallpaperUpdateChecker implements NetworkChangeMonitor.NetworkStateListener {

    public WallpaperEventChecker(Context context, UpdateCallback callback) {
        super(context, "com.vivo.magazine.ACTION_REQUEST_UPDATE_WALLPAPER_EVENT", callback);
    }

    @Override
    protected void onStart() {
        // Without wifi at start nothing is scheduled; later wifi changes reach
        // requestWallpaperIfDue through onNetworkStateChanged.
        final boolean hasWifi = NetworkHelper.isWifiConnected(context);
        if (hasWifi) {
            requestWallpaperIfDue();
        }
    }

    /**
     * Gates run in a fixed order and the first failure returns: online blocked, no network
     * permission, slide and auto-play both off, low battery, nothing left to download, then
     * already requested this hour.
     */
    private void requestWallpaperIfDue() {
        if (MagazineSettingsManager.isBlocked()) {
            LogUtils2.info("WallpaperUpdateEventChecker", "doDownloadWallpaperInWifi abort: block online in background");
            return;
        }

        if (!NetworkPermissionChecker.hasPermission()) {
            LogUtils2.info("WallpaperUpdateEventChecker", "1. doDownloadWallpaperInWifi abort: no permission.");
            return;
        }

        boolean magazineSlide = ServiceSettings.getInstance().isMagazineSlideOrAutoPlayEnabled();
        // 只开启了杂志平铺屏保，并且自动播放开关开启了，才下载图片。如果不满足条件，不下载
        if (!magazineSlide) {
            LogUtils2.info("WallpaperUpdateEventChecker", "1. doDownloadWallpaperInWifi abort: magazine and autoPlay not enabled, "
                    + ", autoPlay enable = " + ServiceSettings.getInstance().isAutoPlayEnabled());
            return;
        }

        if (!CommonUtil2.isBatteryOkay(context)) {
            LogUtils2.info("WallpaperUpdateEventChecker", "2. not check update as power is not enough, lower than 10%");
            return;
        }

        final WallpaperUpdateEnv updateEnv = WallpaperUpdateEnv.getInstance();
        // The count is set from the last sync result and reset to 0 once a download completes, so
        // after a full download this gate blocks further requests until the next sync.
        int unDownloadImgCount = updateEnv.getUndownloadCount();
        if (unDownloadImgCount <= 0) {
            LogUtils2.info("WallpaperUpdateEventChecker", "3. doDownloadWallpaperInWifi abort: UnDownloadWallpaperCount <= 0");
            return;
        }

        long nowTime = System.currentTimeMillis();
        int currentHour = DateUtils2.getHourOfDay(nowTime);

        // 同一天的同一小时内已请求过则不再请求
        long lastRequestedTime = updateEnv.getLastAlarmTime();
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug("WallpaperUpdateEventChecker", "3." + " lastRequestedTime: " +
                    DateUtils2.formatCachedDate(lastRequestedTime));
        }
        int lastRequestHour = DateUtils2.getHourOfDay(lastRequestedTime);
        // Both the same hour and the same day are required: a request at 14:10 blocks another at
        // 14:50 the same day, but not one at 15:05 or at 14:10 the next day.
        if (lastRequestHour == currentHour
                && !DateUtils2.isDifferentDay(nowTime, lastRequestedTime)) {
            LogUtils2.info("WallpaperUpdateEventChecker", "3. request abort: already request in hour " + lastRequestHour);
            return;
        }

        // 在两小时内随机选择请求时间
        long nextTime = nowTime + 1000 * getRandomMinuteInRange(context, 0, 2 * 60 * 60);
        // 计划下次刷新时间
        LogUtils2.info("WallpaperUpdateEventChecker", "4." + " schedule to request: " +
                DateUtils2.formatCachedDate(nextTime));

        // The time saved is when the request was scheduled, not when it will fire, and it is what
        // the same-hour check above compares against.
        updateEnv.setLastAlarmTime(nowTime);

        // This fixed code is passed to scheduleNextRequest where the time-window checker passes a
        // window id.
        int resultCode = -7;
        scheduleNextRequest(nextTime, resultCode);

    }

    protected void onUpdateSkipped() {
        // Replaces the base forced update: this checker only downloads images that a sync has
        // already found.
        int unDownloadImgCount = WallpaperUpdateEnv.getInstance().getUndownloadCount();

        if (unDownloadImgCount <= 0) {
            LogUtils2.info("WallpaperUpdateEventChecker", "will download abort: UnDownloadWallpaperCount <= 0");
        } else {
            // The download runs on a worker thread and reports through downloadListener, so
            // completion updates the shared update state.
            ThreadDispatcher.getInstance().postWork(new Runnable() {
                public void run() {
                    if (callback != null) {
                        callback.onDownloadWallpaperInWifi(downloadListener);
                    }
                }
            });
        }
    }

    public void onNetworkStateChanged(int newNetworkType) {
        LogUtils2.info("WallpaperUpdateEventChecker", "onNetworkStateChanged, type=" + newNetworkType);

        // Type 1 is treated as wifi; the checks run on a worker thread.
        if (newNetworkType == 1) {
            ThreadDispatcher.getInstance().postWork(new Runnable() {
                public void run() {
                    requestWallpaperIfDue();
                }
            });
        } else {
            LogUtils2.info("WallpaperUpdateEventChecker", "0, request abort: no wifi");
        }
    }

}
