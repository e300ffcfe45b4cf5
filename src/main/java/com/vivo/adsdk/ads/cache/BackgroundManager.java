/*
 * Prepares one splash ad ahead of display. startBackgroundTask sets the running flag and, on
 * another thread, clears AdDataCache and loads the ad's material into that cache: a performance-ad
 * bitmap list, GIF bytes, a PAG file, or a single bitmap, with nothing loaded for video. It then
 * resolves the screen button and queues a PreRenderTask, which hands off to a UI-thread
 * ViewCreateTask that builds the ad view from the cached material. The running flag is cleared on
 * each early return, on an exception, or by ViewCreateTask when it ends. The package-private
 * checks here for shake, guide bar, click area and play type feed the view constructors.
 */
package com.vivo.adsdk.ads.cache;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.common.marterial.MaterialBitmapLoader;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.marterial.MaterialHelper;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ScreenButton;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.AdDataManager;
import com.vivo.adsdk.common.util.BitmapUtil;
import com.vivo.adsdk.common.util.ClassUtil;
import com.vivo.adsdk.common.util.DeviceInfo;
import com.vivo.adsdk.common.util.Fastblur;
import com.vivo.adsdk.common.util.ScreenButtonUtil;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.List;

public class BackgroundManager {
    private static final String TAG = "BackgroundManager";
    /**
     * The field is volatile so that a thread seeing it non-null also sees a fully built object.
     */
    private static volatile BackgroundManager instance = null;
    /**
     * Set from startBackgroundTask until an early return, a caught failure or the end of
     * ViewCreateTask. It is volatile because the worker thread and the UI thread both write it.
     */
    private volatile boolean running = false;

    public static BackgroundManager getInstance() {
        if (instance == null) {
            synchronized (BackgroundManager.class) {
                if (instance == null) {
                    instance = new BackgroundManager();
                }
            }
        }
        return instance;
    }

    private BackgroundManager() {
    }

    // distribution types 3 and 4 are pre-rendered deliveries
    private boolean isPreRenderType(int distributionType) {
        return distributionType == 3 || distributionType == 4;
    }

    boolean isShakeAllowed(ADModel preRenderModel) {
        boolean allowed = true;
        try {
            // Shake stays allowed when the position ID is null or empty, when no config is found
            // for it, or when the lookup throws. Only a config whose shake value is 1 turns it
            // off.
            if (preRenderModel.getPositionID() != null && !preRenderModel.getPositionID().isEmpty()) {
                PositionConfig config = VivoADSdkConfig.getInstance().getPositionConfigFromID(preRenderModel.getPositionID());
                if (config != null) {
                    allowed = config.getShake() != 1;
                }
            }
        } catch (Exception e) {
            VADLog.e(TAG, "getDoubleShakeConfig error:" + e.getMessage());
        }
        return allowed;
    }

    final boolean hasGuideBarTag(ADModel model) {
        boolean hasGuideBarTag = false;
        if (model != null && !model.isVideoMD()) {
            String guideBarTag = model.getGuideBarTag();
            // A tag counts only with at least four characters: "abc" gives false and "abcd" gives
            // true. Video ads and a null model always give false.
            if (!TextUtils.isEmpty(guideBarTag) && guideBarTag.length() >= 4) {
                hasGuideBarTag = true;
            }
        }
        return hasGuideBarTag;
    }

    final boolean isFullClickArea(ADModel model) {
        if (model == null) {
            return false;
        } else {
            int clickArea = model.getClickArea();
            // Click area 2 is the only value that counts as full.
            return 2 == clickArea;
        }
    }

    final boolean supportsPlayType(ADModel model) {
        boolean isSupports;
        // A performance ad whose file tag is neither 11 nor 4 is always supported. Every other ad
        // is supported only when its screen material's play type is 0, so an ad with no screen
        // material falls back to play type 1 and is not supported.
        if (model.isPerformanceAd()) {
            int tag = model.getFileTag();
            if (tag != 11 && tag != 4) {
                isSupports = true;
            } else {
                isSupports = getPlayType(model) == 0;
            }
        } else {
            isSupports = getPlayType(model) == 0;
        }
        return isSupports;
    }

