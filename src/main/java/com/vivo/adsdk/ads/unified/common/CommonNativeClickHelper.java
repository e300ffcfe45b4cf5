/*
 * Tracks one native ad view from its first visible frame through its clicks and sends the matching
 * reports. registerView stores the view and attaches one shared click listener to it and its
 * sub-views. It also records touch coordinates through a touch listener and installs a pre-draw
 * listener. The pre-draw listener sends the exposure report once, when the view is first shown
 * with a visible area, and sets the exposure flag that the click listener needs before it reports
 * anything. Both paths fill reporter entries from the same coordinate fields, which stay at -999
 * until a touch or an area lookup sets them.
 */
package com.vivo.adsdk.ads.unified.common;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.ads.unified.list.view.ListVideoView;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.view.LabelView;
import com.vivo.adsdk.ads.unified.nativead.view.description.PointDescriptionView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.BackUrlInfo;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DeepLinkUtil;
import com.vivo.adsdk.common.util.DeviceInfo;
import com.vivo.adsdk.common.util.ReportUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class CommonNativeClickHelper {
    private static final String TAG = "CommonNativeClickHelper";

    /**
     * 是否已经曝光广告
     */
    private boolean mIsExposure = false;

    /**
     * 点击相对于当前view的X坐标
     */
    private int mX = -999;

    /**
     * 点击相对于当前view的Y坐标
     */
    private int mY = -999;

    /**
     * 点击相对于当前屏幕的X坐标
     */
    private int mRealX = -999;

    /**
     * 点击相对于当前屏幕的Y坐标
     */
    private int mRealY = -999;

    /**
     * 广告左上角的X坐标
     */
    private int mLeftTopX = -999;

    /**
     * 广告左上角的Y坐标
     */
    private int mLeftTopY = -999;

    /**
     * 广告右下角的X坐标
     */
    private int mRightBottomX = -999;

    /**
     * 广告右下角的Y坐标
     */
    private int mRightBottomY = -999;

    private Context context;
    private ADModel adModel;
    private String adReqId;
    private FeedAdParams feedAdParams;
    private CommonNativeClickViewInterface registerView;
    private WeakReference<IActionDismiss> actionDismissRef;
    private TextView buttonTv;
    private PointDescriptionView descriptionView;
    private LabelView labelView;
    private View endingCardView;
    private TextView endingCardDownloadView;
    private boolean isEndingCardView;

    private ExposureListener exposureListener;
    private ViewClickListener viewClickListener;

    public CommonNativeClickHelper(Context context, ADModel adModel, String adReqId, FeedAdParams feedAdParams) {
        this.context = context;
        this.adModel = adModel;
        this.adReqId = adReqId;
        this.feedAdParams = feedAdParams;
    }

    /**
     * Looks up the ad's corners at most once. If all four are set it returns at once; otherwise it
     * asks DeviceInfo for both corners and copies the first two entries of each array that has at
     * least two. A corner stays -999 when its array is null or shorter.
     */
    private void getArea() {
        if (this.mLeftTopX != -999 && this.mLeftTopY != -999 && this.mRightBottomX != -999 && this.mRightBottomY != -999) {
            return;
        } else {
            if (this.registerView != null) {
                int[] leftTopArray = DeviceInfo.getLeftTop((View) this.registerView);
                int[] rightBottomArray = DeviceInfo.getRightBottom((View) this.registerView);
                if (leftTopArray != null && leftTopArray.length >= 2) {
                    this.mLeftTopX = leftTopArray[0];
                    this.mLeftTopY = leftTopArray[1];
                }

                if (rightBottomArray != null && rightBottomArray.length >= 2) {
                    this.mRightBottomX = rightBottomArray[0];
                    this.mRightBottomY = rightBottomArray[1];
                }
            }
        }
    }

    /**
     * Runs before every frame until it removes itself, which it does only on a frame where the
     * view is shown and has a non-empty visible rectangle, so a hidden or off-screen view keeps
     * being checked.
     */
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        private Rect mRect = new Rect();

        @Override
        public boolean onPreDraw() {
            // Cleared so that a rectangle from an earlier frame is not reused.
            this.mRect.set(0, 0, 0, 0);
            if (registerView != null && ((View) registerView).isShown() && ((View) registerView).getGlobalVisibleRect(this.mRect)) {
                // Keeps a later visible frame from reporting again if the listener is still
                // attached.
                if (!mIsExposure) {
                    mIsExposure = true;
                    getArea();
                    adModel.getAdMarkInfo().setExposured(true);
                    // Each entry gets the current touch and area fields; null entries are skipped,
                    // and the list is passed to the queue just as returned, null included.
                    ArrayList<ReporterInfo> rList = adModel.getReporterRequestFromUrlType(2, 0);
                    if (rList != null) {
                        for (int i = 0; i < rList.size(); i++) {
                            ReporterInfo reporterInfo = rList.get(i);
                            if (reporterInfo != null) {
                                reporterInfo.setTouchX(mX);
                                reporterInfo.setTouchY(mY);
                                reporterInfo.setRealX(mRealX);
                                reporterInfo.setRealY(mRealY);
                                reporterInfo.setAdLeftTopX(mLeftTopX);
                                reporterInfo.setAdLeftTopY(mLeftTopY);
                                reporterInfo.setAdRightBottomX(mRightBottomX);
                                reporterInfo.setAdRightBottomY(mRightBottomY);
                                reporterInfo.setSubPuuid(adModel.getPositionID());
                                reporterInfo.setMaterialId(adModel.getMaterialUUID());
                            }
                        }
                    }
                    ReportUtils.sendReporterInQueue(rList);

                    // The SDK's own exposure event carries the ad's news_ext_param alongside the
                    // queued reporters.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("news_ext_param", DataReportUtil.getNewsExtParam(adModel));
                    DataReportUtil.adViewExposure(adReqId, adModel, true, params);
                    // The listener is told only after both reports have been sent.
                    if (exposureListener != null) {
                        exposureListener.onExposure();
                    }
                }

                // Removes itself from both the last root view's observer and the view's own
                // observer; any exception is ignored so the frame still draws.
                try {
                    View rootView = registerView.getLastRootView();
                    if (rootView != null) {
                        ViewTreeObserver vto = rootView.getViewTreeObserver();
                        vto.removeOnPreDrawListener(this);
                    }
                    ViewTreeObserver vto = ((View) registerView).getViewTreeObserver();
                    vto.removeOnPreDrawListener(this);
                } catch (Exception e) {
                }
            }
            // Returning true lets the current frame draw whether or not exposure happened.
            return true;
        }
    };

    /**
     * Must be called before any exposure or click can be reported; a null view is ignored. Every
     * non-null call records a view-generated event and replaces the stored view and sub-views.
     */
    public void registerView(CommonNativeClickViewInterface view) {
        if (view == null) {
            return;
        }
        DataReportUtil.adViewGenerate(adReqId, adModel);
        this.registerView = view;
        actionDismissRef = registerView.getActionDismissRef();
        ((View) registerView).setOnClickListener(onClickListener);

        buttonTv = registerView.getButton();
        View downLoadView = registerView.getDownloadView();
        boolean isBigDownloadBtn = registerView.getIsBigDownloadButton();

        descriptionView = registerView.getDescriptionView();
        endingCardView = registerView.getEndingCardView();
        endingCardDownloadView = registerView.getEndingCardDownloadView();
        isEndingCardView = registerView.isEndingCardView();
        labelView = registerView.getLabelView();
        if (labelView != null) {
            labelView.setOnClickListener(onClickListener);
        }
        if (endingCardView != null) {
            endingCardView.setOnClickListener(onClickListener);
        }
        if (endingCardDownloadView != null) {
            endingCardDownloadView.setOnClickListener(onClickListener);
        }
        if (descriptionView != null) {
            descriptionView.setOnClickListener(onClickListener);
        }
        // With the big download button, the button text view gets no click listener from this
        // helper.
        if (buttonTv != null && !isBigDownloadBtn) {
            buttonTv.setOnClickListener(onClickListener);
        }
        if (downLoadView != null) {
            downLoadView.setOnClickListener(onClickListener);
        }

        // Hands the exposure check to the view, which chooses the observer it is added to.
        registerView.setOnPreDrawListener(mOnPreDrawListener);

        ((View) registerView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch overwrites these, so a click reports the latest touch: local
                // coordinates from getX/getY and screen coordinates from getRawX/getRawY,
                // truncated to int.
                mX = (int) event.getX();
                mY = (int) event.getY();
                mRealX = (int) event.getRawX();
                mRealY = (int) event.getRawY();
                // Returning false leaves the event unconsumed, so the click listener still fires.
                return false;
            }
        });
    }

    /**
     * One listener serves the view and all its sub-views; which view was clicked decides the
     * reported click code and the flag passed to the deep-link handler.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The external listener sees every click, even before exposure, while the reporting
            // below happens only after exposure.
            if (viewClickListener != null) {
                viewClickListener.onClick(v);
                if (registerView != null) {
                    registerView.getVideoUrl();
                }
                if (registerView != null) {
                    registerView.getCurrentPosition();
                }
            }
            if (mIsExposure) {
                BackUrlInfo backUrlInfo = null;
                if (feedAdParams != null) {
                    backUrlInfo = feedAdParams.getBackUrlInfo();
                }
                // Holds System.currentTimeMillis(); the same value is stored on the model as a
                // string and used to fetch the click reporters, so both agree.
                final long referrerClickTimestampSeconds = System.currentTimeMillis();
                adModel.setReferrerClickTimestampSeconds(String.valueOf(referrerClickTimestampSeconds));
                // Clicking the ending card of a list video hides the card and calls
                // recovery(false) on the player before the click is reported.
                if (registerView instanceof ListVideoView && v == endingCardView) {
                    endingCardView.setVisibility(View.INVISIBLE);
                    ((ListVideoView) registerView).recovery(false);
                }
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("news_ext_param", DataReportUtil.getNewsExtParam(adModel));

                // Click codes: "1" is the whole ad view, "3" the description, "4" the ending card,
                // "5" the label, and "2" any other registered view, such as the download view, the
                // button or the ending-card download view.
                if (v == registerView) {// 点击广告位内容
                    DataReportUtil.clickAd(context, adReqId, adModel, "1",
                            buttonTv == null ? "" : buttonTv.getText().toString(), System.currentTimeMillis(), paramsMap);
                    DeepLinkUtil.dealFeedAdClick(context, adModel, backUrlInfo, feedAdParams, true, adReqId,
                            actionDismissRef != null ? actionDismissRef.get() : null, null);
                } else if (v == descriptionView) {
                    DataReportUtil.clickAd(context, adReqId, adModel, "3",
                            buttonTv == null ? "" : buttonTv.getText().toString(), System.currentTimeMillis(), paramsMap);
                    DeepLinkUtil.dealFeedAdClick(context, adModel, backUrlInfo, feedAdParams, true, adReqId,
                            actionDismissRef != null ? actionDismissRef.get() : null, null);
                } else if (v == endingCardView) {
                    DataReportUtil.clickAd(context, adReqId, adModel, "4",
                            buttonTv == null ? "" : buttonTv.getText().toString(), System.currentTimeMillis(), paramsMap);
                    DeepLinkUtil.dealFeedAdClick(context, adModel, backUrlInfo, feedAdParams, true, adReqId,
                            actionDismissRef != null ? actionDismissRef.get() : null, null);
                } else if (v == labelView) {
                    DataReportUtil.clickAd(context, adReqId, adModel, "5",
                            buttonTv == null ? "" : buttonTv.getText().toString(), System.currentTimeMillis(), paramsMap);
                    DeepLinkUtil.dealFeedAdClick(context, adModel, backUrlInfo, feedAdParams, true, adReqId,
                            actionDismissRef != null ? actionDismissRef.get() : null, null);
                } else {
                    // Only this fallback takes the button text from DataProcessUtil based on the
                    // ending-card state, and only it passes false rather than true to
                    // dealFeedAdClick.
                    DataReportUtil.clickAd(context, adReqId, adModel, "2",
                            DataProcessUtil.getButtonText(isEndingCardView, endingCardDownloadView, buttonTv),
                            System.currentTimeMillis(), paramsMap);
                    DeepLinkUtil.dealFeedAdClick(context, adModel, backUrlInfo, feedAdParams, false, adReqId,
                            actionDismissRef != null ? actionDismissRef.get() : null, null);
                }

                // The model is marked clicked after the deep-link handling; the click reporters
                // are then filled with the same coordinate fields used on exposure.
                ADModelUtil.setClicked(adModel);

                ArrayList<ReporterInfo> rList =
                    adModel.getReporterRequestFromUrlType(3, 0, referrerClickTimestampSeconds);
                if (rList != null) {
                    for (int i = 0; i < rList.size(); i++) {
                        ReporterInfo reporterInfo = rList.get(i);
                        reporterInfo.setTouchX(mX);
                        reporterInfo.setTouchY(mY);
                        reporterInfo.setRealX(mRealX);
                        reporterInfo.setRealY(mRealY);
                        reporterInfo.setAdLeftTopX(mLeftTopX);
                        reporterInfo.setAdLeftTopY(mLeftTopY);
                        reporterInfo.setAdRightBottomX(mRightBottomX);
                        reporterInfo.setAdRightBottomY(mRightBottomY);
                        reporterInfo.setSubPuuid(adModel.getPositionID());
                        reporterInfo.setMaterialId(adModel.getMaterialUUID());
                    }
                }
                ReportUtils.sendReporterInQueue(rList);
            }
        }
    };

    /**
     * Takes effect only for an exposure that has not happened yet.
     */
    public void setExposureListener(ExposureListener listener) {
        this.exposureListener = listener;
    }

    /**
     * Receives every click on the registered views, before any reporting.
     */
    public void setViewClickListener(ViewClickListener listener) {
        this.viewClickListener = listener;
    }

    public interface ExposureListener {
        void onExposure();
    }

    public interface ViewClickListener extends View.OnClickListener {
    }
}
