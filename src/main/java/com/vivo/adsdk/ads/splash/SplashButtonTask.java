/*
 * The middle, non-UI step of splash view creation. It converts the model's screen button with
 * ScreenButtonUtil and stores the result back on the model, and it resolves the local video path
 * for video ads. It then posts a SplashViewCreator to the ad's main-thread handler.
 */
package com.vivo.adsdk.ads.splash;

import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ScreenButton;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.ScreenButtonUtil;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.thread.SafeRunnable;

class SplashButtonTask implements Runnable {
    final BaseSplashAD baseAd;
    final boolean isVideo;
    final ADMaterial material;

    SplashButtonTask(BaseSplashAD baseAd, boolean isVideo, ADMaterial material) {
        this.baseAd = baseAd;
        this.isVideo  = isVideo;
        this.material = material;
    }

    @Override
    public void run() {
        ScreenButton screenButton = ScreenButtonUtil.toRealScreenButton(VAdContext.getGAppContext(),
                baseAd.adModel.getScreenButton(), baseAd.adModel.isPerformanceAd());
        baseAd.adModel.setScreenButton(screenButton);
        // Stays empty for non-video ads; SplashViewCreator reads it only when isVideo is set.
        String path = "";
        if (isVideo) {
            path = ADModelUtil.getScreenVideoPath(material, baseAd.adModel);
        }
        SafeRunnable splashViewCreator = new SafeRunnable(new SplashViewCreator(this, screenButton, path));
        // The view must be built on the main thread, so creation is posted rather than run here.
        baseAd.mainHandler.post(splashViewCreator);
    }
}
