package com.evmerel.appstore.sdk.core;

import com.evmerel.appstore.openinterface.PackageData;

/**
 * Told when a download from the browser has been installed.
 */
public interface InstallCompleteListener {
    public void onBrowserInstallComplete(PackageData packageData);
}
