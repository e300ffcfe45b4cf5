/*
 * Prepares a splash ad and starts building its view. prepareAd downloads the screen material (GIF
 * bytes, a PAG file or a screen-sized bitmap) on a background executor and waits on that future.
 * It then hands off to SplashButtonTask and SplashViewCreator, which build the view on the main
 * thread from the fields stored here. setContainer must be called before prepareAd, because no
 * view is created while container is null. Video materials skip the download, and if the container
 * is not yet attached to a window, creation waits for AttachStateListener. The other helpers
 * derive show time, skip countdown, logo, guide bar, click-area and shake rules from the model and
 * settings for the view creator to read.
 */
package com.vivo.adsdk.ads.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.common.adview.BaseAdView;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.ClassUtil;
import com.vivo.adsdk.common.util.DeviceInfo;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * 开屏广告抽象类
 */
public abstract class BaseSplashAD extends SplashClickableBaseAd {
    /**
     * Assigned on the main thread by SplashViewCreator and null until then, so onBottomTouch and
     * hideOtherViews check it first.
     */
    protected BaseAdView adView;
    /**
     * Filled by prepareAd's background task for static images. SplashViewCreator sets it on the
     * view, and a non-null value is also one condition for passing a guidance bar tag.
     */
    protected Bitmap adBitmap;
    protected byte[] gifBytes;
    /**
     * Typed as Object and filled only when the org.libpag PAGView and PAGFile classes are found at
     * runtime, so no PAG type appears in this class's fields.
     */
    Object pagFile;
    /**
     * These four bitmaps are passed to setPerformanceADImage for performance ads and are not
     * assigned by this class.
     */
    protected Bitmap adIcon;
    protected Bitmap logoBitmap;
    protected Bitmap iconBitmap;
    protected Bitmap imageBitmap;
    /** The blurred, darkened image behind a full-screen standard template. */
    protected Bitmap blurBackground;
    /**
     * The same object given to the superclass constructor. It supplies tracking params, show and
     * countdown times, custom bottom views and logo images.
     */
    protected SplashSettings settings;
    protected List<Bitmap> bitmapList;
    protected boolean showFullScreen;

    /**
     * Created by the first prepareAd call and reused afterwards. A call with forceFullyLoad true
     * followed by one with false therefore waits on the same download instead of starting another.
     * It is volatile so that the assignment is visible across threads.
     */
    private volatile Future<Boolean> prepareFuture = null;
    /**
     * SplashButtonTask posts view creation back to the main thread through this handler.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The host view. prepareAd checks whether it is attached, and SplashViewCreator checks whether
     * it is hardware-accelerated before playing video.
     */
    ViewGroup container;

    /**
     * Delays view creation for video ads until the container is attached. It holds the ad only
     * weakly, so a pending listener does not keep the ad alive.
     */
    private static class AttachStateListener implements View.OnAttachStateChangeListener {
        private WeakReference<BaseSplashAD> adRef;

        public AttachStateListener(BaseSplashAD ad) {
            this.adRef = new WeakReference<>(ad);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            BaseSplashAD ad = adRef.get();
            if (null != ad) {
                ADModel adModel = ad.adModel;
                if (adModel != null) {
                    ADMaterial adMaterial = adModel.getMaterialOfScreen();
                    if (adMaterial != null) {
                        // Recomputes the same video test that prepareAd uses for doCreate, from
                        // the model as it is at attach time.
                        ad.createAdView(adMaterial, !adModel.isPerformanceAd() && adModel.isVideoMD());
                    } else {
                        // With no screen material, records reason 6 and reports load result 2, the
                        // same as prepareAd's empty-material path.
                        if (ad.extraParams != null) {
                            ad.extraParams.put("reason", String.valueOf(6));
                        }
                        ad.reportLoadResult(2);
                    }
                } else {
                    if (ad.extraParams != null) {
                        ad.extraParams.put("reason", String.valueOf(6));
                    }
                    ad.reportLoadResult(2);
                }
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Unregisters on detach, so a later reattach does not call createAdView a second time.
            BaseSplashAD ad = adRef.get();
            if (null != ad) {
                ViewGroup container = ad.container;
                if (container != null) {
                    container.removeOnAttachStateChangeListener(this);
                }
            }
        }
    }

    // 分发类型为3或4时按安全方式下载素材
    private boolean isSecureStatus(int distributionType) {
        // The result is passed as the secure flag to the PAG and bitmap downloads.
        return distributionType == 3 || distributionType == 4;
    }

