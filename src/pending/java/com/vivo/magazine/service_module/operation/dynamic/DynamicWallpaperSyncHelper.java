/*
 * Keeps time-limited dynamic wallpaper campaigns in step with the server and shows or hides them
 * at their start and end times. A "publish" push stores the image ID as pending in shared
 * preferences and arms a DynamicAlarm after a delay derived from the device ID. When that alarm
 * fires, tryToSync checks online, permission and Wi-Fi state and requests the details; the
 * response is downloaded, saved to the database and passed to scheduleDynamicWallpaper. Start and
 * end times are then armed on a NewDynamicAlarm: start adds a WallpaperInfo and notifies the
 * listener, and end drops every wallpaper, alarm, file and record. At construction, stored records
 * are rescheduled and any still-pending image ID is synced again.
 */
package com.vivo.magazine.service_module.operation.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.base_library.beans.DynamicWallpaperInfo;
import com.vivo.base_library.beans.DynamicWallpaperResponse;
import com.vivo.base_library.okhttp.OkHttpProxy;
import com.vivo.magazine.service_module.WallpaperInfo;
import com.vivo.magazine.service_module.operation.dynamic.db.DynamicDatabaseHelper;
import com.vivo.magazine.service_module.sdk.NetworkPermissionChecker;

import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import ob.SlideBarAdSource;

import pb.Downloader;

import u9.WallpaperRequestBuilder;
import u9.SystemPropertyHelper;
import u9.ProgressBarSupportChecker;
import u9.IntentExtrasHelper;
import utils.ScreenUtil;
import com.vivo.base_library.utils.ComponentUtil;
import u9.Logger;
import u9.DeviceUtils;
import u9.TimeUtil;

/**
 * 动态壁纸同步管理类
 */
public class DynamicWallpaperSyncHelper {
    private OnWallpaperChangedListener listener;

    /**
     * Entries the listener can show; getWallpaperInfos returns this same list, and it is filled by
     * addInfo and emptied by dropDynamicWallpaper.
     */
    private List<WallpaperInfo> wallpaperInfos = new CopyOnWriteArrayList<>();

    /**
     * Fires the start and end callbacks of scheduled campaigns.
     */
    private NewDynamicAlarm newAlarm;
    /**
     * Fires the delayed sync after a push; only ever used with the "pushDynamicWallpaper" name.
     */
    private DynamicAlarm alarm;

    /**
     * Campaigns already scheduled and not yet dropped; isAlreadyActive and pushDynamicWallpaper
     * match on image ID to skip duplicates.
     */
    private List<DynamicWallpaperInfo> activeInfos;

    private SlideBarAdSource networkHelper;

    /**
     * Read once when the class loads; when the system property is "true", the constructor also
     * registers the broadcast receiver used for manual drop and push.
     */
    private static final boolean mockEnabled = "true".equals(SystemPropertyHelper.get("debug.magazine.mock", ""));

    private DynamicDatabaseHelper databaseHelper;
    private Downloader downloader;
    private Context context;
    private WallpaperRequestBuilder requestBuilder;



