/*
 * Decides when a native ad container has been exposed, and sends exposure and click tracking for
 * the ad model. A pre-draw listener waits until the container is shown, has a visible global rect
 * and a model is set. It then posts message 1 to a main-looper handler, gives the container that
 * handler and exposureRunnable, registers a window-focus listener, and removes itself. Message 1
 * runs checkExposure, which compares the container's visible share with a configured percentage
 * and either reports exposure or checks again in 100 ms. Losing window focus drops queued checks
 * and regaining focus restarts them; destroy stops them.
 */
package feed.bidding.nativead;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.vivo.adsdk.ads.config.MediaConfig;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.ads.immersive.AdDownloadHelper;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DeviceInfo;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.biddingsdk.third.feed.ThirdFeedAdListener;
import com.vivo.biddingsdk.third.feed.ThirdNativeAdContainer;

import config.AdConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractNativeAd implements NativeAd {

    protected String tag = "";

    protected ThirdNativeAdContainer adContainer;

    protected Context context;

    protected AdDownloadHelper downloadHelper;

    protected ImmersiveParams immersiveParams;

    protected ADModel adModel;

    protected ThirdFeedAdListener biddingAdapter;

    protected String positionId;

    protected AdConfig adSlot;

    /**
     * Set by reportExposure; every polling path checks it, so checks stop once exposure has been
     * sent.
     */
    private boolean exposed = false;
    /**
     * Set only by destroy; checkExposure and the pre-draw listener start nothing once it is true.
     */
    private boolean destroyed = false;
    /**
     * -999 marks a coordinate as unset. Reports send these fields as they stand, so unset values
     * go out as -999.
     */
    protected int touchX = -999;
    protected int touchY = -999;
    protected int realX = -999;
    protected int realY = -999;
    protected int adLeftTopX = -999;
    protected int adLeftTopY = -999;
    protected int adRightBottomX = -999;
    protected int adRightBottomY = -999;

    /**
     * Main-thread handler whose only message, what == 1, runs checkExposure. It carries both the
     * first check and the 100 ms retries.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    checkExposure();
                    break;
            }
        }
    };

    private Rect visibleRect = new Rect();

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        private Rect rect = new Rect();

        @Override
        public boolean onPreDraw() {
            // The rect is reused across draws, so it is cleared before getGlobalVisibleRect fills
            // it.
            rect.set(0, 0, 0, 0);
            if (adContainer != null && adContainer.isShown() && adContainer.getGlobalVisibleRect(rect) && adModel != null) {
                // Exposure checks are armed only while the ad is neither exposed nor destroyed.
                // The listener still removes itself below in either case.
                if (!exposed && !destroyed) {
                    if (handler != null) {
                        handler.sendEmptyMessage(1);
                    }
                    adContainer.setExposureParams(handler, exposureRunnable);
                    adContainer.setOnWindowFocusChangeListener(windowFocusListener);
                    adContainer.getViewTreeObserver().addOnWindowFocusChangeListener(windowFocusListener);
                }
                // Unregisters from both the last root view's observer and the container's
                // observer, so this setup runs on the first qualifying draw only. Returning true
                // lets the frame draw.
                try {
                    View lastRootView = adContainer.getLastRootView();
                    if (lastRootView != null) {
                        lastRootView.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    adContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                } catch (Exception e) {
                    VOpenLog.w("SimpleNativeResponse", e.getMessage() + "");
                }
            }
            return true;
        }
    };

    /**
     * On focus gain a check is posted only if none is queued, so two retry chains never run side
     * by side. On focus loss queued checks are dropped, so time spent unfocused does not lead to
     * exposure.
     */
    private final ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener = hasWindowFocus -> {
        if (handler == null) {
            return;
        }
        if (hasWindowFocus) {
            if (!exposed && !handler.hasMessages(1)) {
                handler.sendEmptyMessage(1);
            }
        } else {
            handler.removeMessages(1);
        }
    };

    private final Runnable exposureRunnable = this::checkExposure;

    /**
     * Returns the visible area as a percentage of the view's full size. Example: a 200x100 view
     * with a 200x60 visible rect gives 12000 / 20000 * 100 = 60, which passes a threshold of 50. A
     * zero width or height returns false before the division. Without the == 100 test, a fully
     * visible view would fail a threshold of 100.
     */
    private boolean isViewVisibleEnough(View view, int exposureArea) {
        view.getGlobalVisibleRect(visibleRect);
        int width = visibleRect.width();
        int height = visibleRect.height();
        float measuredWidth = view.getWidth();
        float measuredHeight = view.getHeight();
        if (measuredWidth == 0 || measuredHeight == 0) {
            return false;
        }
        float percentOfView = (width * height) / (measuredWidth * measuredHeight) * 100;
        return percentOfView > exposureArea || percentOfView == 100;
    }

    /**
     * Does nothing while the container is detached. When it is not shown, no retry is queued, so
     * checking resumes only on a later focus gain or a queued message.
     */
    private void checkExposure() {
        if (adContainer == null || !adContainer.isAttachedToWindow()) {
            return;
        }
        if (adContainer.isShown() && !destroyed && !exposed) {
            MediaConfig mediaConfig = VivoADSdkConfig.getInstance().getMediaConfig();
            // Uses 50 percent when no media config exists; a configured value is clamped into
            // 0..100.
            int exposureArea = 50;
            if (mediaConfig != null) {
                exposureArea = mediaConfig.getExposureArea();
                if (exposureArea < 0) {
                    exposureArea = 0;
                }
                if (exposureArea > 100) {
                    exposureArea = 100;
                }
            }
            if (isViewVisibleEnough(adContainer, exposureArea)) {
                reportExposure();
            } else {
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(1, 100);
                }
            }
        }
    }


    /**
     * Empty default; subclasses that bind views supply their own body.
     */
    @Override
    public void bindAdView(ViewGroup v, Map viewMap, Map extraInfo, ImmersiveParams immersiveParams) {
    }

    /**
     * Stops queued checks and detaches the focus listener from the container's view tree.
     */
    @Override
    public void destroy() {
        destroyed = true;
        if (handler != null) {
            handler.removeMessages(1);
        }
        if (adContainer != null) {
            adContainer.getViewTreeObserver().removeOnWindowFocusChangeListener(windowFocusListener);
        }
    }

    @Override
    public ADModel getADModel() {
        return adModel;
    }

    /**
     * Reads the container's corners only while any of the four bounds is still -999. Each corner
     * pair is written only when its array has two entries, so a failed lookup leaves -999 in
     * place.
     */
    public void recordAdBounds() {
        if (adLeftTopX == -999 || adLeftTopY == -999 || adRightBottomX == -999 || adRightBottomY == -999) {
            if (adContainer != null) {
                int[] left = DeviceInfo.getLeftTop(adContainer);
                int[] right = DeviceInfo.getRightBottom(adContainer);
                if (left != null && left.length >= 2) {
                    adLeftTopX = left[0];
                    adLeftTopY = left[1];
                }
                if (right != null && right.length >= 2) {
                    adRightBottomX = right[0];
                    adRightBottomY = right[1];
                }
            }
        }
    }

    /**
     * True when the slot's DSP id equals the text of any id in the position's customized-download
     * list. Example: with list [3, 7], dspId "7" matches but "07" does not, because the comparison
     * is on String.valueOf. A missing slot, position id, config or list gives false.
     */
    protected boolean isCustomizedDownload() {
        if (adSlot == null || TextUtils.isEmpty(adSlot.getPositionId())) {
            return false;
        }
        PositionConfig positionConfig = VivoADSdkConfig.getInstance().getPositionConfigFromID(adSlot.getPositionId());
        if (positionConfig == null) {
            return false;
        }
        ArrayList<Integer> customizedDownloadDsps = positionConfig.getCustomizedDownloadDsp();
        if (customizedDownloadDsps == null || customizedDownloadDsps.isEmpty()) {
            return false;
        }
        for (Integer item : customizedDownloadDsps) {
            if (item != null && String.valueOf(item).equals(adSlot.getDspId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs a model. Marks the ad exposed before sending, so the pending polling stops. Records
     * bounds first so the reporter entries carry the container corners.
     */
    public void reportExposure() {
        if (adModel == null) {
            return;
        }
        exposed = true;
        recordAdBounds();
        adModel.getAdMarkInfo().setExposured(true);
        ArrayList<ReporterInfo> exposureReporters = adModel.getReporterRequestFromUrlType(2, 0);
        if (exposureReporters != null) {
            for (int i = 0; i < exposureReporters.size(); i++) {
                ReporterInfo reporterInfo = exposureReporters.get(i);
                if (reporterInfo != null) {
                    reporterInfo.setTouchX(touchX);
                    reporterInfo.setTouchY(touchY);
                    reporterInfo.setRealX(realX);
                    reporterInfo.setRealY(realY);
                    reporterInfo.setAdLeftTopX(adLeftTopX);
                    reporterInfo.setAdLeftTopY(adLeftTopY);
                    reporterInfo.setAdRightBottomX(adRightBottomX);
                    reporterInfo.setAdRightBottomY(adRightBottomY);
                    reporterInfo.setSubPuuid(adModel.getPositionID());
                    reporterInfo.setMaterialId(adModel.getMaterialUUID());
                }
            }
        }

        // Without a slot, or with a self-reporting slot, entries go to the SDK queue. Otherwise
        // they are handed to the bidding adapter, and nothing is sent if that adapter is null.
        if (adSlot == null || adSlot.isSelfReport()) {
            ReportUtils.sendReporterInQueue(exposureReporters);
        } else {
            if (biddingAdapter != null) {
                biddingAdapter.onAdsLoaded(exposureReporters);
            }
        }

        // This view-exposure data report is sent whichever route the tracking entries took.
        HashMap<String, String> extraParams = new HashMap<>();
        String newsExtParam = DataReportUtil.getNewsExtParam(adModel);
        extraParams.put("news_ext_param", newsExtParam);
        DataReportUtil.adViewExposure(positionId, adModel, true, extraParams);
    }

    /**
     * Marks the model clicked and builds entries stamped with reportTime. It does not record
     * bounds, so they hold whatever an earlier exposure stored, or -999.
     */
    public void reportClick(long reportTime) {
        if (adModel != null) {
            ADModelUtil.setClicked(adModel);
            ArrayList<ReporterInfo> moniaterReporters = adModel.getReporterRequestFromUrlType(3, 0, reportTime);
            if (moniaterReporters != null) {
                for (int i = 0; i < moniaterReporters.size(); i++) {
                    ReporterInfo reporterInfo = moniaterReporters.get(i);
                    reporterInfo.setTouchX(touchX);
                    reporterInfo.setTouchY(touchY);
                    reporterInfo.setRealX(realX);
                    reporterInfo.setRealY(realY);
                    reporterInfo.setAdLeftTopX(adLeftTopX);
                    reporterInfo.setAdLeftTopY(adLeftTopY);
                    reporterInfo.setAdRightBottomX(adRightBottomX);
                    reporterInfo.setAdRightBottomY(adRightBottomY);
                    reporterInfo.setSubPuuid(adModel.getPositionID());
                    reporterInfo.setMaterialId(adModel.getMaterialUUID());
                }
            }
            // Uses the same routing rule as reportExposure: the SDK queue for self-report or no
            // slot, otherwise the bidding adapter.
            if (adSlot == null || adSlot.isSelfReport()) {
                ReportUtils.sendReporterInQueue(moniaterReporters);
            } else {
                if (biddingAdapter != null) {
                    biddingAdapter.onAdsLoaded(moniaterReporters);
                }
            }
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
