/*
 * Receives callbacks from the magazine wallpaper service for one LockPreviewActivityHelper,
 * reading that helper's fromLockScreen flag and adDataListeners list directly. Settings updates
 * are moved to the main thread and passed to the helper's handleOperation. Ad-data changes go to
 * every registered AdDataListener through AdDataConsumer.
 */
package com.vivo.preview_module.pager.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.vivo.base_library.utils.ListUtils;
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2;
import com.vivo.preview_module.pager.view.wallpaper.PreviewWallpaperList;

class HelperServiceListener implements MagazineServiceDelegate2.ServiceReadyListener {
    final LockPreviewActivityHelper helper;

    HelperServiceListener(LockPreviewActivityHelper helper) {
        this.helper = helper;
    }

    public static void forwardAdData(Bundle data, LockPreviewActivityHelper.AdDataListener listener) {
        deliverAdData(data, listener);
    }

    @Override
    public void onWallpaperListChanged(PreviewWallpaperList list, boolean hasNextPage, int statusCode) {

    }

    @Override
    public void onSettingsUpdate(Bundle extra) {
        if (helper.fromLockScreen) {
            // Posting to the main looper makes handleOperation, and the overlay changes it
            // triggers, run on the UI thread whatever thread delivered the callback.
            new Handler(Looper.getMainLooper()).post(() -> dispatchOperation(extra));
        }
    }


    @Override
    public void onAdConfigChanged(Bundle bundle) {

    }

    @Override
    public void onAdDataChanged(Bundle data) {
        ListUtils.forEachItem(helper.adDataListeners, new AdDataConsumer(data));
    }

    private void dispatchOperation(Bundle data) {
        helper.handleOperation(data);
    }

    private static void deliverAdData(Bundle data, LockPreviewActivityHelper.AdDataListener listener) {
        listener.onAdDataChanged(data);
    }

    @Override
    public void onServiceConnected() {
        ListUtils.forEachItem(helper.adDataListeners, new FailingConsumer());
    }
}
