/*
 * Carries one prepared ad from BackgroundManager's worker thread to the UI thread. run works out
 * the screen video's file path, using an empty string for non-video ads, and posts a
 * ViewCreateTask that reads this task's fields to build and cache the ad view.
 */
package com.vivo.adsdk.ads.cache;

import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ScreenButton;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

class PreRenderTask implements Runnable {
    final BackgroundManager backgroundManager;
    final ADModel model;
    final boolean isVideo;
    final ScreenButton screenButton;

    PreRenderTask(BackgroundManager backgroundManager, ADModel model, boolean isVideo, ScreenButton screenButton) {
        this.backgroundManager = backgroundManager;
        this.model = model;
        this.isVideo = isVideo;
        this.screenButton = screenButton;
    }

    @Override
    public void run() {
        ADMaterial materialScreen = this.model.getMaterialOfScreen();
        String screenVideoPath = this.isVideo ? ADModelUtil.getScreenVideoPath(materialScreen, this.model) : "";
        ThreadUtils.uiExecute(new ViewCreateTask(this, screenVideoPath, materialScreen));
    }

}
