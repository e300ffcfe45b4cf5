/*
 * Links one patch ad view to exposure and click reporting. registerView reports that the view was
 * generated and puts one shared click listener on the view and both download buttons. It also adds
 * a pre-draw listener for exposure and a touch listener that keeps the latest touch coordinates.
 * On the first pre-draw where the view is shown and partly on screen, the ad is marked exposed,
 * its screen bounds are captured, and type-2 reporter urls are sent stamped with coordinates. The
 * exposure is then reported, ExposureListener is told, and the pre-draw listener removes itself.
 * Every click reaches ViewClickListener, but clicks are reported and handed to DeepLinkUtil only
 * after exposure.
 */
package com.vivo.adsdk.ads.unified.patch;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.ads.unified.patch.utils.PatchDataProcessUtil;
import com.vivo.adsdk.ads.unified.patch.utils.PatchDataReportUtil;
import com.vivo.adsdk.ads.unified.patch.view.BasePatchNativeView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.BackUrlInfo;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DeepLinkUtil;
import com.vivo.adsdk.common.util.DeviceInfo;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.VOpenLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 插卡广告相关点击事件
 */
public class PatchNativeClickHelper {
    private static final String TAG = PatchNativeClickHelper.class.getSimpleName();

    /**
     * Null until registerView is given a non-null view, and every listener here relies on it.
     */
    private BasePatchNativeView registerView;
    private Context context;
    private FeedAdParams feedAdParams;

    private ViewClickListener viewClickListener;
    private ADModel adModel;
    /**
     * Set once by the first visible pre-draw and never cleared. Until then, clicks are not
     * reported.
     */
    private boolean mIsExposure = false;
    private String adReqId;
    /**
     * Taken from the registered view and read fresh on each click, so the click handler gets null
     * once the dismiss action is gone.
     */
    private WeakReference<IActionDismiss> actionDismissRef;
    private TextView downloadButton;
    private TextView endingCardDownloadView;
    private ExposureListener exposureListener;

    /**
     * -999 means no touch yet. If the user never touched the view, the reporter urls carry -999.
     */
    private int mX = -999;
    private int mY = -999;
    private int mRealX = -999;
    private int mRealY = -999;

    /**
     * The ad's screen bounds are filled once by getArea at exposure and reused for click reports.
     */
    private int mLeftTopX = -999;
    private int mLeftTopY = -999;
    private int mRightBottomX = -999;
    private int mRightBottomY = -999;

    //控制显示上报
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        // One Rect is reused across pre-draw calls instead of allocating one per frame.
        private Rect mRect = new Rect();

