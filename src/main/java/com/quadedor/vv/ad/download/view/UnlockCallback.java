/*
 * Receives the result of the unlock that a download button click starts and reports it through the
 * binding's fields. Opening the unlock page sends the ad JSON to onReportAction. Success forwards
 * the view and the result bundle to onDownloadViewAction and unregisters the LiveData listener.
 * Failure is only logged.
 */
package com.quadedor.vv.ad.download.view;

import android.os.Bundle;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.unlock.IUnlockResult;

/**
 * 下载view点击触发的解锁回调
 */
final class UnlockCallback implements IUnlockResult {
    
    /**
     * A strong reference, so the binding stays reachable as long as this callback is held.
     */
    final UgcSdkNotifyViewBinding binding;
    
    UnlockCallback(UgcSdkNotifyViewBinding binding) {
        this.binding = binding;
    }
    
    @Override
    public void onPullUnlockPage() {
        VideoLog.info("UgcSdkNotifyViewBinding", "onPullUnlockPage");
        if (binding.downloadListener != null) {
            binding.downloadListener.onReportAction(binding.adsItemJson);
        }
    }
    
    @Override
    public void onUnlockSuccess(Bundle data) {
        VideoLog.info("UgcSdkNotifyViewBinding", "onUnlockSuccess");
        if (binding.downloadListener != null) {
            binding.downloadListener.onDownloadViewAction(binding.downloadView, data);
        }
        if (binding.notifyView != null) {
            binding.notifyView.unregisterListener();
        }
    }
    
    @Override
    public void onUnlockFailed() {
        VideoLog.info("UgcSdkNotifyViewBinding", "onUnlockFailed");
    }
}
