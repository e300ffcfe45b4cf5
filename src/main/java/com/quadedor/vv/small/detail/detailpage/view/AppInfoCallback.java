/*
 * Handles the app-info reply for one AppStoreGuidePopup. On success it fills any blank fields of
 * the fresh result from the cached entry, stores the result in the shared cache map and binds it
 * to the popup. On failure, on a null payload, or once the popup's delayed fallback has already
 * run, it binds whatever the cache holds instead.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.text.TextUtils;

import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.AppInfoResult;
import com.quadedor.vv.small.detail.detailpage.model.AppInfoCache;

final class AppInfoCallback implements INetCallback<AppInfoResult> {

    final AppStoreGuidePopup popup;

    AppInfoCallback(AppStoreGuidePopup aThis) {
        popup = aThis;
    }

    @Override
    public void onFailure(NetException e) {
        popup.showCachedAppInfo();
    }

    @Override
    public void onSuccess(NetResponse<AppInfoResult> response) {
        AppInfoResult info = response.getData();
        // fallbackRequested is set by the popup's 500 ms timer. A reply arriving after that is
        // neither cached nor bound from here.
        if (info != null && !popup.fallbackRequested) {
            info.setPackageName(popup.packageName);
            AppInfoResult mm = AppInfoCache.getInstance().getAppInfo(popup.packageName);
            if (mm != null) {
                // Server values win: a cached value is copied only into a field the server left
                // empty, e.g. a blank app name plus a cached name gives the cached name.
                if (TextUtils.isEmpty(info.getAppRemark())
                        && !TextUtils.isEmpty(mm.getAppRemark())) {
                    info.setAppRemark(mm.getAppRemark());
                }
                if (TextUtils.isEmpty(info.getAppName()) && !TextUtils.isEmpty(mm.getAppName())) {
                    info.setAppName(mm.getAppName());
                }
                if (TextUtils.isEmpty(info.getIconUrl()) && !TextUtils.isEmpty(mm.getIconUrl())) {
                    info.setIconUrl(mm.getIconUrl());
                }
            }
            AppInfoCache cache = AppInfoCache.getInstance();
            // The package name was just set from the popup, so this skips caching only when the
            // popup itself has an empty package name.
            if (!TextUtils.isEmpty(info.getPackageName())) {
                cache.appInfoMap.put(info.getPackageName(), info);
            }
            popup.bindAppInfo(info);
        } else {
            popup.showCachedAppInfo();
        }
    }
}
