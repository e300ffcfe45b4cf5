/*
 * Ties a notify-view binding to a download view's window attachment. Attaching starts observing
 * the notify item, and detaching removes the binding's status observer from its LiveData. The
 * binding is held weakly, so each callback does nothing once it has been collected.
 */
package com.quadedor.vv.ad.download.listener;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.quadedor.vv.ad.download.view.UgcSdkCommonDownLoadApkView;
import com.quadedor.vv.ad.download.view.UgcSdkNotifyViewBinding;

import java.lang.ref.WeakReference;

public final class ViewLifecycleCallback implements UgcSdkCommonDownLoadApkView.AttachToWindowListener {

    /**
     * Held weakly so this callback does not keep the binding alive.
     */
    private WeakReference viewRef;

    public ViewLifecycleCallback(UgcSdkNotifyViewBinding ugcSdkNotifyViewBinding) {
        viewRef = new WeakReference(ugcSdkNotifyViewBinding);
    }

    @Override
    public final void onAttached() {
        UgcSdkNotifyViewBinding ugcSdkNotifyViewBinding = (UgcSdkNotifyViewBinding) viewRef.get();
        if (ugcSdkNotifyViewBinding != null) {
            ugcSdkNotifyViewBinding.observeNotifyItem();
        }
    }

    @Override
    public final void onDetached() {
        UgcSdkNotifyViewBinding ugcSdkNotifyViewBinding = (UgcSdkNotifyViewBinding) viewRef.get();
        if (ugcSdkNotifyViewBinding != null) {
            LiveData liveData = ugcSdkNotifyViewBinding.notifyView;
            // Removal is skipped when either the LiveData or the observer is null.
            if (liveData != null) {
                Observer observer = ugcSdkNotifyViewBinding.statusObserver;
                if (observer != null) {
                    liveData.removeObserver(observer);
                }
            }
        }
    }
}