    public void onBottomTouch(int x, int y, int clickButton) {
        // Touches are ignored until the ad view exists, and whenever the model disallows bottom
        // clicks.
        if (adView == null || adModel == null || !adModel.isBottomClickable()) {
            return;
        }
        adView.touchHandler(x, y, clickButton, 1, 0);
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * 准备创建开屏广告
     * 视频素材在容器尚未挂载到窗口时，等挂载后再创建view
     * @param forceFullyLoad 为true时只准备素材，不创建view
     */
    protected void prepareAd(boolean forceFullyLoad) {
        // Non-performance video ads download nothing here. SplashButtonTask resolves their video
        // path later, and view creation may wait for window attachment.
        boolean doCreate = (!adModel.isPerformanceAd() && adModel.isVideoMD());
        final ADMaterial adMaterial = adModel.getMaterialOfScreen();
        // Set on the model before any view is built, so the settings' tracking params are in place
        // for it.
        adModel.setTrackingExtParams(settings.getTrackingExtParams());

        // Only the first call submits the task; later calls reuse its result.
        if (prepareFuture == null) {
            prepareFuture = ThreadUtils.submitOnExecutor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Runs on the executor. It reports and returns false when there are no
                    // materials or no screen material; otherwise it returns true once the material
                    // is ready.
                    if (adModel == null
                            || adModel.getMaterials() == null
                            || adModel.getMaterials().size() < 1) {
                        if (extraParams != null) {
                            extraParams.put("reason", String.valueOf(6));
                        }
                        reportLoadResult(2);
                        return false;
                    }

                    if (adMaterial == null) {
                        if (extraParams != null) {
                            extraParams.put("reason", String.valueOf(6));
                        }
                        reportLoadResult(2);
                        return false;
                    }

                    // Only non-video ads download here, and the GIF and PAG flags on the material
                    // choose which download runs.
                    if (!doCreate) {
                        boolean isGif = adMaterial.isGif();
                        boolean isPag = adMaterial.isPAG();
                        VADLog.d("BaseSplashAD", "prepareCreateAdView isGif:" + isGif + ", isPag:" + isPag);
                        // Performance ads skip both the download and the null check below and
                        // return true; their images come from iconBitmap, imageBitmap, adIcon and
                        // logoBitmap instead.
                        if (!adModel.isPerformanceAd()) {
                            if (isGif) {
                                gifBytes = MaterialDownload.getBytes(adMaterial.getPicUrl());
                            } else if (isPag) {
                                // The PAG file is fetched only when both library classes exist.
                                // Otherwise pagFile stays null, and the check below abandons the
                                // ad.
                                if (ClassUtil.isExistClass("org.libpag.PAGView")
                                        && ClassUtil.isExistClass("org.libpag.PAGFile")) {
                                    pagFile = MaterialDownload
                                            .getPagFile(adMaterial.getPicUrl(), isSecureStatus(adModel.getDistributionType()));
                                }
                            } else {
                                // Passes the device's screen width and height to the bitmap
                                // download.
                                int width = DeviceInfo.getDeviceWidth();
                                int height = DeviceInfo.getDeviceHeight();
                                boolean isHttps = isSecureStatus(adModel.getDistributionType());
                                adBitmap = MaterialDownload.getBitmap(adMaterial.getPicUrl(), false, width, height, isHttps);
                            }
                        }
                        if (!adModel.isPerformanceAd()) {
                            // A failed download for the chosen type discards the ad through
                            // abandonAd and reports load result 3 with reason 15. For example, a
                            // GIF whose bytes fail to load leaves gifBytes null, which makes the
                            // first clause true.
                            if ((isGif && gifBytes == null)
                                    || (isPag && pagFile == null)
                                    || (!isGif && !isPag && adBitmap == null)) {
                                VADLog.d("BaseSplashAD", "the bitmap is null, abandon this ad");
                                VivoADSDKImp.getInstance().abandonAd(adModel);
                                if (extraParams != null) {
                                    extraParams.put("reason", String.valueOf(15));
                                }
                                reportLoadResult(3);
                                return false;
                            }
                        }
                    }

                    return true;
                }
            });
        }

