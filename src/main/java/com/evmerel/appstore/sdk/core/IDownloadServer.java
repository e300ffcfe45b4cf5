/*
 * Declares the download-side requests a client can make of the app store service: querying package
 * and download status, starting, resuming and cancelling downloads, opening detail or search
 * pages, and fetching store, browser, domain and push data. Most methods return nothing and
 * deliver results later through an IQueryDataCallback or IDownloadCallback together with an
 * Android Handler. downloadApp, resumeForceStopApp and getDomainData instead return a value
 * directly. registerDownloadCallback, unregisterDownloadCallback and the progress, status and push
 * config requests each take a String key alongside the Handler.
 */
package com.evmerel.appstore.sdk.core;

import android.os.Handler;

import com.evmerel.appstore.openinterface.PackageData;
import com.evmerel.appstore.openinterface.SearchData;

import java.util.List;

/**
 * Extends IBaseServer, so an implementer must also supply whatever that interface declares.
 */
public interface IDownloadServer extends IBaseServer{
    /**
     * 请求应用状态
     */
    public void  queryDetailPackageStatus(final String packageName,final Handler handler, final IQueryDataCallback dataCallback);
    /**
     * 所有可更新（可下载（可安装）应用状态）
     */
    public void requestPackageStatus(final PackageData packageData,final Handler handler);
    /**
     * 是否支持下载
     */
    public void supportDownload(final Handler handler, final IQueryDataCallback dataCallback);
    /**
     * 是否支持多包下载
     */
    public void supportMultipleDownload(final Handler handler, final IQueryDataCallback dataCallback);
    /**
     * 跳转应用详情
     */
    public void jumpAppDetail(final PackageData packageData,final Handler handler);
    /**
     * 跳转应用搜索
     */
    public void jumpSearchApp(final SearchData searchData, final Handler handler);
    /**
     * 下载应用
     */
    public int downloadApp(final PackageData packageData,final Handler handler);
    /**
     * 下载一组应用
     */
    public void multipleDownload(String returnUrl,final List<PackageData> packageList,Handler handler);
    /**
     * 继续应用下载
     */
    public int resumeForceStopApp(final PackageData packageData, final Handler handler);
    /**
     * 取消下载
     */
    public void cancelDownload(final PackageData packageData,final Handler handler, final IQueryDataCallback dataCallback);
    /**
     * 取消一组包下载
     */
    public void cancelMultipleDownload(String returnUrl,final List<PackageData> packageList, Handler handler);
    /**
     * 注册下载回调
     */
    public void registerDownloadCallback(String key,final Handler handler, final IDownloadCallback downloadCallback);
    /**
     * 取消注册
     */
    public void unregisterDownloadCallback(String key, final Handler handler);

    /**
     * 下载进度
     */
    public void requestDownloadProgress(String key, final Handler handler, final IQueryDataCallback dataCallback);

    /**
     * 下载状态
     */
    public void requestDownloadStatus(String key, final Handler handler, final IQueryDataCallback dataCallback);
    /**
     * 获取应用商店下载信息
     */
    public void requestDownloadInfo(final Handler handler, final IQueryDataCallback dataCallback);
    /**
     * 获取浏览器应用商店下载信息
     */
    public void requestBrowserDownloadInfo(final Handler handler, final IQueryDataCallback dataCallback);

    /**
     * Same Handler-plus-callback shape as requestDownloadInfo, with no key and no package
     * argument.
     */
    public void requestVCardFree(final Handler handler, final IQueryDataCallback dataCallback);
    /**
     * 获取域名数据
     */
    public String getDomainData();
    /**
     * 获取推送配置
     */
    public void requestPushConfig(String key, final Handler handler, final IQueryDataCallback dataCallback);

    /**
     * DownloadServiceConnection has a method of the same name that treats its int as seconds
     * before another bind may start.
     */
    public void setWaitConnectTimeout(int timeout);

}
