/*
 * Runs on the UI thread to build the pre-rendered splash view from what BackgroundManager cached
 * in AdDataCache, then stores it back as the cache's ad view. Interactive splash ads get an
 * InteractiveSplashAdView fed a splash image or a video path. Other ads get a SplashAdView fed the
 * performance-ad bitmaps, a splash image, GIF bytes, a PAG file or a video path. Options such as
 * click area, guide bar and shake come from BackgroundManager's checks on the same model. After
 * normal completion or any caught Exception, the task clears BackgroundManager's running flag and
 * the cache's loading flag.
 */
package com.vivo.adsdk.ads.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.common.adview.InteractiveSplashAdView;
import com.vivo.adsdk.common.adview.SplashAdView;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.ClassUtil;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VivoADSdkConfig;

import java.util.List;

class ViewCreateTask implements Runnable {
    final PreRenderTask preRenderTask;
    /**
     * Empty for non-video ads.
     */
    final String videoPath;
    final ADMaterial materialOfScreen;

    ViewCreateTask(PreRenderTask mTask, String videoPath, ADMaterial materialOfScreen) {
        this.preRenderTask = mTask;
        this.videoPath = videoPath;
        this.materialOfScreen = materialOfScreen;
    }

    public void run() {
        try {
            Context gBaseContext = VAdContext.getGAppContext();
            VADLog.i("BackgroundManager", "createHotAdViewAndSetDatas init view isVideo : " + this.preRenderTask.isVideo);
            // Without an application context no view is built, but both flags are still cleared at
            // the end.
            if (gBaseContext != null) {
                List<PositionConfig.ItemOffset> itemOffsets = VivoADSdkConfig.getInstance().getItemOffsetsFromID(this.preRenderTask.model.getPositionID());
                boolean notStandardTemplate = !ADModelUtil.isStandardTemplate(this.preRenderTask.model, true);
                ADModel adModel = this.preRenderTask.model;
                String imgTechParam = "";
                // The dimensions come from the first material, not the screen material. They stay
                // an empty string when that material is null, so the 720*1280 test below is false.
                if (adModel != null && adModel.getMaterials().size() > 0) {
                    ADMaterial adMaterial = this.preRenderTask.model.getMaterials().get(0);
                    if (adMaterial != null) {
                        imgTechParam = adMaterial.getMaterialDimensions();
                    }
                }

                // Same rule as in BackgroundManager: file tag 1 with 720*1280 dimensions, or file
                // tag 10 with any dimensions.
                boolean isUseFastBlur = this.preRenderTask.model.getFileTag() == 1 && imgTechParam.equals("720*1280") || this.preRenderTask.model.getFileTag() == 10;
                String guideBarTag = "";
                // A guide bar tag is passed only for a non-performance ad with a cached splash
                // image whose play type is not supported. Every other ad gets an empty tag,
                // although hasGuideBarTag is still passed separately.
                boolean shouldShowGuideBar = !this.preRenderTask.model.isPerformanceAd() && AdDataCache.getInstance().getSplashImage() != null && !this.preRenderTask.backgroundManager.supportsPlayType(this.preRenderTask.model);
                if (shouldShowGuideBar) {
                    guideBarTag = this.preRenderTask.model.getGuideBarTag();
                }
                //预加载创建View
                if (ADModelUtil.isInteractiveSplash(this.preRenderTask.model)) {
                    // File tags 48 and 49 are built even without the drawee view class. Any other
                    // interactive ad needs that class; without it the whole pre-render cache is
                    // cleared and no view is stored.
                    if (this.preRenderTask.model.getFileTag() != 48
                            && this.preRenderTask.model.getFileTag() != 49
                            && !ClassUtil.isExistClass("com.facebook.drawee.view.SimpleDraweeView")) {
                        this.preRenderTask.backgroundManager.clearPreRenderCache();
                    } else {
                        // File tags 50 and 51 initialise Fresco first when it has not been
                        // initialised yet.
                        if ((this.preRenderTask.model.getFileTag() == 50
                                || this.preRenderTask.model.getFileTag() == 51)
                                && !Fresco.hasBeenInitialized()) {
                            Fresco.initialize(gBaseContext);
                        }

                        // Unlike SplashAdView, this constructor takes the material list and
                        // distribution type and does not take the PAG, play-type or performance
                        // flags.
                        InteractiveSplashAdView interactiveSplashAdView = new InteractiveSplashAdView(
                                gBaseContext, null,
                                this.preRenderTask.model.isBottomClickable(),
                                this.preRenderTask.model.getClickRedirect(),
                                this.preRenderTask.isVideo,
                                this.preRenderTask.backgroundManager.isFullClickArea(this.preRenderTask.model),
                                this.preRenderTask.backgroundManager.hasGuideBarTag(this.preRenderTask.model),
                                itemOffsets, this.preRenderTask.screenButton,
                                this.preRenderTask.model.isDownloadStyleAd(), notStandardTemplate, isUseFastBlur,
                                this.preRenderTask.model.getFileTag(),
                                this.preRenderTask.model.getMaterials(),
                                this.preRenderTask.model.getDistributionType(),
                                guideBarTag, this.preRenderTask.model.getAdTag(),
                                this.preRenderTask.backgroundManager.isShakeAllowed(this.preRenderTask.model));
                        Bitmap splashImage;
                        // An image ad needs the splash image still in the cache. If it is gone,
                        // the built view is dropped and the cache keeps no view.
                        if (!this.preRenderTask.isVideo) {
                            splashImage = AdDataCache.getInstance().getSplashImage();
                            if (splashImage != null) {
                                interactiveSplashAdView.setADImage(splashImage);
                                AdDataCache.getInstance().setAdView(interactiveSplashAdView);
                                VADLog.i("BackgroundManager", "====is image ad setAdView success==== get fit ad model:" + this.preRenderTask.model.toString());
                            } else {
                                VADLog.i("BackgroundManager", "image resources recycled!!!");
                            }
                        } else {
                            // Both media source and cover are set from the same video path.
                            interactiveSplashAdView.setHotLauncher(true);
                            interactiveSplashAdView.setMediaSource(this.videoPath);
                            interactiveSplashAdView.setCoverDrawable(this.videoPath);
                            AdDataCache.getInstance().setAdView(interactiveSplashAdView);
                            VADLog.i("BackgroundManager", "====is video ad setAdView success==== get fit ad model:" + this.preRenderTask.model.toString());
                        }
                    }
                } else {
                    SplashAdView adView = new SplashAdView(gBaseContext, null,
                            this.preRenderTask.model.isBottomClickable(),
                            this.preRenderTask.model.getClickRedirect(),
                            this.preRenderTask.isVideo, this.materialOfScreen.isPAG(),
                            this.preRenderTask.backgroundManager.supportsPlayType(this.preRenderTask.model),
                            this.preRenderTask.backgroundManager.isFullClickArea(this.preRenderTask.model),
                            this.preRenderTask.backgroundManager.hasGuideBarTag(this.preRenderTask.model),
                            itemOffsets, this.preRenderTask.screenButton,
                            this.preRenderTask.model.isPerformanceAd(),
                            this.preRenderTask.model.isDownloadStyleAd(), notStandardTemplate, isUseFastBlur,
                            this.preRenderTask.model.getFileTag(), guideBarTag,
                            this.preRenderTask.model.getAdTag(),
                            this.preRenderTask.backgroundManager.isShakeAllowed(this.preRenderTask.model));
                    // Performance ads use the three cached bitmaps at indexes 0, 1 and 2, plus the
                    // blurred cover, which is null when no blur was made.
                    if (this.preRenderTask.model.isPerformanceAd()) {
                        List<Bitmap> imageList = AdDataCache.getInstance().getImageList();
                        Bitmap coverBitmap = AdDataCache.getInstance().getCoverBitmap();
                        List<ADMaterial> adMaterials = this.preRenderTask.model.getMaterials();
                        // The view is stored only when the model has at least one material, and
                        // the title comes from the first one.
                        if (adMaterials != null && adMaterials.size() > 0) {
                            ADMaterial adMaterial = this.preRenderTask.model.getMaterials().get(0);
                            String materialTitle = adMaterial.getMaterialTitle();
                            // The app name falls back to an empty string when the model has no app
                            // info.
                            String appname = this.preRenderTask.model.getAppInfo() != null ? this.preRenderTask.model.getAppInfo().getName() : "";
                            String performanceAdButtonText;
                            performanceAdButtonText = this.preRenderTask.model.getAdText();
                            adView.setPerformanceADImage(imageList.get(0), imageList.get(1), materialTitle, imageList.get(2), appname, performanceAdButtonText, coverBitmap);
                            AdDataCache.getInstance().setAdView(adView);
                        }
                    } else {
                        if (!this.preRenderTask.isVideo) {
                            Bitmap splashImage = AdDataCache.getInstance().getSplashImage();
                            byte[] gifBytes = AdDataCache.getInstance().getMaterialBytes();
                            Object pagFile = AdDataCache.getInstance().getPayload();
                            // Sources are tried in the order image, GIF, PAG. Only the first
                            // non-null one is set on the view.
                            if (splashImage != null) {
                                adView.setADImage(splashImage);
                                AdDataCache.getInstance().setAdView(adView);
                                VADLog.i("BackgroundManager", "====is image ad setAdView success==== get fit ad model:" + this.preRenderTask.model.toString());
                            } else if (gifBytes != null) {
                                adView.setGifBytes(gifBytes);
                                AdDataCache.getInstance().setAdView(adView);
                                VADLog.i("BackgroundManager", "====is gif ad setAdView success==== get fit ad model:" + this.preRenderTask.model.toString());
                            } else if (pagFile != null) {
                                adView.setPAGFile(pagFile);
                                AdDataCache.getInstance().setAdView(adView);
                                VADLog.i("BackgroundManager", "====is pag ad setAdView success==== ");
                            } else {
                                VADLog.i("BackgroundManager", "image resources recycled!!!");
                            }
                        } else {
                            adView.setHotLauncher(true);
                            adView.setMediaSource(this.videoPath);
                            adView.setCoverDrawable(this.videoPath);
                            AdDataCache.getInstance().setAdView(adView);
                            VADLog.i("BackgroundManager", "====is video ad setAdView success==== get fit ad model:" + this.preRenderTask.model.toString());
                        }
                    }
                }
            }

            VADLog.i("BackgroundManager", "createHotAdViewAndSetDatas init view end");
        } catch (Exception error) {
            // The exception is logged and swallowed so that the flags below are still reset.
            VADLog.e("BackgroundManager", "create Ad view error: " + error);
        } finally {
            VADLog.i("BackgroundManager", "finally start next check");
        }
        // Clearing this flag lets the next startBackgroundTask call begin a new preparation.
        BackgroundManager.getInstance().setRunning(false);
        // The cache's loading flag is cleared at the same point as the running flag.
        AdDataCache.getInstance().setLoading(false);
    }
}
