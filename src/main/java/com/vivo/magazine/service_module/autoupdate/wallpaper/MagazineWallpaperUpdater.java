/*
 * Builds and submits task chains that sync subscription info and wallpaper data, download images,
 * or do both. Most entry points first refuse to run overseas or without network permission. They
 * then add tasks to a TaskChain in the order they should run and submit it to TaskManager. Chains
 * go under the shared group "MUpdater-MWUpdater", except in downloadWithTag, which uses the
 * caller's tag; cancelUpdate and cancelTask remove those groups. The static downloading flag is
 * set to true by every path that adds a DownloadTask, and nothing here resets it.
 */
package com.vivo.magazine.service_module.autoupdate.wallpaper;

import android.content.Context;

import com.vivo.base_library.collection.AbstractSyncSubscribeInfoTask;
import com.vivo.base_library.task.TaskManager;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MagazineSettingsManager;
import com.vivo.base_library.utils.NetworkUtils2;
import com.vivo.base_library.utils.SystemPropertyUtil2;
import com.vivo.magazine.service_module.autoupdate.task.DownloadTask;
import com.vivo.magazine.service_module.sdk.MagazineDataManager;
import com.vivo.magazine.service_module.sdk.NetworkPermissionChecker;
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;

import app.config.TaskChain;

import app.wallpaper.sync.CollectionImageDownloadTask;
import app.wallpaper.sync.WallpaperSyncTask;

import magazine.image.WallpaperUpdateReqTimeRecorder;

import java.util.ArrayList;
import java.util.List;

import app.report2.DataReporter;

public class MagazineWallpaperUpdater {

    /**
     * Static, so it is shared by all instances. The download entry points set it to true when they
     * submit a chain.
     */
    public static boolean downloading = false;

    private MagazineDataManager dataManager;
    /**
     * Each update accepted by startUpdate adds one request-time entry here before its chain is
     * built.
     */
    private WallpaperUpdateReqTimeRecorder recorder;
    private Context context;

    public MagazineWallpaperUpdater(Context context, MagazineDataManager dataManager) {
        this.context = context;
        this.dataManager = dataManager;
        this.recorder = new WallpaperUpdateReqTimeRecorder(context);
    }

    /**
     * 检测同步图片
     * @param userAction:是否是用户自主行为
     * @param updateScene：触发同步图片的场景
     * @param wallpaperReqType：触发同步图片的类型
     * @param referrer 引用跳转类型
     */
    private void startUpdate(boolean userAction, ArrayList imageRequests, int updateScene, String wallpaperReqType,String referrer) {
        // 境外不同步图片
        if (SystemPropertyUtil2.isOverseas()) {
            LogUtils2.error("MUpdater-MWUpdater", "do not update in oversea environment, user action: " + userAction);
            return;
        }
        // 未同意不同步图片
        if (!NetworkPermissionChecker.hasPermission()) {
            LogUtils2.error("MUpdater-MWUpdater", "not agree yet.");
            // Unlike the overseas branch, a missing permission is reported to DataReporter with
            // code "2" and the request type before returning.
            DataReporter.getInstance().postWallpaperRequestResult("0",
                    "2",
                    wallpaperReqType, System.currentTimeMillis(), "");
            return;
        }
        // Reached only after both checks pass, so refused requests are never recorded as request
        // times.
        recorder.addReqTime(System.currentTimeMillis(), false);
        LogUtils2.info("MUpdater-MWUpdater", "updateInterval windowTime " + getUpdateWindow(System.currentTimeMillis())
                + ", userAction " + userAction + ", isVideoSupport " +
                MagazineSettingsManager.isRecommendVideoAvailable(context)
                + ", getHasSubscribedVideoTypes " + ServiceSettings.getInstance().isVideoUpdateEnabled()
                + ", test=" + false);
        // 同步订阅信息、同步壁纸、下载图片
        TaskChain chain = new TaskChain();
        // Subscription sync tasks go first, and any task whose hasRun(context) is true is left
        // out. The chain may therefore hold only the wallpaper sync and download tasks.
        List<AbstractSyncSubscribeInfoTask> subscribeTasks = AbstractSyncSubscribeInfoTask.createSubscribeTasks(true, "updateInterval");
        for (int i = 0; i < subscribeTasks.size(); i++) {
            AbstractSyncSubscribeInfoTask task = subscribeTasks.get(i);
            if (task.hasRun(context)) {
                continue;
            }
            chain.addTask(task);
        }

        // WallpaperSyncTask is placed before DownloadTask. userAction doubles as the skip-report
        // flag, so user-triggered syncs skip reporting while silent ones report. The referrer is
        // null when this is reached through updateSilently.
        chain.addTask(new WallpaperSyncTask(context, updateScene, wallpaperReqType).setSkipReport(userAction).setDataManager(dataManager)
                .setReferrer(referrer))
                .addTask(new DownloadTask(context, dataManager, imageRequests).setUserAction(userAction).setUpdateScene(updateScene).setWallpaperReqType(wallpaperReqType));
        // Set before submission and never cleared in this class.
        downloading = true;
        TaskManager.getInstance().submitGroup("MUpdater-MWUpdater", chain);
    }