        @Override
        public boolean onPreDraw() {
            mRect.set(0, 0, 0, 0);
            // getGlobalVisibleRect returns false when the view is fully clipped, so a view that is
            // attached but scrolled off screen does not count as exposed.
            if (registerView != null && registerView.isShown()
                    && registerView.getGlobalVisibleRect(mRect)
            ) {
                // This guard keeps exposure reporting to one time even if the listener runs again
                // before removal succeeds.
                if (!mIsExposure) {
                    mIsExposure = true;
                    // The bounds are captured before the urls are stamped, so exposure reports
                    // carry real bounds when DeviceInfo can supply them.
                    getArea();
                    adModel.getAdMarkInfo().setExposured(true);

                    ArrayList<ReporterInfo> reporterInfoArrayList = adModel
                            .getReporterRequestFromUrlType(2, 0);
                    if (reporterInfoArrayList != null) {
                        for (int i = 0; i < reporterInfoArrayList.size(); i++) {
                            ReporterInfo reporterInfo = reporterInfoArrayList.get(i);
                            if (reporterInfo != null) {
                                reporterInfo.setTouchX(mX);
                                reporterInfo.setTouchY(mY);
                                reporterInfo.setRealX(mRealX);
                                reporterInfo.setRealY(mRealY);
                                reporterInfo.setAdLeftTopX(mLeftTopX);
                                reporterInfo.setAdLeftTopY(mLeftTopY);
                                reporterInfo.setAdRightBottomX(mRightBottomX);
                                reporterInfo.setAdRightBottomY(mRightBottomY);
                                reporterInfo.setSubPuuid(adModel.getPositionID()); //增加maid和puid上报
                                reporterInfo.setMaterialId(adModel.getMaterialUUID());
                            }
                        }
                    }
                    ReportUtils.sendReporterInQueue(reporterInfoArrayList);
                    // Exposure and click reports both carry the news_ext_param value derived from
                    // the model.
                    final HashMap<String, String> clickExtras = new HashMap<String, String>();
                    clickExtras.put("news_ext_param", DataReportUtil.getNewsExtParam(adModel));
                    PatchDataReportUtil.adViewExposure(adModel, clickExtras);

                    if (exposureListener != null) {
                        exposureListener.onExposure();
                    }
                }
                // Removal is tried on both the last root view's observer and the view's own
                // observer after each visible pass, and any failure is ignored.
                try {
                    final View rootView = registerView.getLastRootView();
                    if (rootView != null) {
                        rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    registerView.getViewTreeObserver().removeOnPreDrawListener(this);
                } catch (Exception e) {
                }
            }
            // Returning true lets the current frame draw in all cases.
            return true;
        }
    };

    //点击事件
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The caller's listener runs for every click, including clicks before exposure.
            if (viewClickListener != null) {
                viewClickListener.onClick(view);
            }