    public DynamicWallpaperSyncHelper(Context context) {
        this.context = context;
        networkHelper = new SlideBarAdSource(context);
        databaseHelper = new DynamicDatabaseHelper(context);
        downloader = new Downloader(context);
        activeInfos = new CopyOnWriteArrayList<>();

        alarm = new DynamicAlarm(context);
        newAlarm = new NewDynamicAlarm(context);

        // Both parts of initSync do their work on AsyncTask threads, so the constructor returns
        // before any database or network work finishes.
        initSync();

        if (mockEnabled) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("vivo.intent.action.DYNAMIC_WALLPAPER");
            ComponentUtil.registerBroadcastNotExported(context, new DynamicWallpaperReceiver(), intentFilter);
        }
    }

    private class DynamicWallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i("DynamicSyncHelper", "RECEIVE MSG");
            // The "drop" extra defaults to true, so an intent without it clears everything; only
            // an explicit false pushes the "imgid" extra.
            boolean drop = IntentExtrasHelper.getBoolean(intent, "drop", true);
            String imgid = IntentExtrasHelper.getString(intent, "imgid");

            if (drop) {
                dropDynamicWallpaper();
            } else {
                pushDynamicWallpaper(imgid);
            }
        }
    }

    /**
     * Returns a value in [0, maxDelayInMinutes minutes) in milliseconds; for 20 that is 0 to
     * 1,199,999 ms.
     */
    private long randomDelay(int maxDelayInMinutes) {
        Random random = new Random();
        random.setSeed(System.currentTimeMillis());
        int delay = random.nextInt(maxDelayInMinutes * 60 * 1000);
        return delay;
    }

    private void initSync() {
        // Restores campaigns from the database; the pending image ID below belongs to a push whose
        // download or sync has not finished.
        scheduleStoredWallpapers();
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Context storageContext = DeviceUtils.getStorageContext(context);
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(storageContext);
                String imgId = pref.getString("sync_img_id_when_wifi_available", "");
                Logger.i("DynamicSyncHelper", "init >> imgId = " + imgId);
                if (!TextUtils.isEmpty(imgId)) {
                    // The preference is cleared after a successful save, on expiry, on drop and
                    // when the ID is already active, so an ID left here still needs syncing.
                    tryToSync(imgId);
                }
            }
        });
    }

    private boolean isAlreadyActive(DynamicWallpaperInfo info) {
        for (DynamicWallpaperInfo activeInfo : activeInfos) {
            if (Objects.equals(activeInfo.getImageId(), info.getImageId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 同步动态壁纸
     * @param response
     */
    private void onServerResponse(DynamicWallpaperResponse response) {
        DynamicWallpaperInfo info = new DynamicWallpaperInfo();
        info.createFrom(context, response);
        Logger.i("DynamicSyncHelper", "onServerResponse >> info = " + info);
        long nowTime = System.currentTimeMillis();

        // A campaign whose end time has passed is not downloaded, and its pending ID is cleared so
        // initSync will not request it again.
        long endTime = TimeUtil.parseTime(info.getEndTime(),"yyyy-MM-dd HH:mm:ss");
        Logger.i("DynamicSyncHelper", "nowTime = " + nowTime
                + " endTime = " + endTime);
        if (nowTime >= endTime) {
            Logger.i("DynamicSyncHelper", "The wallpaper is expired. SKIP IT.");
            SharedPreferences pref1 = PreferenceManager.getDefaultSharedPreferences(DeviceUtils.getStorageContext(context));
            pref1.edit().putString("sync_img_id_when_wifi_available", "").apply();
            return;
        }

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // The static image is required; if it cannot be downloaded, nothing is saved and
                // the pending ID stays, so the next initSync retries.
                Downloader.DownloadResult result =
                        downloader.download(true, info.getImageId(),
                                info.getStaticWallpaperUrl(),
                                response.getData().getStaticWallpaperMd5(context),
                                false, false);
                String path = result != null ? result.getPath() : "";
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    info.setStaticWallpaperPath(path);
                    Logger.i("DynamicSyncHelper", "static path = " + path);
                } else {
                    Logger.i("DynamicSyncHelper", "StaticWallpaper file is not exist.");
                    return;
                }

                // A missing dynamic file does not stop the save: the path is stored as empty and
                // reDownloadIfNeeded fetches it later.
                Downloader.DownloadResult result1 =
                        downloader.download(true, info.getImageId(),
                                info.getDynamicWallpaperUrl(),
                        response.getData().getDynamicWallpaperMd5(context),
                                true, false);
                String path1 = result1 != null ? result1.getPath() : "";
                info.setDynamicWallpaperPath(path1);
                Logger.i("DynamicSyncHelper", "dynamic path = " + path1);

                // The record is saved before scheduling, so scheduleStoredWallpapers finds it
                // again after a restart.
                databaseHelper.save(info);

                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(DeviceUtils.getStorageContext(context));
                pref.edit().putString("sync_img_id_when_wifi_available", "").apply();

                scheduleDynamicWallpaper(info);
            }
        });
    }

    public interface OnWallpaperChangedListener {
        void onDynamicWallpaperAdd(DynamicWallpaperInfo info);
        void onDynamicWallpaperRemove();
        void onDynamicWallpaperUpdate(DynamicWallpaperInfo info);
    }

    public void scheduleStoredWallpapers()
    {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                List<DynamicWallpaperInfo> infos = databaseHelper.queryAll();

                // Runs on a background thread; each record passes through the same active, expiry
                // and start checks as a fresh sync.
                for (DynamicWallpaperInfo info : infos) {
                    scheduleDynamicWallpaper(info);
                }
            }
        });
    }


    public void setListener(OnWallpaperChangedListener listener) {
        this.listener = listener;
    }

    public void dropDynamicWallpaper() {
        Logger.i("DynamicSyncHelper", "dropDynamicWallpaper");
        // Alarms and the pending ID are cleared at once on the calling thread, while lists,
        // database rows and files are cleared on a background thread before the listener hears of
        // the removal.
        alarm.cancelAll();
        newAlarm.clearTasks();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(DeviceUtils.getStorageContext(context));
        pref.edit().putString("sync_img_id_when_wifi_available", "").apply();
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                wallpaperInfos.clear();
                databaseHelper.deleteAll();
                activeInfos.clear();
                // Clears every stored campaign, not just one; scheduleDynamicWallpaper and the end
                // alarm both rely on this to remove a campaign.
                downloader.deleteAll(true);
                if (listener != null) {
                    listener.onDynamicWallpaperRemove();
                }
            }
        });
    }

    public List<WallpaperInfo> getWallpaperInfos() {
        return wallpaperInfos;
    }

    public void onReceivePush(String activityImgIds, String operttionType)
    {
        Logger.i("DynamicSyncHelper", "onReceivePush: activityImgIds=" + activityImgIds + ", operationType=" + operttionType);
        switch (operttionType) {
            case "publish":
                // Only the first comma-separated ID is pushed; for "a,b" the sync covers "a" only.
                String[] ids = activityImgIds.split(",");
                if (ids != null && ids.length > 0) {
                    pushDynamicWallpaper(ids[0]);
                }
                break;
            case "delete":
                dropDynamicWallpaper();
                break;
        }
    }

    private void syncDynamicWallpaper(String imageId) {
        Logger.i("DynamicSyncHelper", "syncDynamicWallpaper START");
        // The request builder is created on first use and reused after that.
        if(requestBuilder == null){
            requestBuilder = new WallpaperRequestBuilder(context);
        }
        WallpaperRequestBuilder.SyncRequest syncRequest = requestBuilder.buildSyncRequest(imageId);
        Logger.i("DynamicSyncHelper", "syncDynamicWallpaper in DynamicWallpaperSyncHelper");
        OkHttpProxy.get().enequeRequest(syncRequest.url, syncRequest.params, DynamicWallpaperResponse.class, new OkHttpProxy.Callback<DynamicWallpaperResponse>() {
            @Override
            public void onResponse(DynamicWallpaperResponse result) {
                Logger.i("DynamicSyncHelper", "syncDynamicWallpaper SUCCESS");
                Logger.d("DynamicSyncHelper", "syncDynamicWallpaper >> result=" + result);
                // A reply without data is only logged, and the pending ID stays stored.
                if(result.getData()==null){
                    Logger.i("DynamicSyncHelper", "response empty.");
                    return;
                }
                onServerResponse(result);
            }

            @Override
            public void onFailure(String msg) {
                Logger.i("DynamicSyncHelper", "syncDynamicWallpaper ERROR " + msg);
            }

        });

    }

    private void tryToSync(String imageId) {
        // Each check that fails returns without clearing the pending ID, so initSync can try again
        // later.
        if (ProgressBarSupportChecker.isBlockOnlineInBackground()) {
            Logger.i("DynamicSyncHelper", "tryToSyncDynamicWallpaper >> block online in background.");
            return;
        }

        if (!NetworkPermissionChecker.hasPermission()) {
            Logger.i("DynamicSyncHelper", "tryToSyncDynamicWallpaper >> no permission to access network.");
            return;
        }

        boolean wifiAvailable = networkHelper.isWifiAvailable();
        Logger.i("DynamicSyncHelper", "tryToSyncDynamicWallpaper >> wifiAvailable=" + wifiAvailable);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                syncDynamicWallpaper(imageId);
            }
        };

        // On Wi-Fi the request goes out now; otherwise the same request is handed to executeOnWifi
        // to run later.
        if (wifiAvailable) {
            syncDynamicWallpaper(imageId);
        } else {
            networkHelper.executeOnWifi(runnable);
        }
    }

    public void pushDynamicWallpaper(final String imageId) {
        // An image already active is not fetched again; its pending ID is cleared because no sync
        // is owed.
        for (DynamicWallpaperInfo info : activeInfos) {
            if (Objects.equals(info.getImageId(), imageId)) {
                Logger.i("DynamicSyncHelper", "Has sync this dynamic wallpaper.");
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(DeviceUtils.getStorageContext(context));
                pref.edit().putString("sync_img_id_when_wifi_available", "").apply();
                return;
            }
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(DeviceUtils.getStorageContext(context));
        // Stored before the delay so a restart during the wait still syncs this image through
        // initSync.
        pref.edit().putString("sync_img_id_when_wifi_available", imageId).apply();

        // The device ID hash spreads devices over a 7200-second (two-hour) window; for an absolute
        // hash of 10000 the delay is 10000 % 7200 = 2800 s, or 2,800,000 ms.
        int deviceId = Math.abs(ScreenUtil.getDeviceId(context).hashCode());
        final int INTERVAL = 60 * 120;
        deviceId = deviceId % INTERVAL;
        long delay = deviceId * 1000;
        Logger.i("DynamicSyncHelper", "pushDynamicWallpaper >> delay(s) = " + deviceId + " imgId = " + imageId);

        DynamicAlarm.AlarmTask task = new DynamicAlarm.AlarmTask(imageId) {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                Logger.i("DynamicSyncHelper", "pushDynamicWallpaper >> Alarm coming.");

                // When TimeUtil.isPunctualTime holds, the task reschedules itself 10 to 30 minutes
                // later (600,000 ms plus up to 1,199,999 ms), and the check runs again when it
                // fires.
                if (TimeUtil.isPunctualTime(now)) {
                    // 整点时随机延后再同步
                    long delay = randomDelay(20) + (60 * 10 * 1000);
                    alarm.schedule("pushDynamicWallpaper", delay, this);
                    Logger.i("DynamicSyncHelper", "pushDynamicWallpaper >> isPunctualTime delay(s) = " + (delay / 1000 + 1));
                } else if (TimeUtil.is2350Time(now)) {
                    // 23:50 时段随机延后再同步
                    long delay = randomDelay(20) + (60 * 20 * 1000);
                    alarm.schedule("pushDynamicWallpaper", delay, this);
                    Logger.i("DynamicSyncHelper", "pushDynamicWallpaper >> is2350Time delay(s) = " + (delay / 1000 + 1));
                } else {
                    tryToSync(imageId);
                }
            }
        };
        alarm.schedule("pushDynamicWallpaper", delay, task);
    }

    private void addInfo(DynamicWallpaperInfo info) {
        if (info == null) {
            return;
        }
        Logger.i("DynamicSyncHelper", "addDynamicWallpaperInfo");
        WallpaperInfo wallpaperInfo = new WallpaperInfo();
        // Fixed marker values copied onto every entry built from a dynamic campaign.
        wallpaperInfo.keyId = -4;
        wallpaperInfo.urlLocal = info.getStaticWallpaperPath();
        wallpaperInfo.imageId = info.getImageId();
        wallpaperInfo.dynamicInfo = info;
        wallpaperInfo.showType = 1;
        wallpaperInfos.add(wallpaperInfo);

        if (listener != null) {
            listener.onDynamicWallpaperAdd(info);
        }
    }

    private void updateInfoIfNeeded(DynamicWallpaperInfo info) {
        if (info == null) {
            return;
        }
        Logger.i("DynamicSyncHelper", "updateDynamicWallpaperInfoIfNeeded");

        // Only the first entry with a matching image ID is replaced; if none matches, the listener
        // is not called.
        for (WallpaperInfo wallpaperInfo : wallpaperInfos) {
            if (!Objects.equals(wallpaperInfo.imageId, info.getImageId())) {
                continue;
            }
            Logger.i("DynamicSyncHelper", "updateDynamicWallpaperInfoIfNeeded SUCCESS");
            wallpaperInfo.dynamicInfo = info;
            if (listener != null) {
                listener.onDynamicWallpaperUpdate(info);
            }
            break;
        }
    }

    private void reDownloadIfNeeded(DynamicWallpaperInfo dynamicInfo){
        // Runs only when a dynamic URL exists but no local path was stored, such as after a failed
        // dynamic download in onServerResponse.
        if (!TextUtils.isEmpty(dynamicInfo.getDynamicWallpaperUrl())
                && TextUtils.isEmpty(dynamicInfo.getDynamicWallpaperPath())) {

            boolean wifiAvailable = networkHelper.isWifiAvailable();
            Logger.i("DynamicSyncHelper", "reDownloadDynamicWallpaperIfNeeded >> wifiAvailable=" + wifiAvailable);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Downloader.DownloadResult result =
                            downloader.download(true, dynamicInfo.getImageId(),
                                    dynamicInfo.getDynamicWallpaperUrl(),
                                    dynamicInfo.getDynamicWallpaperMd5(),
                                    true, false);
                    String path = result != null ? result.getPath() : "";
                    Logger.i("DynamicSyncHelper", "reDownloadDynamicWallpaperIfNeeded >> dynamic path = " + path);
                    if (TextUtils.isEmpty(path)) {
                        return;
                    }
                    // The database update is called before the new path is set on the object, and
                    // then the shown entry gets the updated object.
                    databaseHelper.update(dynamicInfo);
                    dynamicInfo.setDynamicWallpaperPath(path);
                    updateInfoIfNeeded(dynamicInfo);
                }
            };

            if (wifiAvailable) {
                AsyncTask.execute(runnable);
            } else {
                networkHelper.executeOnWifi(runnable);
            }
        }
    }

    private void scheduleDynamicWallpaper(DynamicWallpaperInfo dynamicInfo) {
        // A campaign whose image ID is already active is not scheduled twice, so a reload and a
        // fresh sync of the same image do not double its alarms.
        if( isAlreadyActive(dynamicInfo) )
        {
            Logger.i("DynamicSyncHelper", "The dynamic wallpaper is exist.");
            return;
        }

        long nowTime = System.currentTimeMillis();
        long startTime = TimeUtil.parseTime(dynamicInfo.getStartTime(), "yyyy-MM-dd HH:mm:ss");
        long endTime = TimeUtil.parseTime(dynamicInfo.getEndTime(), "yyyy-MM-dd HH:mm:ss");

        // Example: with start 10:00 and end 12:00, at 09:00 a start task is armed for 10:00; at
        // 11:00 the entry is added now and an end task is armed for 12:00; at 12:30 everything is
        // dropped.
        if (nowTime < endTime) {

            Logger.i("DynamicSyncHelper", "The activity is available.");

            activeInfos.add(dynamicInfo);

            if( nowTime >= startTime ) {
                Logger.i("DynamicSyncHelper", "The activity has started.");
                addInfo(dynamicInfo);
                scheduleEnd(dynamicInfo, endTime);
            } else {
                Logger.i("DynamicSyncHelper", "The activity has NOT started.");
                scheduleStart(dynamicInfo, startTime, endTime);
            }

            // Called for both started and not-yet-started campaigns, so the dynamic file can
            // download before the start time.
            reDownloadIfNeeded(dynamicInfo);
        }else {
            Logger.i("DynamicSyncHelper", "The activity is NOT available.");
            // An expired campaign drops all stored wallpapers, not only this one.
            dropDynamicWallpaper();
        }
    }

    /**
     * At the start time the entry is added, and only then is the end task armed.
     */
    private void scheduleStart(final DynamicWallpaperInfo info, long startTime, final long endTime) {
        newAlarm.addTask("dynamic to start", startTime,
                new Runnable() {
                    @Override
                    public void run() {
                        Logger.i("DynamicSyncHelper", "The activity starting. info = " + info);
                        addInfo(info);
                        scheduleEnd(info, endTime);
                    }
                });
    }

    /**
     * When the end time arrives, the whole store is dropped rather than just this campaign.
     */
    private void scheduleEnd(final DynamicWallpaperInfo info, long endTime) {
        newAlarm.addTask("dynamic to end", endTime,
                new Runnable() {
                    @Override
                    public void run() {
                        Logger.i("DynamicSyncHelper", "The activity ending. info = " + info);
                        dropDynamicWallpaper();
                    }
                });
    }
}