    public void downloadWhenWifiConnect(ArrayList imageRequests) {
        // 境外不下载合集图片
        if (SystemPropertyUtil2.isOverseas()) {
            LogUtils2.error("MUpdater-MWUpdater", "do not  DownloadWhenWifiConnect oversea environment");
            return;
        }
        if (!NetworkPermissionChecker.hasPermission()) {
            LogUtils2.error("MUpdater-MWUpdater", "not agree yet.");
            // 未同意不下载合集图片
            return;
        }
        // Besides the two checks that startUpdate makes, this path also needs Wi-Fi, and it
        // returns without reporting anything to DataReporter.
        if(!NetworkUtils2.isWifiAvailable(context)){
            LogUtils2.error("MUpdater-MWUpdater", "doDownloadWhenWifiConnect: wifi not available");
            return;
        }
        LogUtils2.debug("MUpdater-MWUpdater", "doDownloadWhenWifiConnect");
        downloading = true;
        TaskChain chain = new TaskChain();
        // No WallpaperSyncTask is added here. Collection images are fetched first, then
        // DownloadTask runs as a non-user action with request type "3".
        chain.addTask(new CollectionImageDownloadTask(context))
                .addTask(new DownloadTask(context, dataManager, imageRequests).setUserAction(false)
                        .setWallpaperReqType("3"));
        TaskManager.getInstance().submitGroup("MUpdater-MWUpdater", chain);
    }


    public void syncImageSilently(SyncImageListener listener, int updateScene, String wallpaperReqType) {
        // 境外不同步图片
        if (SystemPropertyUtil2.isOverseas()) {
            LogUtils2.error("MUpdater-MWUpdater", "do not update in oversea environment");
            // Unlike startUpdate, the overseas case is reported here, with code "6".
            DataReporter.getInstance().postWallpaperRequestResult("0",
                    "6",
                    wallpaperReqType, System.currentTimeMillis(), "");
            return;
        }
        // 未同意不同步图片
        if (!NetworkPermissionChecker.hasPermission()) {
            LogUtils2.error("MUpdater-MWUpdater", "not agree yet.");
            DataReporter.getInstance().postWallpaperRequestResult("0",
                    "2",
                    wallpaperReqType, System.currentTimeMillis(), "");
            return;
        }
        LogUtils2.debug("MUpdater-MWUpdater", "doOnlySyncImageSilent");
        // 只同步图片信息，不创建下载任务
        TaskChain chain = new TaskChain();
        // This chain ends at WallpaperSyncTask with no DownloadTask, so downloading is left as it
        // was.
        List<AbstractSyncSubscribeInfoTask> subscribeTasks = AbstractSyncSubscribeInfoTask.createSubscribeTasks(true, "doOnlySyncImageSilently");
        for (int i = 0; i < subscribeTasks.size(); i++) {
            AbstractSyncSubscribeInfoTask task = subscribeTasks.get(i);
            if (task.hasRun(context)) {
                continue;
            }
            chain.addTask(task);
        }
        // Reporting is always on here, and no data manager is set, unlike the sync task in
        // startUpdate. The listener is handed to the sync task.
        chain.addTask(new WallpaperSyncTask(context, updateScene, wallpaperReqType)
                .setSkipReport(false)
                .setSyncImageListener(listener));
        TaskManager.getInstance().submitGroup("MUpdater-MWUpdater", chain);
    }

    /**
     * 按指定tag下载图片，不同步图片信息
     */
    public void downloadWithTag(String tag, ArrayList imageRequests) {
        // No overseas, permission or Wi-Fi check is made on this path. The tag serves as the
        // collection account, the download request type and the group name, so cancelTask(tag)
        // removes this chain but cancelUpdate does not. Scene 7 and request type "9" are fixed.
        TaskChain chain = new TaskChain();
        downloading = true;
        chain.addTask(new CollectionImageDownloadTask(context).setAccount(tag))
                .addTask(new DownloadTask(context, dataManager, imageRequests)
                        .setRequestType(tag)
                        .setUserAction(true)
                        .setUpdateScene(7)
                        .setWallpaperReqType("9"));
        TaskManager.getInstance().submitGroup(tag, chain);
    }

    /**
     * Maps the hour of day to the end of its six-hour block. For example, hour 3 gives 6, hour 9
     * gives 12 and hour 15 gives 18, while any hour outside 0 to 17, such as 20, gives 0. In this
     * class it is only used in the log line in startUpdate.
     */
    public int getUpdateWindow(long time) {
        int hour = DateUtils2.getHourOfDay(time);
        if (hour >= 0 && hour < 6) {
            return 6;
        } else if (hour >= 6 && hour < 12) {
            return 12;
        } else if (hour >= 12 && hour < 18) {
            return 18;
        } else {
            return 0;
        }
    }

    /**
     * Removes the shared group asynchronously. Chains submitted by downloadWithTag under another
     * tag are unaffected, and downloading is not reset.
     */
    public void cancelUpdate() {
        TaskManager.getInstance().removeGroupAsync("MUpdater-MWUpdater");
    }

    public void cancelTask(String tag) {
        TaskManager.getInstance().removeGroupAsync(tag);
    }

    /**
     * userAction is true here, so the sync task skips reporting and the download task is marked as
     * a user action.
     */
    public void updateByUser(ArrayList imageRequests, int updateScene, String wallpaperSource, String referrer) {
        startUpdate(true, imageRequests, updateScene, wallpaperSource, referrer);
    }

    /**
     * Background entry: userAction is false and no referrer is passed.
     */
    public void updateSilently(ArrayList imageRequests, int updateScene, String reqSource) {
        startUpdate(false, imageRequests, updateScene, reqSource,null);
    }

    /**
     * Handed to WallpaperSyncTask by syncImageSilently.
     */
    public interface SyncImageListener {
        void onSyncBefore();

        void onSyncResult(int requestResult);
    }
}
