/*
 * Applies one package status change to the install state kept on VivoADSDKImp, then decides
 * whether a completed install calls the host's InstalledCompleteListener or shows the open-app
 * toast.
 */
package com.vivo.adsdk.common.imp;

import android.text.TextUtils;

import com.vivo.adsdk.ads.config.BuryPort;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.ActivationDataUtil;

/**
 * 在主线程处理应用包状态变化
 */
class PackageStatusRunnable implements Runnable {
    final PackageStatusListener owner;
    final int status;
    final String packageName;

    PackageStatusRunnable(PackageStatusListener owner, int status, String packageName) {
        this.owner = owner;
        this.status = status;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        switch (status) {

            // 4 is the same value as PACKAGE_STATUS_INSTALLED_SUCCESS in VivoADSDKImp.
            case 4:
                // A package other than the last one seen resets the handled flag, so its
                // completion is processed.
                if (!TextUtils.equals(owner.imp.mPackageName, packageName)) {
                    owner.imp.mIsInstalledComplete = false;
                    owner.imp.mPackageName = packageName;
                }

                // Only the first installed event per package passes. Two 4s in a row for one
                // package give one prompt, but a 0 between them lets the second through.
                if (!owner.imp.mIsInstalledComplete) {
                    owner.imp.mIsInstalledComplete = true;
                    ADModel model = owner.imp.mADModelMap.get(packageName);
                    String appName = "";
                    // Without a model the name stays empty, and showToastOpen then returns without
                    // showing anything.
                    if (model != null) {
                        appName = model.getAppName();
                    }
                    if (owner.imp.mediaType == 3) {
                        if (owner.imp.mInstalledCompleteListener != null) {
                            owner.imp.mInstalledCompleteListener.onComplete(BuryPort.getADModel(model));
                        }
                    } else {
                        if (!ActivationDataUtil.hasActivationDialog(model)) {
                            owner.imp.showToastOpen(appName, packageName, model, owner.dismiss, owner.listener);
                        }
                    }
                }
                break;

            // 0 is the same value as APP_PACKAGE_STATUS_UNINSTALLED. Clearing the flag lets a
            // reinstall of the same package be handled again.
            case 0:
                owner.imp.mIsInstalledComplete = false;
                break;

            default:
                break;
        }
    }

}