    private void prepareScreenButton(ADModel preRenderModel, boolean isVideo) {
        // The model's button is replaced with the resolved one before the task is queued, so the
        // model and the task hold the same object.
        ScreenButton screenButton = ScreenButtonUtil.toRealScreenButton(VAdContext.getGAppContext(), preRenderModel.getScreenButton(), preRenderModel.isPerformanceAd());
        preRenderModel.setScreenButton(screenButton);
        ThreadUtils.commonNonUiExecute(new SafeRunnable(new PreRenderTask(this, preRenderModel, isVideo, screenButton)));
    }

    private int getPlayType(ADModel model) {
        // Falls back to 1 when the model or its screen material is missing.
        int playType = 1;
        if (model != null) {
            ADMaterial material = model.getMaterialOfScreen();
            if (material != null) {
                playType = material.getPlayType();
            }
        }
        return playType;
    }

    final void clearPreRenderCache() {
        // Only these four cache entries are reset here.
        VADLog.i(TAG, "clear previous pre render ad info!");
        AdDataCache.getInstance().setAdModel(null);
        AdDataCache.getInstance().setAdView(null);
        AdDataCache.getInstance().setSplashImage(null);
        AdDataCache.getInstance().setMaterialBytes(null);
    }

    public void setRunning(boolean running) {
        this.running = running;
    }


