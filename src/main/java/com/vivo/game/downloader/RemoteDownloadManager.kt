/*
 * Forwards download, SDK initialization, status query, callback registration and reset requests to
 * a single RemoteDownloadImpl, which is created lazily on first use and then shared by every call
 * for the life of the process.
 */
package com.vivo.game.downloader

import android.content.Context

import com.vivo.game.downloader.info.VGameInfo
import com.vivo.game.downloader.info.VInitConfig

import p8.DownloadListener

object RemoteDownloadManager {
    /**
     * The lazy delegate delays construction until the first method call, so merely referencing
     * this object creates no implementation.
     */
    private val remoteDownloadService by lazy { RemoteDownloadImpl() }

    /**
     * 进行下载操作
     */
    fun startDownload(context: Context, gameInfo: VGameInfo) {
        remoteDownloadService.downloadGame(context, gameInfo)
    }

    /**
     * 初始化SDK
     */
    fun init(initConfig: VInitConfig) {
        remoteDownloadService.init(initConfig)
    }

    /**
     * 查询/取消任务
     */
    fun cancelDownload(pkgName: String) {
        remoteDownloadService.queryGameStatus(pkgName)
    }

    /**
     * 注册状态回调
     */
    fun registerCallback(callBack: DownloadListener) {
        remoteDownloadService.addCallBack(callBack)
    }

    /**
     * 释放所有资源
     */
    fun release() {
        remoteDownloadService.reset()
    }

    /*是否在运行*/
    fun isRunning(): Boolean = remoteDownloadService.isSupportAidl()

    /**
     * 释放某个注册的回调
     */
    fun unregisterCallback(callBack: DownloadListener) {
        remoteDownloadService.removeCallBack(callBack)
    }
}
