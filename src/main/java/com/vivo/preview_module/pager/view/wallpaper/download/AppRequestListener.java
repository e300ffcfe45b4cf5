package com.vivo.preview_module.pager.view.wallpaper.download;

import request.AppDownloadRequest;
import request.AppQueryParams;

/**
 * Entry points the page uses to drive AdAppDownloadManager. Each one hands off to the work thread
 * or the main thread, and none calls the service directly.
 */
public interface AppRequestListener {

    /**
     * 查询包信息
     *
     * @param param 查询参数
     */
    void onQueryPackageInfo(String param);

    /**
     * 应用请求
     *
     * @param request 应用请求数据
     */
    void onAppRequest(AppDownloadRequest request);

    /**
     * 重新连接服务
     *
     */
    void onReconnectService();

    /**
     * 是否检查静默下载
     *
     */
    void onCheckSilentDownload();

    /**
     *  web请求
     * @param params 查询参数
     */
    void onWebViewRequest(AppQueryParams params);

    /**
     * 查询下载状态
     *
     * @param param 查询参数
     */
    void onQueryDownloadStatus(String param);
}