        try {
            // With forceFullyLoad true the method returns without waiting. The download keeps
            // running, and its future is kept for a later call.
            if (!forceFullyLoad) {
                // Blocks the calling thread until the task finishes. A false result or a null
                // container means no view is created.
                if (prepareFuture.get() && container != null) {
                    // A video ad whose container is not yet attached waits for
                    // AttachStateListener. Every other case, including static images, creates the
                    // view at once.
                    if (doCreate && !container.isAttachedToWindow()) {
                        container.addOnAttachStateChangeListener(new AttachStateListener(this));
                    } else {
                        createAdView(adMaterial, doCreate);
                    }
                }
            }
        } catch (InterruptedException | ExecutionException e) {
            // Restores the interrupt flag that get() cleared before the failure is reported.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            // Reported the same way as a failed download: load result 3 with reason 15.
            VADLog.e("BaseSplashAD", "prepareAd error:" + e.getMessage());
            if (extraParams != null) {
                extraParams.put("reason", String.valueOf(15));
            }
            reportLoadResult(3);
        }
    }

    /**
     * 创建开屏广告
     * @param adMaterial 用于创建开屏广告的物料
     * @param isSupportOpenGl 是否为视频素材
     */
    private void createAdView(ADMaterial adMaterial, boolean isSupportOpenGl) {
        // Starts a chain: SplashButtonTask runs on a non-UI thread and then posts
        // SplashViewCreator to mainHandler. isSupportOpenGl becomes the task's isVideo flag.
        SafeRunnable screenButtonConvertRunnable = new SafeRunnable(
                new SplashButtonTask(this, isSupportOpenGl, adMaterial));
        ThreadUtils.commonNonUiExecute(screenButtonConvertRunnable);
    }

    public BaseSplashAD(Context activity, SplashSettings settings, String positionId, Map<String, String> params) {
        super(activity, settings, positionId, params);
        this.settings = settings;
    }

    /**
     * Returns false only when the position's config exists and its shake value is 1. An empty
     * position ID, a missing config or any exception, such as a null position ID, gives true.
     */
    final boolean isDoubleShake() {
        try {
            String positionID = settings.getPositionID();

            if (!positionID.isEmpty()) {
                PositionConfig config = VivoADSdkConfig.getInstance().getPositionConfigFromID(positionID);
                if (config != null) {
                    return config.getShake() != 1;
                }
            }

        } catch (Exception e) {
            VADLog.e("BaseSplashAD", "getDoubleShakeConfig error:" + e.getMessage());
        }

        return true;
    }

    /**
     * True only for non-video ads whose guide bar tag has at least four characters. For example,
     * "abc" gives false and "abcd" gives true.
     */
    final boolean hasGuideBar() {
        boolean hasGuideBar = false;
        if (adModel != null && !adModel.isVideoMD()) {
            String guideBarTag = adModel.getGuideBarTag();
            hasGuideBar = !TextUtils.isEmpty(guideBarTag) && guideBarTag.length() >= 4;
        }

        return hasGuideBar;
    }


    final boolean isWholeClickArea() {
        // A missing model counts as a partial click area, and click area 2 is the only value that
        // returns true.
        if (null == adModel) return false;

        if (2 == adModel.getClickArea()) {
            return true;
        }

        return false;
    }

    /**
     * 默认的开屏广告Logo
     */
    final boolean shouldShowLogo() {
        // Assumes adModel is non-null. Performance ads show the logo unless the file tag is 11 or
        // 4, and even those show it when the play type is 0. Other ads show it only for play type
        // 0.
        if (adModel.isPerformanceAd()) {
            return !(adModel.getFileTag() == 11
                    || adModel.getFileTag() == 4)
                    || (getPlayType() == 0);
        } else {
            return getPlayType() == 0;
        }
    }

    protected int getSkipCountDown() {
        int showTime = getShowTime();
        int countDown = adModel.getSkipCountDownDelay();

        // Worked example with a show time of 5: a delay of 8 gives 5, a delay of 2 stays 2, and a
        // delay of 0 gives the settings' countdown if it is positive, otherwise 5.
        if (countDown > showTime) { // 跳过时间 > 开屏广告播放时间，跳过时间 = 开屏广告播放时间
            countDown = showTime;
        } else if (countDown <= 0) { // 跳过时间 <= 0，优先使用设置的倒计时，否则等于开屏广告播放时间
            countDown = settings.getCountDownTime() > 0 ? settings.getCountDownTime() : showTime;
        }

        return countDown;
    }

    /**
     * 开屏广告显示时长，单位s
     */
    protected int getShowTime() {
        // Priority is the model's delay if positive, then the settings' show time if positive,
        // then 3. For example, a model value of 0 and a settings value of 4 give 4.
        int showTime = 3;
        if (adModel != null) {
            if (adModel.getShowTimeDelay() > 0) {
                showTime = adModel.getShowTimeDelay();
            } else if (settings.getAdShowTime() > 0) {
                showTime = settings.getAdShowTime();
            }
        } else {
            if (settings.getAdShowTime() > 0) {
                showTime = settings.getAdShowTime();
            }
        }

        return showTime;
    }

    public void hideOtherViews() {
        if (adView != null) {
            adView.hideOtherView();
        }
    }

    protected void onPrepared() {
    }

    protected void showSkipButton() {
        int showTime = getShowTime();
        int skipCount = getSkipCountDown();
        // Seconds before the skip button appears. With a show time of 5 and a countdown of 3, the
        // button is posted 2000 ms later and counts from 3. When the countdown equals the show
        // time, it appears immediately.
        int delay = showTime - skipCount;
        adView.setShowTime(showTime);
        VADLog.i("BaseSplashAD", "call show skip Buttion, delay = " + delay);
        if (delay > 0) {
            adView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Recomputes the countdown when the delayed post runs instead of reusing
                    // skipCount.
                    adView.showSkipBtn(getSkipCountDown(), adModel.getJumpButton() == 1);
                }
            }, delay * 1000);
        } else {
            adView.showSkipBtn(getSkipCountDown(), adModel.getJumpButton() == 1);
        }
    }

    @Override
    public void onPreNotify(long interval, long timeLeft) {
        if (adListener != null) {
            // Stays false when there is no model.
            boolean isTop = false;
            if (adModel != null) {
                isTop = ADModel.isTopView(adModel.getFileTag());
            }
            adListener.preNotify(interval, timeLeft, isTop);
        }
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        // Marks the ad as loaded before scheduling the skip button; showSkipButton expects adView
        // to be set by this point.
        loaded = true;
        showSkipButton();
    }
}
