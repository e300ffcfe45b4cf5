/*
 * Watches one ad view until it is visible enough, then reports one exposure. startTrack first
 * stops any registered tracker for the same view or for a collected view. It then joins the static
 * synchronized list and posts a delayed handler message. Each tick rebuilds a ViewStatus through
 * setViewVisibleStatus and calculatePercentage; on the first passing check it calls
 * ReportSDK.adReportExposure and the listener's onExposureSuccess. Ticks repeat every timeInterval
 * milliseconds until exposure, collection of the view, removal from the list, or the deadline
 * trackStartTime plus trackingTimeout. stopTrack then unregisters the tracker and calls onStop.
 */
package com.vivo.reportsdk;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ViewVisible {
    private static final String TAG = "ViewVisible";
    /**
     * Read only for display metrics, which bound the visible rectangle to the screen.
     */
    private Context context;
    /**
     * Weak, so the tracker does not keep the view alive; a cleared reference ends tracking on the
     * next tick.
     */
    private WeakReference<View> weakAdView;
    private ViewStatus viewStatus;
    private int timeInterval;
    /**
     * Threshold compared with the integer visible percentage (0 to 100) in setViewVisibleStatus.
     */
    private int area;
    /**
     * Taken at construction, not at startTrack, so any delay before startTrack shortens the
     * tracking window.
     */
    private long trackStartTime;
    private int trackingTimeout;
    private ADModel adModel;
    private ViewVisible self;
    private ExposureEventListener exposureEventListener;
    private HashMap<String, String> extra;

    /**
     * Without a listener, exposureEventListener stays null and every callback is skipped; config
     * values are read once here, so later ExposureConfig changes do not reach existing trackers.
     */
    public ViewVisible(Context context, View adView, ADModel adModel, HashMap extra) {
        this.context = context;
        weakAdView = new WeakReference<>(adView);
        this.timeInterval = ExposureConfig.intervalTime;
        this.area = ExposureConfig.viewabilityArea;
        this.trackStartTime = Utility.currentUnixTimestamp();
        this.trackingTimeout = ExposureConfig.trackerTimeout;
        this.adModel = adModel;
        self = this;
        this.extra = extra;
    }

    public ViewVisible(Context context, View adView, ADModel adModel, ExposureEventListener exposureEventListener, HashMap<String, String> extra) {
        this.context = context;
        weakAdView = new WeakReference<>(adView);
        this.timeInterval = ExposureConfig.intervalTime;
        this.area = ExposureConfig.viewabilityArea;
        this.trackStartTime = Utility.currentUnixTimestamp();
        this.trackingTimeout = ExposureConfig.trackerTimeout;
        this.adModel = adModel;
        self = this;
        this.exposureEventListener = exposureEventListener;
        this.extra = extra;
    }

    /**
     * statusResult holds the latest tick's check; finalVisibleResult latches after the exposure
     * report so it is never sent twice.
     */
    private boolean statusResult = false;
    private boolean finalVisibleResult = false;

    /**
     * new Handler() binds to the Looper of the constructing thread, so a ViewVisible must be
     * created on a thread that has one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Clears any other queued tick, keeping at most one pending, for example after
                // startTrack is called twice.
                handler.removeMessages(0);
                // A tick still queued for a tracker that is no longer registered does nothing.
                if (!syncViewVisibleList.contains(self)) {
                    return;
                }
                if (!finalVisibleResult){
                    setViewVisibleStatus();
                    if (getViewVisibleStatus()) {
                        VADLog.d(TAG, "checked " + getWeakAdView().get() + " Exposure");
                        ReportSDK.getInstance().adReportExposure(adModel, extra);
                        finalVisibleResult = true;
                        if (exposureEventListener != null) {
                            try {
                                exposureEventListener.onExposureSuccess();
                            } catch (Exception e) {
                                VOpenLog.w(TAG, "warn: " + e.getMessage());
                            }
                        }
                    }
                }
                // Example: trackStartTime 1000 and trackingTimeout 5000 keep ticks running while
                // the current timestamp is at most 6000.
                if (syncViewVisibleList.contains(self) && (Utility.currentUnixTimestamp() <= (trackStartTime + (long)trackingTimeout))) {
                    // After a success this tick calls onExposureSuccess and then onStop, and
                    // schedules nothing further.
                    if (getWeakAdView().get() == null || finalVisibleResult) {
                        VADLog.d(TAG, "in Handler stop track " + getWeakAdView().get() + " Exposure");
                        stopTrack();
                        return;
                    }
                    if (exposureEventListener != null) {
                        try {
                            exposureEventListener.onTrack();
                        } catch (Exception e) {
                            VOpenLog.w(TAG, "warn: " + e.getMessage());
                        }
                    }
                    handler.sendEmptyMessageDelayed(0, timeInterval);
                } else {
                    VADLog.d(TAG, "in Handler stop track " + getWeakAdView().get() + " Exposure");
                    stopTrack();
                }
            }
        }
    };

    /**
     * Clamps the global visible rectangle to the screen, zeroes a dimension when the on-screen
     * location lies fully outside, and computes visibleWidth*visibleHeight*100/(width*height) with
     * integer division, e.g. 400x100 visible of 400x200 gives 50.
     */
    private void calculatePercentage(View adView) {
        if (adView == null) return;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screen_width = dm.widthPixels;
        int screen_height = dm.heightPixels;

        int viewHeight = adView.getMeasuredHeight();
        int viewWidth = adView.getMeasuredWidth();
        viewStatus.setOriginSize(viewWidth + "*" + viewHeight);

        Rect r = new Rect();//获取view的矩形
        adView.getGlobalVisibleRect(r);
        // A negative edge such as r.top of -50 becomes 0, and an edge beyond the screen becomes
        // the screen size.
        int vl = Math.min(Math.max(r.left, 0), screen_width);
        int vr = Math.min(Math.max(r.right, 0), screen_width);
        int vt = Math.min(Math.max(r.top, 0), screen_height);
        int vb = Math.min(Math.max(r.bottom, 0), screen_height);
        int visibleView_width = vr - vl;
        int visibleView_height = vb - vt;
        int[] location = new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE};
        adView.getLocationOnScreen(location);
        int view_x = location[0];
        int view_y = location[1];
        // view完全在屏幕外时可见尺寸记为0
        if (view_x >= screen_width || view_x + viewWidth <= 0)
            visibleView_width = 0;
        if (view_y >= screen_height || view_y + viewHeight <= 0)
            visibleView_height = 0;
        viewStatus.setVisibleSize(visibleView_width + "*" + visibleView_height);

        // The in-window position is stored only as the origin point and does not affect the
        // percentage.
        location = new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE};
        adView.getLocationInWindow(location);
        view_x = location[0];
        view_y = location[1];
        viewStatus.setOriginPoint(view_x + "*" + view_y);

        // A zero-size view counts as 0 percent, which also avoids dividing by zero.
        if (viewHeight != 0 && viewWidth != 0) {
            int percent = visibleView_height * visibleView_width * 100 / (viewHeight * viewWidth);
            viewStatus.setPercentage(percent);
        } else {
            viewStatus.setPercentage(0);
        }
    }

    private boolean getViewVisibleStatus() {
        return statusResult;
    }

    /**
     * Collects matches first and stops them afterwards, because stopTrack removes from the list
     * being iterated; trackers whose view was collected are stopped as well.
     */
    public static void removePreViewability(View adView) {
        if (adView == null) return;
        List<ViewVisible> list = new ArrayList<>();
        for (ViewVisible v : syncViewVisibleList) {
            View v1 = v.getWeakAdView().get();
            if (v1 == null || adView == v1) list.add(v);
        }
        for (ViewVisible v : list) v.stopTrack();
    }

    /**
     * Shared by all trackers; membership is what keeps a tracker's ticks running.
     */
    private static List<ViewVisible> syncViewVisibleList = Collections.synchronizedList(new ArrayList<ViewVisible>());
    
    /**
     * When the view is gone, statusResult keeps its earlier value, which is false because a true
     * result sets finalVisibleResult in the same tick; the handler then stops tracking.
     */
    private void setViewVisibleStatus() {
        viewStatus = new ViewStatus();
        viewStatus.setCurrentTime(System.currentTimeMillis());

        View adView = weakAdView.get();
        if (adView == null) return;

        calculatePercentage(adView);

        viewStatus.setAlpha(adView.getAlpha());
        // isShown also requires every ancestor to be visible and attached to a window.
        viewStatus.setShown((adView.getVisibility() == View.VISIBLE && adView.isShown()) ? 1 : 0);

        // Example: with area 50, a view 50 percent visible, shown and with alpha 0.1 passes.
        statusResult = viewStatus.getPercentage() >= area && viewStatus.getShown() == 1 && viewStatus.getAlpha() > 0;
    }

    /**
     * A still-pending tick finds the tracker absent from the list and returns at once; exceptions
     * from onStop are logged and swallowed.
     */
    private void stopTrack() {
        VADLog.d(TAG, "stopTrack " + getWeakAdView().get() + " Exposure");
        syncViewVisibleList.remove(self);
        if (exposureEventListener != null) {
            try {
                exposureEventListener.onStop();
            } catch (Exception e) {
                VOpenLog.w(TAG, "warn: " + e.getMessage());
            }
        }
    }

    public WeakReference<View> getWeakAdView() {
        return weakAdView;
    }

    /**
     * Re-tracking the same view replaces its old tracker, which receives onStop; the first check
     * runs after one interval.
     */
    void startTrack() {
        VADLog.d(TAG, "startTrack " + getWeakAdView().get() + " Exposure");
        removePreViewability(getWeakAdView().get());
        syncViewVisibleList.add(self);
        handler.sendEmptyMessageDelayed(0, timeInterval);
    }
}