            if (mIsExposure) {
                BackUrlInfo backUrlInfo = null;
                if (feedAdParams != null) {
                    backUrlInfo = feedAdParams.getBackUrlInfo();
                }
                // One timestamp feeds both the model's referrer click time and the type-3 reporter
                // urls.
                long currentClickTimeMillis = System.currentTimeMillis();
                adModel.setReferrerClickTimestampSeconds(String.valueOf(currentClickTimeMillis));
                HashMap<String, String> clickExtras = new HashMap<String, String>();
                clickExtras.put("news_ext_param", DataReportUtil.getNewsExtParam(adModel));
                // A click on the ad view itself reports area "1" with the download button text, or
                // an empty string if there is no button. A click on either download button reports
                // area "2" with PatchDataProcessUtil's content. The two branches also pass a
                // different flag to dealPatchAdClick and differ in whether the report or the
                // deep-link handling comes first.
                if (view == registerView) { //点击目标为原生view
                    PatchDataReportUtil.clickAd(
                            context,
                            adModel,
                            "1",
                            downloadButton == null ? "" : downloadButton.getText().toString(),
                            System.currentTimeMillis(),clickExtras);
                    DeepLinkUtil.dealPatchAdClick(context, adModel, backUrlInfo, feedAdParams, true, adReqId, actionDismissRef != null ? actionDismissRef.get() : null);
                } else {
                    DeepLinkUtil.dealPatchAdClick(context, adModel, backUrlInfo, feedAdParams, false, adReqId, actionDismissRef != null ? actionDismissRef.get() : null);
                    PatchDataReportUtil.clickAd(
                            context, adModel, "2", PatchDataProcessUtil.getContent(endingCardDownloadView, downloadButton),
                            System.currentTimeMillis(),clickExtras
                    );
                }

                // The model is marked clicked before the click urls are built and sent.
                ADModelUtil.setClicked(adModel);
                // The same touch and bounds fields stamped on exposure are stamped here. The touch
                // values are refreshed by the touch listener before each click.
                ArrayList<ReporterInfo> reporterInfoArrayList = adModel
                        .getReporterRequestFromUrlType(3, 0, currentClickTimeMillis);
                if (reporterInfoArrayList != null) {
                    for (int i = 0; i < reporterInfoArrayList.size(); i++) {
                        ReporterInfo reporterInfo = reporterInfoArrayList.get(i);
                        reporterInfo.setTouchX(mX);
                        reporterInfo.setTouchY(mY);
                        reporterInfo.setRealX(mRealX);
                        reporterInfo.setRealY(mRealY);
                        reporterInfo.setAdLeftTopX(mLeftTopX);
                        reporterInfo.setAdLeftTopY(mLeftTopY);
                        reporterInfo.setAdRightBottomX(mRightBottomX);
                        reporterInfo.setAdRightBottomY(mRightBottomY);
                        reporterInfo.setSubPuuid(adModel.getPositionID()); //增加maid和puid上报
                        reporterInfo.setMaterialId(adModel.getMaterialUUID());
                    }
                }
                ReportUtils.sendReporterInQueue(reporterInfoArrayList);
            }
        }
    };

    /**
     * Fetches bounds only while any corner is still -999. If DeviceInfo returns a short or null
     * array, those values stay -999 and the next call tries again.
     */
    private void getArea() {
        //避免重复请求
        if (mLeftTopX == -999 || mLeftTopY == -999 || mRightBottomX == -999 || mRightBottomY == -999) {
            if (registerView != null) {
                int[] leftTop = DeviceInfo.getLeftTop(registerView);
                int[] rightBottom = DeviceInfo.getRightBottom(registerView);
                if (leftTop != null && leftTop.length >= 2) {
                    mLeftTopX = leftTop[0];
                    mLeftTopY = leftTop[1];
                }
                if (rightBottom != null && rightBottom.length >= 2) {
                    mRightBottomX = rightBottom[0];
                    mRightBottomY = rightBottom[1];
                }
            }
        }
    }

    public PatchNativeClickHelper(Context context, ADModel adModel, String adReqId, FeedAdParams feedAdParams) {
        this.context = context;
        this.adModel = adModel;
        this.adReqId = adReqId;
        this.feedAdParams = feedAdParams;
    }

    /**
     * A null view is ignored. Each non-null call reports a view-generated event and attaches fresh
     * listeners.
     */
    public void registerView(BasePatchNativeView registerView) {
        if (registerView != null) {
            PatchDataReportUtil.adViewGenerate(adReqId, adModel);
            this.registerView = registerView;
            //获取dimiss
            actionDismissRef = this.registerView.getActionDismissRef();

            //监听视图点击
            this.registerView.setOnClickListener(onClickListener);
            //获取插卡下载按钮
            downloadButton = this.registerView.getDownloadButton();
            // Either button may be null, and only the non-null ones get the click listener.
            endingCardDownloadView = this.registerView.getEndingCardDownloadButton();

            if (downloadButton != null) {
                downloadButton.setOnClickListener(onClickListener);
            }

            if (endingCardDownloadView != null) {
                endingCardDownloadView.setOnClickListener(onClickListener);
            }

            //监听视图完全显示上报
            try {
                // Registering the pre-draw listener is wrapped in a try block, so a failure only
                // loses exposure tracking, with a logged warning.
                this.registerView.setOnPreDrawListener(mOnPreDrawListener);
            } catch (Exception e) {
                VOpenLog.w(TAG, "" + e.getMessage());
            }

            //记录触摸坐标
            this.registerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // getX and getY are relative to the view, getRawX and getRawY to the screen,
                    // and both are truncated to int.
                    mX = (int) motionEvent.getX();
                    mY = (int) motionEvent.getY();
                    mRealX = (int) motionEvent.getRawX();
                    mRealY = (int) motionEvent.getRawY();
                    return false;
                }
            });
        }
    }

    public void setExposureListener(ExposureListener exposureListener) {
        this.exposureListener = exposureListener;
    }

    public void setViewClickListener(ViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    /**
     * Called at most once, on the first exposure.
     */
    public interface ExposureListener {

        void onExposure();

    }

    /**
     * Only a named subtype of View.OnClickListener, used for the click callback.
     */
    public interface ViewClickListener extends View.OnClickListener {

    }

}
