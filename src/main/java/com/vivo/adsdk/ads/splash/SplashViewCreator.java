/*
 * Builds the splash ad view on the main thread after SplashButtonTask has converted the screen
 * button and resolved the video path. It stops early if a failure was already reported or the
 * context is gone, and it rejects video in a container without hardware acceleration. It then
 * chooses InteractiveSplashAdView or SplashAdView from the model, gives it the material
 * BaseSplashAD prepared and notifies the listener through onADScreen. Failures put a reason code
 * in extraParams and report a load result code. load_end_time is stamped on success and on the
 * early returns for a missing context and a refused exposure.
 */
package com.vivo.adsdk.ads.splash;

import android.content.Context;
import android.view.LayoutInflater;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.common.adview.InteractiveSplashAdView;
import com.vivo.adsdk.common.adview.SplashAdView;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ScreenButton;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.ClassUtil;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.adsdk.common.exception.AdSetupException;

import java.util.List;

class SplashViewCreator implements Runnable {
    /**
     * buttonTask carries the ad, the video flag and the material. button is the converted screen
     * button, and videoPath is empty for non-video ads.
     */
    final SplashButtonTask buttonTask;
    final ScreenButton button;
    final String videoPath;
    SplashViewCreator(SplashButtonTask buttonTask, ScreenButton button, String videoPath) {
        this.buttonTask = buttonTask;
        this.button = button;
        this.videoPath = videoPath;
    }

