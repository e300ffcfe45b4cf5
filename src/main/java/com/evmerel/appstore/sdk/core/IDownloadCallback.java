package com.evmerel.appstore.sdk.core;

import com.evmerel.appstore.openinterface.DownloadPackageData;

/**
 * The caller's listener for the status and progress of its downloads.
 */
public interface IDownloadCallback {
    public void syncPackageStatus(String packageName, int status);
    public void syncPackageStatusBrowser(String packageName, int status, String browserPackage);
    public void onPackageStatusChange(int status, DownloadPackageData downloadPackageData);
}
