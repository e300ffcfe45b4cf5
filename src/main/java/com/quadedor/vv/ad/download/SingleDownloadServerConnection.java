/*
 * Shared server connection handed to the app store download setup. It only logs a connect, and on
 * each disconnect it registers the download lifecycle manager with the SDK under a fixed tag key.
 */
package com.quadedor.vv.ad.download;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.vivo.adsdk.ads.api.download.DownloadServerConnection;

/**
 * 广告sdk单例连接
 *
 */
public class SingleDownloadServerConnection implements DownloadServerConnection {

    public static SingleDownloadServerConnection getInstance() {
        return SingleDownloadServerConnectionHolder.INSTANCE;
    }

    @Override
    public void onConnected() {
        VideoLog.info("UgcSdkSingleDownloadServerConnection", "onConnected");
    }

    @Override
    public void onDisConnected() {
        VideoLog.info("UgcSdkSingleDownloadServerConnection", "onDisConnected");
        // Every disconnect repeats this registration with the same tag key and the same singleton.
        DownloadManager2.getInstance().addDownloadListener("download_load_tag_listener_ugc_sdk", DownloadLifeListenerManager.getInstance());
    }

    private static abstract class SingleDownloadServerConnectionHolder {
        static SingleDownloadServerConnection INSTANCE = new SingleDownloadServerConnection();
    }
}