    @Override
    public void run() {
        try {
            // Skips creation for an ad that has already reported a failure, because the background
            // steps can finish afterwards.
            if (buttonTask.baseAd.failReported) {
                return;
            }
            // The context is held weakly. If it has been collected, only load_end_time is recorded
            // and no load result is reported.
            Context activity = buttonTask.baseAd.contextRef.get();
            if (activity == null) {
                VADLog.e("BaseSplashAD", "activity is null");
                if (buttonTask.baseAd.extraParams != null) {
                    buttonTask.baseAd.extraParams
                            .put("load_end_time", String.valueOf(System.currentTimeMillis()));
                }
                return;
            }

            // Video playback requires a hardware-accelerated container. The thrown
            // AdSetupException is caught below and reported as load result 17 with reason 16, and
            // the check is skipped when no container was set.
            if (buttonTask.isVideo && buttonTask.baseAd.container != null) {
                boolean isHardwareAccelerated = buttonTask.baseAd.container.isHardwareAccelerated();
                if (!isHardwareAccelerated) {
                    throw new AdSetupException("must open hardwareAccelerated");
                }
            }

            // Per-position offsets from the SDK config, passed to whichever view constructor runs.
            List<PositionConfig.ItemOffset> offsets =
                    VivoADSdkConfig.getInstance().getItemOffsetsFromID(buttonTask.baseAd.adModel.getPositionID());
            // A pick_type of "3" is passed to isStandardTemplate as true. A non-standard template
            // means the view gets a spare background.
            String pickType = buttonTask.baseAd.extraParams != null ? buttonTask.baseAd.extraParams.get("pick_type") : "";
            boolean isSpareBackground =
                    !ADModelUtil.isStandardTemplate(buttonTask.baseAd.adModel, String.valueOf(3).equals(pickType));
            VOpenLog.i("BaseSplashAD", "BaseSplashAd, isSpareBackground = " + isSpareBackground+ " picktype = " + pickType);
            // The guidance bar tag is passed only for non-performance ads that have a downloaded
            // bitmap and hide the default logo; all other ads get an empty string.
            String guidanceBarTag = "";
            if (!buttonTask.baseAd.adModel.isPerformanceAd() && null != buttonTask.baseAd.adBitmap && !buttonTask.baseAd.shouldShowLogo()) {
                guidanceBarTag = buttonTask.baseAd.adModel.getGuideBarTag();
            }

            if (ADModelUtil.isInteractiveSplash(buttonTask.baseAd.adModel)) { // 图文互动广告内容
                // Interactive file tags other than 48 and 49 need the Fresco SimpleDraweeView
                // class. If it is absent, the ad reports load result 13 with reason 15 and builds
                // no view.
                if (buttonTask.baseAd.adModel.getFileTag() != 48
                        && buttonTask.baseAd.adModel.getFileTag() != 49
                        && !ClassUtil.isExistClass("com.facebook.drawee.view.SimpleDraweeView")) {
                    if (buttonTask.baseAd.extraParams != null) {
                        buttonTask.baseAd.extraParams
                                .put("reason", String.valueOf(15));
                    }
                    buttonTask.baseAd
                            .reportLoadResult(13);
                    return;
                } else {
                    // File tags 50 and 51 initialise Fresco with this context unless it is already
                    // initialised.
                    if ((buttonTask.baseAd.adModel.getFileTag() == 50 || buttonTask.baseAd.adModel
                            .getFileTag() == 51) && !Fresco.hasBeenInitialized()) {
                        Fresco.initialize(activity);
                    }
                    buttonTask.baseAd.adView = new InteractiveSplashAdView(activity, buttonTask.baseAd,
                            buttonTask.baseAd.adModel.isBottomClickable(),
                            buttonTask.baseAd.adModel.getClickRedirect(),
                            buttonTask.isVideo,
                            buttonTask.baseAd.isWholeClickArea(),
                            buttonTask.baseAd.hasGuideBar(),
                            offsets,
                            button,
                            buttonTask.baseAd.adModel.isDownloadStyleAd(),
                            isSpareBackground,
                            buttonTask.baseAd.showFullScreen,
                            buttonTask.baseAd.adModel.getFileTag(),
                            buttonTask.baseAd.adModel.getMaterials(),
                            buttonTask.baseAd.adModel.getDistributionType(),
                            guidanceBarTag,
                            buttonTask.baseAd.adModel.getAdTag(),
                            buttonTask.baseAd.isDoubleShake());
                    buttonTask.baseAd.adView.setPreNotifyTime(buttonTask.baseAd.settings.getPreNotifyTime());
                    // For video, sets the media path and calls onAdPlayerStart before onADScreen.
                    // Listener exceptions are only logged, so they never reach the outer handlers
                    // that would report a load failure.
                    if (buttonTask.isVideo) {
                        buttonTask.baseAd.adView.setMediaSource(videoPath);
                        if (null != buttonTask.baseAd.adListener) {
                            try {
                                buttonTask.baseAd.adListener.onAdPlayerStart(buttonTask.baseAd.getPlayType());
                                buttonTask.baseAd.adListener.onADScreen(
                                        buttonTask.baseAd.adView,
                                        buttonTask.baseAd.getPlayType(),
                                        buttonTask.baseAd.adModel,
                                        ADModel.isTopView(buttonTask.baseAd.adModel.getFileTag()));
                            } catch (Exception e) {
                                VOpenLog.w("BaseSplashAD", "warn: " + e.getMessage());
                            }
                        }
                    } else {
                        if (buttonTask.baseAd.adListener != null) {
                            try {
                                buttonTask.baseAd.adListener.onADScreen(
                                        buttonTask.baseAd.adView,
                                        buttonTask.baseAd.getPlayType(),
                                        buttonTask.baseAd.adModel,
                                        ADModel.isTopView(buttonTask.baseAd.adModel.getFileTag()));
                            } catch (Exception e) {
                                VOpenLog.w("BaseSplashAD", "warn: " + e.getMessage());
                            }
                        }

                        // On this path only adBitmap is set on the view. When it is null, the ad
                        // reports load result 3 with reason 15 after onADScreen has already been
                        // called.
                        if (null != buttonTask.baseAd.adBitmap) {
                            buttonTask.baseAd.adView.setADImage(buttonTask.baseAd.adBitmap);
                            VADLog.d("BaseSplashAD", "setImageBitmap ok");
                        } else {

                            if (buttonTask.baseAd.extraParams != null) {
                                buttonTask.baseAd.extraParams
                                        .put("reason", String.valueOf(15));
                            }
                            buttonTask.baseAd
                                    .reportLoadResult(3);
                        }
                    }
                }
            } else {
                SplashADListener listener = buttonTask.baseAd.adListener;
                // A standard view needs a listener that allows exposure for this model. Otherwise
                // the ad reports an exposure failure and failure 18 and builds nothing.
                if (listener != null && listener.isAllowSplashAdExposure(buttonTask.baseAd.adModel)) {
                    buttonTask.baseAd.adView = new SplashAdView(activity, buttonTask.baseAd,
                            buttonTask.baseAd.adModel.isBottomClickable(),
                            buttonTask.baseAd.adModel.getClickRedirect(),
                            buttonTask.isVideo,
                            buttonTask.material.isPAG(),
                            buttonTask.baseAd.shouldShowLogo(),
                            buttonTask.baseAd.isWholeClickArea(),
                            buttonTask.baseAd.hasGuideBar(),
                            offsets,
                            button,
                            buttonTask.baseAd.adModel.isPerformanceAd(),
                            buttonTask.baseAd.adModel.isDownloadStyleAd(),
                            isSpareBackground,
                            buttonTask.baseAd.showFullScreen,
                            buttonTask.baseAd.adModel.getFileTag(),
                            guidanceBarTag,
                            buttonTask.baseAd.adModel.getAdTag(),
                            buttonTask.baseAd.isDoubleShake());
                    // A custom view object and a custom layout resource are both applied when
                    // present and supported, and the inflated layout is set second.
                    if (buttonTask.baseAd.settings.getCustomView() != null && buttonTask.baseAd.settings.isSupportCustomView()) {
                        buttonTask.baseAd.adView.setCustomSplashBottomView(buttonTask.baseAd.settings.getCustomView());
                    }

                    if (buttonTask.baseAd.settings.getCustomViewRes() > 0 && buttonTask.baseAd.settings.isSupportCustomView()) {
                        LayoutInflater inflater = LayoutInflater.from(activity);
                        // Inflated with no parent, so the layout root's layout params are not
                        // applied.
                        buttonTask.baseAd.adView.setCustomSplashBottomView(inflater.inflate(
                                buttonTask.baseAd.settings.getCustomViewRes(), null));
                    }

                    buttonTask.baseAd.adView.setPreNotifyTime(buttonTask.baseAd.settings.getPreNotifyTime());
                    if (buttonTask.isVideo) {
                        buttonTask.baseAd.adView.setMediaSource(videoPath);
                        if (null != buttonTask.baseAd.adListener) {
                            try {
                                buttonTask.baseAd.adListener.onAdPlayerStart(buttonTask.baseAd.getPlayType());

                                buttonTask.baseAd.adListener.onADScreen(
                                        buttonTask.baseAd.adView,
                                        buttonTask.baseAd.getPlayType(),
                                        buttonTask.baseAd.adModel,
                                        ADModel.isTopView(buttonTask.baseAd.adModel.getFileTag()));
                            } catch (Exception e) {
                                VOpenLog.w("BaseSplashAD", "warn: " + e.getMessage());
                            }
                        }
                    } else {
                        if (buttonTask.baseAd.adListener != null) {
                            try {
                                buttonTask.baseAd.adListener.onADScreen(buttonTask.baseAd.adView,
                                        buttonTask.baseAd.getPlayType(), buttonTask.baseAd.adModel,
                                        ADModel.isTopView(buttonTask.baseAd.adModel.getFileTag()));
                            } catch (Exception e) {
                                VOpenLog.w("BaseSplashAD", "warn: " + e.getMessage());
                            }
                        }

                        // Performance ads use the first material's title, the app name (empty
                        // without app info), the ad text and the bitmaps on BaseSplashAD. With no
                        // materials nothing is set and no failure is reported.
                        if (buttonTask.baseAd.adModel.isPerformanceAd()) {
                            List<ADMaterial> materials = buttonTask.baseAd.adModel.getMaterials();
                            if (materials != null && materials.size() > 0) {
                                ADMaterial material = buttonTask.baseAd.adModel.getMaterials().get(0);
                                String materialTitle = material.getMaterialTitle();
                                String title = buttonTask.baseAd.adModel.getAppInfo() != null ?
                                        buttonTask.baseAd.adModel.getAppInfo().getName() : "";
                                String desc = buttonTask.baseAd.adModel.getAdText();
                                buttonTask.baseAd.adView.setPerformanceADImage(buttonTask.baseAd.iconBitmap, buttonTask.baseAd.imageBitmap,
                                        materialTitle, buttonTask.baseAd.adIcon, title, desc, buttonTask.baseAd.logoBitmap);
                            }
                        } else {
                            // Non-performance media is tried in the order bitmap, GIF bytes, PAG
                            // file. prepareAd downloads only the one that matches the material's
                            // type, and if all are missing the ad reports load result 3 with
                            // reason 15.
                            if (buttonTask.baseAd.adBitmap != null) {
                                buttonTask.baseAd.adView.setADImage(buttonTask.baseAd.adBitmap);
                                VADLog.d("BaseSplashAD", "setImageBitmap ok");
                            } else if (null != buttonTask.baseAd.gifBytes) {
                                buttonTask.baseAd.adView.setGifBytes(buttonTask.baseAd.gifBytes);
                            } else if (buttonTask.baseAd.pagFile != null) {
                                buttonTask.baseAd.adView.setPAGFile(buttonTask.baseAd.pagFile);
                            } else {
                                if (buttonTask.baseAd.extraParams != null) {
                                    buttonTask.baseAd.extraParams
                                            .put("reason", String.valueOf(15));
                                }
                                buttonTask.baseAd
                                        .reportLoadResult(3);
                            }
                        }
                    }

                    // Cache cleanup runs off the UI thread, and only after a standard view was
                    // built, never on the interactive path.
                    ThreadUtils.commonNonUiExecute(new CacheCleaner(this));
                } else {
                    VOpenLog.w("BaseSplashAD", "isAllowSplashAdView is false!");
                    buttonTask.baseAd.reportAllowExposureFailure();
                    buttonTask.baseAd.reportFailure(18);
                    if (buttonTask.baseAd.extraParams != null) {
                        buttonTask.baseAd.extraParams
                                .put("load_end_time", String.valueOf(System.currentTimeMillis()));
                    }
                    return;
                }
            }

            // Applies the app's full-screen logo when shouldShowLogo allows it and settings supply
            // a bitmap or a drawable; both are passed as given.
            if (buttonTask.baseAd.shouldShowLogo() && ((buttonTask.baseAd.settings.getLogoImgBitmap() != null) ||
                    buttonTask.baseAd.settings.getLogoImgDrawable() != null)) {
                buttonTask.baseAd.adView.setFullScreenLogoView(
                        buttonTask.baseAd.settings.getLogoImgBitmap(),
                        buttonTask.baseAd.settings.getLogoImgDrawable());
            }

            // Also reached after the in-branch reports of load result 3, so those paths record a
            // load_end_time too. The catch blocks below do not set it.
            if (buttonTask.baseAd.extraParams != null) {
                buttonTask.baseAd.extraParams
                        .put("load_end_time", String.valueOf(System.currentTimeMillis()));
            }
        } catch (IllegalArgumentException e) {
            VADLog.e("BaseSplashAD", "create Ad view error: " + e);
            ADModel model = buttonTask.baseAd.adModel;
            // The ad is abandoned only when the model still has at least one material; load result
            // 3 with reason 17 is reported either way.
            if (model != null && model.getMaterials() != null
                    && model.getMaterials().size() >= 1) {
                VivoADSDKImp.getInstance().abandonAd(buttonTask.baseAd.adModel);
            }

            if (buttonTask.baseAd.extraParams != null) {
                buttonTask.baseAd.extraParams
                        .put("reason", String.valueOf(17));
            }
            buttonTask.baseAd
                    .reportLoadResult(3);
        } catch (AdSetupException e) {
            // Raised by the hardware-acceleration check above for video ads.
            VADLog.e("BaseSplashAD", "no hardAccelerated: " + e);
            if (buttonTask.baseAd.extraParams != null) {
                buttonTask.baseAd.extraParams
                        .put("reason", String.valueOf(16));
            }
            buttonTask.baseAd
                    .reportLoadResult(17);
        } catch (Exception e) {
            // Any other exception reports load result 3 with reason 17 without abandoning the ad.
            VADLog.e("BaseSplashAD", "create Ad view error: " + e);
            if (buttonTask.baseAd.extraParams != null) {
                buttonTask.baseAd.extraParams
                        .put("reason", String.valueOf(17));
            }
            buttonTask.baseAd
                    .reportLoadResult(3);
        }
    }
}
