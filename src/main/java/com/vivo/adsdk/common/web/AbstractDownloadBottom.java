/*
 * Declares what a download bar must do: ask the app store for a package's status, progress or a
 * silent download, make a free-data card request, and bind to or unbind from a lifecycle.
 */
package com.vivo.adsdk.common.web;

import com.evmerel.appstore.openinterface.PackageData;

public abstract class AbstractDownloadBottom {
    /**
     * Protected so subclasses can set it; it starts as an empty string, not null.
     */
    protected String mPageTag = "";

    /**
     * 主要功能: 向应用市场发起下载包状态的请求
     */
    public abstract void requestPackageStatus();

    /**
     * 主要功能: 向应用市场发起下载包进度的请求
     */
    public abstract void requestPackageProgress();

    /**
     * 主要功能: 向应用市场发起下载的请求
     */
    public abstract void downloadSilent(PackageData packageData);

    /**
     * 向应用市场发起vivo卡免流的请求
     */
    public abstract void requestVCardFree();

    /**
     * 生命周期绑定
     */
    public abstract void attach();

    /**
     * 生命周期解绑
     */
    public abstract void deAttach();
}
