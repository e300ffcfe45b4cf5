/*
 * Short-lived, process-wide cache of app package status, keyed by package name. The ADModel
 * overloads accept only a model whose download style passes ADModelUtil's bidding check and that
 * has app info with a non-empty package, and saves also need a non-negative status; they then
 * delegate to the package-keyed methods. getAppStatus returns an entry only within one second of
 * its last save. Older entries stay in the map but read as absent until the next save refreshes
 * them. Every method is synchronized on the single instance.
 */
package com.vivo.adsdk.ads.api.download.status;

import android.text.TextUtils;

import com.vivo.adsdk.ads.api.download.DownloadData;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.VOpenLog;

import java.util.concurrent.ConcurrentHashMap;

public class AppStatusCacheManager {
    private static final String TAG = "AppStatusCacheManager_AdSdkLog#";

    private static final ConcurrentHashMap<String,AppStatusCacheItem> sStatusCacheData = new ConcurrentHashMap<String,AppStatusCacheItem>();
    /**
     * Freshness window in milliseconds: an item saved at t=5000 is returned at t=5999 and treated
     * as missing at t=6000.
     */
    private static final long CACHE_CAN_USE_TIME = 1000L;

    private static class AppStatusCacheManagerHolder {
        public static final AppStatusCacheManager INSTANCE = new AppStatusCacheManager();
    }

    private AppStatusCacheManager() {
    }

    public static AppStatusCacheManager getInstance() {
        return AppStatusCacheManagerHolder.INSTANCE;
    }


    /**
     * Returns null both when the model fails the checks and when the package has no fresh entry.
     */
    public synchronized AppStatusCacheItem getAppStatus(ADModel adModel) {
        if (ADModelUtil.isDownloadStyleContainsBidding(adModel)
                && (adModel.getAppInfo() != null) && !TextUtils.isEmpty(adModel.getAppInfo().getAppPackage())) {
            return getAppStatus(adModel.getAppInfo().getAppPackage());
        }
        VOpenLog.i(TAG, "saveAppStatus() error , !ADModelUtil.isDownloadStyleContainsBidding(adModel) || adModel.getAppInfo() == null || TextUtils.isEmpty(adModel.getAppInfo().getAppPackage()");
        return null;
    }

    /**
     * Saves with progress 0: statuses 1, 7, 8 and 9 keep the old progress of an existing entry,
     * statuses 0, 10 and 2 reset it to 0, and a new entry stores 0.
     */
    public synchronized void saveAppStatus(ADModel adModel, int packageStatus, DownloadData downloadData) {
        saveAppStatus(adModel, packageStatus, 0.0f, downloadData);
    }

    public synchronized void saveAppStatus(ADModel adModel, int packageStatus, float downloadProgress, DownloadData downloadData) {
        if (ADModelUtil.isDownloadStyleContainsBidding(adModel)
                && (adModel.getAppInfo() != null) && (packageStatus >= 0) && !TextUtils.isEmpty(adModel.getAppInfo().getAppPackage())) {
            saveAppStatus(adModel.getAppInfo().getAppPackage(), packageStatus, downloadProgress, downloadData);
            return;
        }
        VOpenLog.i(TAG, "saveAppStatus() error , !ADModelUtil.isDownloadStyleContainsBidding(adModel) || adModel.getAppInfo() == null || packageStatus < 0 || TextUtils.isEmpty(adModel.getAppInfo().getAppPackage()");
    }

    public synchronized AppStatusCacheItem getAppStatus(String appPackage) {
        VOpenLog.i(TAG, "getAppStatus() start , appPackage : " + appPackage);
        if(sStatusCacheData.containsKey(appPackage)){
            AppStatusCacheItem cacheItem = sStatusCacheData.get(appPackage);
            if((cacheItem != null) && ((System.currentTimeMillis() - cacheItem.getPackageStatusCacheTime()) < CACHE_CAN_USE_TIME)){
                VOpenLog.i(TAG, "getAppStatus() success , cacheItem : " + cacheItem);
                return cacheItem;
            }
        }
        VOpenLog.i(TAG, "getAppStatus() failed , appPackage : " + appPackage);
        return null;
    }

    /**
     * An existing item is changed in place, so a reference that getAppStatus returned earlier also
     * sees the new values.
     */
    private synchronized void saveAppStatus(String appPackage, int packageStatus, float downloadProgress, DownloadData downloadData){
        if(sStatusCacheData.containsKey(appPackage)){
            AppStatusCacheItem cacheItem = sStatusCacheData.get(appPackage);
            if(cacheItem == null){
                sStatusCacheData.remove(appPackage);
            }else{
                cacheItem.setPackageStatus(packageStatus);
                cacheItem.setDownloadData(downloadData);

                // these statuses only take a positive progress
                if((1 == packageStatus || 7 == packageStatus ||
                        8 == packageStatus || 9 == packageStatus)
                        && (downloadProgress > 0)){
                    cacheItem.setDownloadProgress(downloadProgress);
                }

                // these statuses always overwrite the stored progress
                if(0 == packageStatus || 10 == packageStatus || 2 == packageStatus){
                    cacheItem.setDownloadProgress(downloadProgress);
                }
                // Every save of an existing entry restarts its one-second window, whether or not
                // the progress changed.
                cacheItem.setPackageStatusCacheTime(System.currentTimeMillis());
            }
        }else{
            // A new entry stores the progress as given, whatever the status.
            sStatusCacheData.put(appPackage, new AppStatusCacheItem(appPackage, packageStatus, downloadProgress, System.currentTimeMillis(), downloadData));
        }
    }
}
