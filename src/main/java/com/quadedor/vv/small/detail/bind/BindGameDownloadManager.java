/*
 * Static entry point for self-hosted app downloads. It checks a bound activity's fields and builds
 * a VGameInfo from them, picks between a download view and a plain activity view, and maps raw
 * DownloadStatus values to the four button states. It forwards start, cancel and release to the
 * shared RemoteDownloadManager. Remote manager setup runs on the executor pool, and a volatile
 * flag lets initAsync queue it again only after resetDownloadManager.
 */
package com.quadedor.vv.small.detail.bind;

import android.content.Context;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.UriUtils;
import com.quadedor.vv.online.model.BindActivityInfo;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.vivo.game.downloader.RemoteDownloadManager;
import com.vivo.game.downloader.info.VGameInfo;
import com.vivo.game.downloader.info.VInitConfig;

import p8.DownloadStatus;

/**
 * description: 绑定应用下载管理
 */
public abstract class BindGameDownloadManager {

    private static final String TAG = "BindGameDownloadManager";

    /**
     * True means initAsync may queue setup. It is cleared when setup is queued and set again only
     * by resetDownloadManager.
     */
    private static volatile boolean canInit = true;


    /**
     * 返回下载对应按钮
     */
    public static int toDownloadStatus(int status) {
        // The checks run in order and the first match wins, giving 1 not downloaded, 2
        // downloading, 3 waiting, 4 finished, and -1 for anything else.
        if (DownloadStatus.isNotDownloaded(status)) {
            return 1;
        } else if (DownloadStatus.isDownloading(status)) {
            return 2;
        } else if (DownloadStatus.isWaiting(status)) {
            return 3;
        } else if (DownloadStatus.isFinished(status)) {
            return 4;
        }
        return -1;
    }

    /**
     * 应用下载view 返回
     */
    public static BindActivityView createHelper(Context context, OnlineVideo video) {
        VGameInfo gameInfo = null;
        boolean isPackageName = false;
        //绑定活动
        BindActivityInfo activityInfo = video.bindActivityInfo;

        //自有应用下载
        if (activityInfo != null && activityInfo.selfDownload && activityInfo.shelfDownloadVO != null) {
            // Only an activity marked selfDownload that has download data gets the download button
            // path. video itself must not be null, because its field is read above.
            isPackageName = true;
        }

        if (isPackageName) {
            //获取下载对象
            gameInfo = convertGameInfo(activityInfo, false);
        }
        //返回绑定应用下载按钮
        if (gameInfo == null || !isPackageName) {
            //返回控制下载按钮
            return new BindActivityView(context, video);
        }
        // This is reached only when conversion succeeded. Any failed check in convertGameInfo
        // falls back to the plain BindActivityView.
        return new BindGameView(context, video, gameInfo);
    }

    /**
     * 转换下载数据对象
     */
    public static VGameInfo convertGameInfo(BindActivityInfo bindActivityInfo, boolean autoStart) {
        // Each check below returns null on the first missing or invalid field, so a returned
        // VGameInfo always has a package, a name, an icon, a URL and a positive size.
        if (bindActivityInfo == null || bindActivityInfo.shelfDownloadVO == null) {
            VideoLog.info(TAG, "convertGameInfo: bindActivityInfo||shelfDownloadVO is null");
            return null;
        }
        String pkgName = bindActivityInfo.shelfDownloadVO.appPkgName;
        if (TextUtils.isEmpty(pkgName)) {
            VideoLog.info(TAG, "convertGameInfo: appPkgName is null");
            return null;
        }

        // A negative result from parsing the origin code is rejected, and zero or more is accepted
        // as the id.
        long id = StringUtils2.toLong(bindActivityInfo.originCode);
        if (id < 0) {
            VideoLog.info(TAG, "convertGameInfo: id error");
            return null;
        }

        String name = bindActivityInfo.activityName;
        if (TextUtils.isEmpty(name)) {
            VideoLog.info(TAG, "convertGameInfo: name is null");
            return null;
        }

        String icon = bindActivityInfo.coverUrl;
        if (TextUtils.isEmpty(icon)) {
            VideoLog.info(TAG, "convertGameInfo: icon is null");
            return null;
        }


        String apkUrl = bindActivityInfo.shelfDownloadVO.apkClientUrl;
        if (TextUtils.isEmpty(apkUrl)) {
            VideoLog.info(TAG, "convertGameInfo: apkUrl is null");
            return null;
        }

        Long apkSize = bindActivityInfo.shelfDownloadVO.appPkgSize;
        // appPkgSize is a boxed Long, so a null value is logged as a size error.
        if (apkSize == null || apkSize <= 0) {
            VideoLog.info(TAG, "convertGameInfo: apkSize error");
            return null;
        }

        long versionCode = StringUtils2.toLong(bindActivityInfo.shelfDownloadVO.gameVersion);
        if (versionCode < 0) {
            VideoLog.info(TAG, "convertGameInfo: versionCode error");
            return null;
        }
        // The referrer stays empty when there is no deeplink or when reading its game_referrer
        // parameter throws.
        String refPkgName = "";
        try {
            if (!TextUtils.isEmpty(bindActivityInfo.deeplink)) {
                refPkgName = UriUtils.getValueByName(bindActivityInfo.deeplink, "game_referrer");
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        // autoStart is false when a view is built in createHelper and true when the user confirms
        // the mobile-data dialog.
        return new VGameInfo(pkgName, id, name, icon, apkUrl, apkSize,
                versionCode, refPkgName, autoStart, null);
    }

    /**
     * 异步初始化下载框架
     */
    public static void initAsync() {
        // canInit is cleared before the task is queued, so two quick calls queue only one
        // initialization.
        if (!canInit) {
            return;
        }
        canInit = false;
        ExecutorUtils.getThreadPoolExecutor().execute(() -> {
            initDownloadManager();
        });
    }

    public static void startDownload(Context context, VGameInfo info) {
        RemoteDownloadManager.INSTANCE.startDownload(context, info);
    }

    public static void removeDownload(String pkgName) {
        RemoteDownloadManager.INSTANCE.cancelDownload(pkgName);
    }

    public static void resetDownloadManager() {
        // The flag is reset before release, so initAsync can set up again even if release throws.
        canInit = true;
        try {
            RemoteDownloadManager.INSTANCE.release();
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    /**
     * 初始化下载管理
     */
    private static void initDownloadManager() {
        // Clearing the flag again here undoes a resetDownloadManager that ran while this task was
        // still queued, because setup is happening now.
        canInit = false;
        RemoteDownloadManager.INSTANCE.init(new VInitConfig.Builder()
                .context(GlobalContext.get())
                .themeColor(HostColorUtils.getHostColor())
                .build());
    }
}