    private void preparePreRenderAd(ADModel preRenderModel) {
        // When this check fails, running is cleared so later calls to startBackgroundTask can
        // start a new preparation.
        if (preRenderModel == null || preRenderModel.getMaterials() == null || preRenderModel.getMaterials().size() < 1) {
            VADLog.i(TAG, "has not find fit ad start next check");
            setRunning(false);
        } else {
            boolean isVideo = false;
            // A performance ad must have picture material, and a splash ad must have video,
            // picture or interactive material. Any other ad ends the run here with nothing cached.
            if (preRenderModel.isPerformanceAd()) {
                if (!preRenderModel.isPicMDOfPerformance()) {
                    setRunning(false);
                    return;
                }
            } else if (!preRenderModel.isVideoMDOfSplash() && !preRenderModel.isPicMDOfSplash() && !preRenderModel.isInteractiveMDOfSplash()) {
                setRunning(false);
                return;
            }

            ADMaterial material = preRenderModel.getMaterialOfScreen();
            if (material == null) {
                setRunning(false);
                return;
            }
            // Performance ads stay non-video, so they take the bitmap-list branch and
            // PreRenderTask resolves no video path for them.
            if (!preRenderModel.isPerformanceAd()) {
                isVideo = preRenderModel.isVideoMD();
            }
            VADLog.i(TAG, "setPreRenderAdModelInfo read cache image info");
            if (preRenderModel.isPerformanceAd()) {
                List<Bitmap> mBitmaps = MaterialBitmapLoader.getMaterialBitmaps(preRenderModel);
                // ViewCreateTask reads bitmaps 0, 1 and 2, so at least three are needed. With
                // fewer, the ad's stored row is deleted and its images are preloaded, and no model
                // is cached on this run.
                if (mBitmaps != null && mBitmaps.size() >= 3) {
                    AdDataCache.getInstance().setAdModel(preRenderModel);
                    AdDataCache.getInstance().setImageList(mBitmaps);
                    String materialDimensions = material.getMaterialDimensions();
                    // && binds tighter than ||, so the blur applies to file tag 1 with 720*1280
                    // dimensions, or to file tag 10 with any dimensions. For example, tag 1 with
                    // 1080*1920 gives false, while tag 10 gives true.
                    boolean isUseFastBlur = preRenderModel.getFileTag() == 1 && materialDimensions.equals("720*1280") || preRenderModel.getFileTag() == 10;
                    if (ADModelUtil.isStandardTemplate(preRenderModel, true) && isUseFastBlur) {
                        try {
                            // The cover is built from the second bitmap, which is blurred and then
                            // drawn over a fixed background colour.
                            Bitmap fastBlurImgBitmap = Fastblur.fastBlurWorker(mBitmaps.get(1), 2.0F, 80);
                            Bitmap mBitmap = BitmapUtil.drawBitmapBackground(Color.parseColor("#1F1F1F"), fastBlurImgBitmap, 128);
                            AdDataCache.getInstance().setCoverBitmap(mBitmap);
                        } catch (Exception e) {
                            // a failed blur leaves the cover unset
                        }
                    }
                } else {
                    AdDataManager.getInstance().deleteCacheSplashAdById(preRenderModel.getADRowID());
                    MaterialBitmapLoader.getInstance().preloadImages(preRenderModel);
                }
            } else if (!isVideo) {
                // Non-video splash material is cached as GIF bytes, a PAG file object or a
                // screen-sized bitmap. The model is cached only when that form loads, so a failed
                // download leaves the cached model null.
                boolean isGif = material.isGif();
                boolean isPAG = material.isPAG();
                VADLog.d(TAG, "setPreRenderAdModelInfo isGif:" + isGif + " isPAG = " + isPAG);
                Bitmap mBitmap;
                byte[] gifBytes;
                if (isGif) {
                    gifBytes = MaterialDownload.getBytes(material.getPicUrl());
                    if (gifBytes != null) {
                        AdDataCache.getInstance().setAdModel(preRenderModel);
                        AdDataCache.getInstance().setMaterialBytes(gifBytes);
                    }
                } else if (isPAG) {
                    // The PAG file is loaded only when both library classes are reported present.
                    // Otherwise nothing is cached for this ad.
                    if (ClassUtil.isExistClass("org.libpag.PAGView") && ClassUtil.isExistClass("org.libpag.PAGFile")) {
                        Object pagFile = MaterialDownload.getPagFile(material.getPicUrl(), this.isPreRenderType(preRenderModel.getDistributionType()));
                        if (pagFile != null) {
                            AdDataCache.getInstance().setAdModel(preRenderModel);
                            AdDataCache.getInstance().setPayload(pagFile);
                        }
                    }
                } else {
                    int width = DeviceInfo.getDeviceWidth();
                    int height = DeviceInfo.getDeviceHeight();
                    int distributionType = preRenderModel.getDistributionType();
                    boolean isPrerender = distributionType == 3 || distributionType == 4;
                    // The bitmap is requested at the device's width and height, with the
                    // pre-render flag passed through.
                    mBitmap = MaterialDownload.getBitmap(material.getPicUrl(), false, width, height, isPrerender);
                    if (mBitmap != null) {
                        AdDataCache.getInstance().setAdModel(preRenderModel);
                        AdDataCache.getInstance().setSplashImage(mBitmap);
                    }
                }
            } else {
                VADLog.i(TAG, "isVideo ad setPreRenderAdModel");
                // Video material is not read here. Only the model is cached, and PreRenderTask
                // works out the file path.
                AdDataCache.getInstance().setAdModel(preRenderModel);
            }

            VADLog.i(TAG, "setPreRenderAdModelInfo read cache image info end");
            ScreenButton screenButton = preRenderModel.getScreenButton();
            // Ready is set only when the button URL is local or already downloaded. In every other
            // case the ready value is left unchanged.
            if (screenButton != null && !TextUtils.isEmpty(screenButton.getUrl()) && (ScreenButtonUtil.isLocalScreenButtonUrl(screenButton.getUrl()) || MaterialHelper.from().isScreenButtonDownload(screenButton.getUrl()))) {
                AdDataCache.getInstance().setReady(true);
            }
            // View creation is queued whether or not any material was cached.
            prepareScreenButton(preRenderModel, isVideo);
        }
    }


    public void startBackgroundTask(ADModel preRenderModel) {
        // A call made while a preparation is running is dropped, not queued.
        if (!this.running) {
            this.running = true;
            ThreadUtils.hotExecute(new Runnable() {
                public void run() {
                    try {
                        VADLog.i(TAG, "real start background timer task...");
                        // The cache is cleared first so that a view or image from an earlier run
                        // is not paired with this model.
                        clearPreRenderCache();
                        preparePreRenderAd(preRenderModel);
                    } catch (Exception e) {
                        VADLog.e(TAG, "background task error:" + e.getMessage());
                        // On failure the partly filled cache is cleared and the flag is reset so
                        // that a later call can start again.
                        clearPreRenderCache();
                        setRunning(false);
                    }

                }
            }, 0L);
        }
    }
}
