/*
 * Presents one ADModel as a feed ad response. The getters derive the title, summary, images and
 * size from the model's materials. registerView attaches click, touch and pre-draw listeners to
 * the container. On the first frame where the container is visible, the pre-draw listener marks
 * the model exposed and sends exposure reports. Clicks count only after that exposure; they report
 * the click, pass it to DeepLinkUtil and send the click reporters. The touch listener keeps the
 * latest coordinates, which both kinds of report attach.
 */
package com.vivo.adsdk.ads.group.feed.vivo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.ads.group.feed.IFeedAdResponse;
import com.vivo.adsdk.ads.view.IBtnTextListener;
import com.vivo.adsdk.ads.view.VivoNativeAdContainer;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.AdRpkApp;
import com.vivo.adsdk.common.model.BackUrlInfo;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DeepLinkUtil;
import com.vivo.adsdk.common.util.DeviceInfo;
import com.vivo.adsdk.common.util.NumberUtils;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.VOpenLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 信息流广告
 */
public class VFeedAdResponse implements IFeedAdResponse {

    public static final String TAG = "VFeedAdResponse";
    /**
     * The smallest array length that getArea accepts from DeviceInfo as an x,y pair.
     */
    public static final int DIMENSIONS_LENGTH = 2;
    private String reqId = "";
    private FeedAdParams mFeedAdParams;
    private boolean mIsExposure = false;
    private boolean mIsClicked = false;
    /**
     * -999 means "not yet known"; reports sent before any touch, or before the area is found,
     * carry -999 for those fields.
     */
    private int mX = -999;
    private int mY = -999;
    private int mRealX = -999;
    private int mRealY = -999;
    private int mLeftTopX = -999;
    private int mLeftTopY = -999;
    private int mRightBottomX = -999;
    private int mRightBottomY = -999;
    private String btnWord = "";

    private ADModel mADModel;
    private Context mContext;
    private VivoNativeAdContainer mRegisterView; //注册view容器
    private IActionDismiss mActionDismiss;
    private IActionSwitch mActionSwitch;

    public VFeedAdResponse(Context context, ADModel adModel, FeedAdParams feedAdParams, String reqId,
                           IActionDismiss actionDismiss, IActionSwitch actionSwitch) {
        mContext = context;
        mADModel = adModel;
        mFeedAdParams = feedAdParams;
        this.reqId = reqId;
        mActionDismiss = actionDismiss;
        mActionSwitch = actionSwitch;
    }

    /**
     * 获取广告view相对屏幕的左上角和右下角点坐标
     */
    private void getArea() {
        // Cached only once all four corners are known; if one query failed, for example
        // rightBottom came back null while leftTop was [10, 20], the right-bottom pair stays -999
        // and is queried again on the next call.
        if (mLeftTopX != -999 && mLeftTopY != -999 && mRightBottomX != -999 && mRightBottomY != -999) {
            return;
        }

        if (mRegisterView == null) {
            return;
        }

        int[] leftTop = DeviceInfo.getLeftTop(mRegisterView);
        int[] rightBottom = DeviceInfo.getRightBottom(mRegisterView);

        if (leftTop != null) {
            if (leftTop.length >= DIMENSIONS_LENGTH) {
                mLeftTopX = leftTop[0];
                mLeftTopY = leftTop[1];
            }
        }

        if (rightBottom != null) {
            if (rightBottom.length >= DIMENSIONS_LENGTH) {
                mRightBottomX = rightBottom[0];
                mRightBottomY = rightBottom[1];
            }
        }
    }

    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        private Rect visibleRect = new Rect();

