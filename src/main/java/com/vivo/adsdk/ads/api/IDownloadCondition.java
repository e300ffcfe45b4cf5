/*
 * allowDownload weighs package name, package status and vCard status; the other two methods notify
 * the media.
 */
package com.vivo.adsdk.ads.api;

/**
 * 媒体对广告应用下载的限制：是否允许下载，不允许时由媒体弹窗说明，以及下载状态的计数。
 */
public interface IDownloadCondition {
    boolean allowDownload(String packageName, String packageStatus, String vCardStatus);

    void popWindow(String packageName);

    void updateCount(int packageStatus);
}
