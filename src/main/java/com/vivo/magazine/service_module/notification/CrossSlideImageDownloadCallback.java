/*
 * Handles the reply to a cross-slide reminder image download. A successful body is written to the
 * target path; if a file then exists there, the previously cached image file is deleted and the
 * cache is pointed at the new file. A failed download is only logged, so the old image and its
 * path stay in place.
 */
package com.vivo.magazine.service_module.notification;

import com.vivo.base_library.utils.FileUtils;
import com.vivo.base_library.utils.LogUtils2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;

class CrossSlideImageDownloadCallback implements Callback {

    final MagazineConfigManager manager;
    final String targetPath;

    CrossSlideImageDownloadCallback(MagazineConfigManager manager, String targetPath) {
        this.manager = manager;
        this.targetPath = targetPath;
    }

    @Override
    public void onFailure(Call request, IOException e) {
        LogUtils2.info(MagazineConfigManager.TAG, "updateCrossSlideConf onFailure: " + e);
    }

    @Override
    public void onResponse(Call request, Response response) {
        LogUtils2.info(MagazineConfigManager.TAG, "updateCrossSlideConf onResponse: ");
        File bitmapFile = FileUtils.writeResponseToFile(response, targetPath);
        if (bitmapFile != null && bitmapFile.exists()) {
            // The old file is deleted only after the new one exists, so a failed write leaves the
            // cache pointing at the image it already had.
            FileUtils.deleteFile(manager.crossSlideCache.getRemindImg());
            manager.crossSlideCache.setRemindImg(bitmapFile.getAbsolutePath());
        }
    }
}