        @Override
        public boolean onPreDraw() {
            boolean visible = false;
            // Cleared each frame so a hidden container cannot reuse an old rect.
            visibleRect.set(0, 0, 0, 0);
            if (mRegisterView != null && mRegisterView.isShown()) {
                //视图可见才判定为曝光
                visible = mRegisterView.getGlobalVisibleRect(visibleRect);
            }
            if (visible) {//如果广告view可见，上报曝光
                //第一次本view出现时候上报曝光
                if (!mIsExposure) {
                    mIsExposure = true;
                    getArea();
                    // This flag is what VivoFeedNoSlideReport checks; once it is set, the ad is no
                    // longer reported as never scrolled to.
                    mADModel.getAdMarkInfo().setExposured(true);
                    ArrayList<ReporterInfo> reporterInfos = mADModel.getReporterRequestFromUrlType(
                            2, 0);
                    if (reporterInfos != null) {
                        for (int i = 0; i < reporterInfos.size(); ++i) {
                            ReporterInfo reporterInfo = reporterInfos.get(i);
                            if (reporterInfo != null) {
                                // mX and mY come from the touch listener, so at exposure they are
                                // usually still -999.
                                reporterInfo.setTouchX(mX);
                                reporterInfo.setTouchY(mY);
                                reporterInfo.setRealX(mRealX);
                                reporterInfo.setRealY(mRealY);
                                reporterInfo.setAdLeftTopX(mLeftTopX);
                                reporterInfo.setAdLeftTopY(mLeftTopY);
                                reporterInfo.setAdRightBottomX(mRightBottomX);
                                reporterInfo.setAdRightBottomY(mRightBottomY);
                                reporterInfo.setSubPuuid(mADModel.getPositionID());
                                reporterInfo.setMaterialId(mADModel.getMaterialUUID());
                            }
                        }
                    }
                    // Called even when reporterInfos is null.
                    ReportUtils.sendReporterInQueue(reporterInfos);
                    //曝光打点
                    HashMap<String, String> ext = new HashMap<>();
                    ext.put("news_ext_param", DataReportUtil.getNewsExtParam(mADModel));
                    DataReportUtil.adViewExposure(reqId, mADModel, false, ext);
                }
                // The listener is removed from the last root view and from the container after the
                // first visible frame, so visibility is not checked again; failures during removal
                // are ignored.
                try {
                    View rootView = mRegisterView.getLastRootView();
                    if (rootView != null) {
                        rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    mRegisterView.getViewTreeObserver().removeOnPreDrawListener(this);
                } catch (Exception e) {
                    //ignore
                }
            }
            // True lets the frame draw; this listener only observes and never cancels drawing.
            return true;
        }
    };


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A click before exposure does nothing: no report, no navigation, no click reporters.
            if (!mIsExposure) { //如果广告没有记录曝光，点击无效
                return;
            }
            BackUrlInfo info = null;
            if (mFeedAdParams != null) {
                info = mFeedAdParams.getBackUrlInfo();
            }
            long thisClickTime = System.currentTimeMillis();
            mADModel.setReferrerClickTimestampSeconds(String.valueOf(thisClickTime));
            HashMap<String, String> ext = new HashMap<>();
            ext.put("news_ext_param", DataReportUtil.getNewsExtParam(mADModel));
            long start = System.currentTimeMillis();
            // The container itself reports "1" and is handled as the main view; any registered
            // creative view reports "2".
            if (view == mRegisterView) {
                DataReportUtil.clickAd(mContext, reqId, mADModel, "1", btnWord, start, ext);
                DeepLinkUtil.dealFeedAdClick(mContext, mADModel, info, mFeedAdParams, true, reqId, mActionDismiss, mActionSwitch);
            } else {
                DataReportUtil.clickAd(mContext, reqId, mADModel, "2", btnWord, start, ext);
                DeepLinkUtil.dealFeedAdClick(mContext, mADModel, info, mFeedAdParams, false, reqId, mActionDismiss,
                        mActionSwitch);
            }

            // The model is marked clicked before the click reporters are fetched with this click's
            // timestamp.
            ADModelUtil.setClicked(mADModel);
            ArrayList<ReporterInfo> reporterInfos = mADModel.getReporterRequestFromUrlType(
                    3, 0, thisClickTime);
            if (reporterInfos != null) {
                for (int i = 0; i < reporterInfos.size(); ++i) {
                    ReporterInfo reporterInfo = reporterInfos.get(i);
                    // Unlike the exposure loop, each entry here is used without a null check.
                    reporterInfo.setTouchX(mX);
                    reporterInfo.setTouchY(mY);
                    reporterInfo.setRealX(mRealX);
                    reporterInfo.setRealY(mRealY);
                    reporterInfo.setAdLeftTopX(mLeftTopX);
                    reporterInfo.setAdLeftTopY(mLeftTopY);
                    reporterInfo.setAdRightBottomX(mRightBottomX);
                    reporterInfo.setAdRightBottomY(mRightBottomY);
                    reporterInfo.setSubPuuid(mADModel.getPositionID());
                    reporterInfo.setMaterialId(mADModel.getMaterialUUID());
                }
            }
            ReportUtils.sendReporterInQueue(reporterInfos);
        }
    };

    @Override
    public Object getAdData() {
        return mADModel;
    }

    @Override
    public Bitmap getAdLogo() {
        Bitmap bitmap = null;
        if (mContext != null) {
            try {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.vivo_ad_logo_img);
            } catch (Exception e) {
                //ignore
            }
        }
        return bitmap;
    }

    @Override
    public int getAdStyle() {
        return mADModel.getAdStyle();
    }

    @Override
    public int getAppStatus() {
        // 2 when the model has no app info; otherwise 1 if the package is installed and 0 if not.
        int status = 2;
        ADAppInfo appInfo = mADModel.getAppInfo();
        if (appInfo != null) {
            if (CommonHelper.isAppInstalled(mContext, appInfo.getAppPackage())) {
                status = 1;
            } else {
                status = 0;
            }
        }
        return status;
    }

    @Override
    public String getDesc() {
        String desc = "";
        ArrayList<ADMaterial> materials = mADModel.getMaterials();
        if (materials != null && !materials.isEmpty()) {
            ADMaterial adMaterial = materials.get(0);
            if (adMaterial != null) {
                desc = adMaterial.getMaterialSummary();
            }
        }
        return desc;
    }

    @Override
    public String getIconUrl() {
        String iconUrl = "";
        ADAppInfo info = mADModel.getAppInfo();
        // The app icon is used first, then the quick-app icon, else "".
        if (info != null && !TextUtils.isEmpty(info.getIconUrl())) {
            iconUrl = info.getIconUrl();
        } else {
            AdRpkApp rpkApp = mADModel.getRpkApp();
            if (rpkApp != null && !TextUtils.isEmpty(rpkApp.getIconUrl())) {
                iconUrl = rpkApp.getIconUrl();
            }
        }
        return iconUrl;
    }

    @Override
    public int[] getMaterialDimensions() {
        int[] dimensions = {0, 0};
        ArrayList<ADMaterial> materials = mADModel.getMaterials();
        if (materials != null && !materials.isEmpty()) {
            ADMaterial adMaterial = materials.get(0);
            if (adMaterial != null) {
                int materialStyle = getMaterialMode();
                // Material modes 5 and 10 use the width and height fields; the others parse "W*H",
                // for example "720*1280" splits on a literal * into 720 and 1280; any other shape
                // leaves {0, 0}.
                if (materialStyle == 5 || materialStyle == 10) {
                    dimensions[0] = adMaterial.getWidth();
                    dimensions[1] = adMaterial.getHeight();
                } else {
                    String dim = adMaterial.getMaterialDimensions();
                    if (!TextUtils.isEmpty(dim) && dim.contains("*")) {
                        String[] dimis = dim.split("\\*");
                        if (dimis != null && dimis.length == 2) {
                            dimensions[0] = NumberUtils.intValue(dimis[0]);
                            dimensions[1] = NumberUtils.intValue(dimis[1]);
                        }
                    }
                }
            }
        }
        return dimensions;
    }

    @Override
    public int getMaterialMode() {
        return mADModel.getFileTag();
    }

    @Override
    public List<String> getMaterialUrls() {
        ArrayList<String> list = new ArrayList<>();
        ArrayList<ADMaterial> materials = mADModel.getMaterials();
        if (materials != null && !materials.isEmpty()) {
            for (int i = 0; i < materials.size(); ++i) {
                ADMaterial adMaterial = materials.get(i);
                // Non-preview pictures only, in material order; the preview one is returned by
                // getPreImageUrl.
                if (adMaterial != null && !adMaterial.getPreviewImageFlag()
                        && !TextUtils.isEmpty(adMaterial.getPicUrl())) {
                    list.add(adMaterial.getPicUrl());
                }
            }
        }
        return list;
    }

    @Override
    public String getPositionId() {
        return mADModel.getPositionID();
    }

    @Override
    public String getPreImageUrl() {
        String url = "";
        ArrayList<ADMaterial> materials = mADModel.getMaterials();
        if (materials != null && !materials.isEmpty()) {
            for (int i = 0; i < materials.size(); ++i) {
                ADMaterial adMaterial = materials.get(i);
                // The first preview material with a non-empty picture URL wins.
                if (adMaterial != null && adMaterial.getPreviewImageFlag()
                        && !TextUtils.isEmpty(adMaterial.getPicUrl())) {
                    url = adMaterial.getPicUrl();
                    break;
                }
            }
        }
        return url;
    }

    @Override
    public String getReqId() {
        return reqId;
    }

    @Override
    public int getSourceType() {
        return 1;
    }

    @Override
    public String getTitle() {
        String title = "";
        ArrayList<ADMaterial> materials = mADModel.getMaterials();
        if (materials != null && !materials.isEmpty()) {
            ADMaterial adMaterial = materials.get(0);
            if (adMaterial != null) {
                title = adMaterial.getMaterialTitle();
            }
        }
        return title;
    }

    @Override
    public String getToken() {
        return mADModel.getToken();
    }

    @Override
    public boolean hasDeeplink() {
        // Only checks that a deep link object exists, not what it holds.
        return mADModel.getDeepLink() != null;
    }

    @Override
    public void registerView(final VivoNativeAdContainer container, List<View> clickableViews, List<View> creativeViews,
                             View adLogoView) {
        // With a null container, nothing is registered and no generate report is sent.
        if (container == null) {
            return;
        }
        // Reported on every registerView call, so registering again reports again.
        DataReportUtil.adViewGenerate(reqId, mADModel);
        mRegisterView = container;
        mRegisterView.setAdModel(mADModel);
        mRegisterView.setReqId(reqId);
        mRegisterView.setOnClickListener(onClickListener);
        if (creativeViews != null && !creativeViews.isEmpty()) {
            for (View view : creativeViews) {
                if (view != null) { //注册所有view的listener
                    view.setOnClickListener(onClickListener);
                    //注册接口拿文字操作
                    if (view instanceof IBtnTextListener) {
                        // If several creative views supply button text, the last one in the list
                        // wins; null becomes "".
                        btnWord = ((IBtnTextListener) view).getBtnText();
                        if (btnWord == null) {
                            btnWord = "";
                        }
                    }
                }
            }
        }
        try {//设置可见行监听事件
            container.setOnPreDrawListener(mOnPreDrawListener);
        } catch (Exception e) {
            VOpenLog.w(TAG, "" + e.getMessage());
        }
        //记录触摸坐标
        mRegisterView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // getX and getY are relative to the container, while the raw values are screen
                // coordinates.
                mX = (int) motionEvent.getX();
                mY = (int) motionEvent.getY();
                mRealX = (int) motionEvent.getRawX();
                mRealY = (int) motionEvent.getRawY();
                // Returning false leaves the event unconsumed, so the container's own handling
                // still runs and can produce the click that onClickListener needs.
                return false;
            }
        });
    }

}
