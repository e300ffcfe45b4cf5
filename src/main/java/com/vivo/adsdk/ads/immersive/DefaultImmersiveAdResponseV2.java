/*
 * Extends the default response with click handling, exposure reporting, app launching and a
 * download helper whose status events are fanned out to listeners registered by key. The
 * constructor builds an AdDownloadHelper, gives it a listener that forwards each package status
 * change to every entry of downloadListeners, and attaches it. destroy detaches that helper and
 * clears the map, so it belongs at the end of the response's life. dealClick notifies the
 * immersive listener, builds a ClickEventContext from the immersive and feed params, hands it to
 * the deep-link click path, then sends click reports and queued reporters. Many commodity, coupon
 * and live accessors return fixed empty values.
 */
package com.vivo.adsdk.ads.immersive;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.ads.api.IInterceptJumper;
import com.vivo.adsdk.ads.api.bean.DownloadBtnInfo;
import com.vivo.adsdk.ads.api.download.DownloadData;
import com.vivo.adsdk.ads.api.download.IDownloadListener;
import com.vivo.adsdk.ads.config.BuryPort;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.ads.immersive.utlis.AdTextUtils;
import com.vivo.adsdk.ads.immersive.utlis.ImmersiveDataReportUtil;
import com.vivo.adsdk.ads.interaction.CustomizedDownloadListener;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.BackUrlInfo;
import com.vivo.adsdk.common.model.ClickEventContext;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DeepLinkUtil;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DefaultImmersiveAdResponseV2 extends DefaultImmersiveAdResponse implements IImmersiveAdResponseV2 {

    /**
     * Tag built from this object's hashCode at construction and passed to the download helper to
     * identify this response.
     */
    protected String mPageTag = "adsdk-" + hashCode();

    protected AdDownloadHelper mAdDownloadHelper;
    protected ImmersiveListenerV2 mImmersiveListener;
    protected Context mContext;
    /**
     * Declared again here, so this class's own field hides the parent's mADModel; the constructor
     * assigns both the same model, and the methods below read this one.
     */
    protected final ADModel mADModel;

    /**
     * Listeners keyed by caller UUID. The concurrent map lets the forwarding loops iterate while
     * callers add or remove entries without a ConcurrentModificationException; iteration is weakly
     * consistent, so an entry changed mid-dispatch may or may not see that event.
     */
    protected ConcurrentHashMap<String, IDownloadListener> downloadListeners = new ConcurrentHashMap<>();

    protected List<AdDownloadHelper> mAdDownloadHelpers = new ArrayList<>();
    /**
     * Built with an empty string; dealClick copies its module id and package name into the click
     * context.
     */
    protected FeedAdParams mFeedAdParams = new FeedAdParams("");

    protected ImmersiveParams mImmersiveParams;

    public DefaultImmersiveAdResponseV2(Context context, ADModel adModel, ImmersiveListenerV2 immersiveListener, ImmersiveParams immersiveParams, boolean isSlideAd) {
        super(adModel);
        mContext = context;
        mADModel = adModel;
        mImmersiveListener = immersiveListener;
        mImmersiveParams = immersiveParams;
        // The helper is created and attached in the constructor, so it is live from construction
        // until destroy detaches it.
        mAdDownloadHelper = new AdDownloadHelper(adModel, mContext, isSlideAd, mPageTag, true);
        mAdDownloadHelper.setImmersiveParams(immersiveParams);
        // A single forwarder is registered with the helper, and it relays each callback unchanged
        // to whatever listeners are in the map at dispatch time, so listeners can be added or
        // removed later without touching the helper.
        IDownloadListener listener = new IDownloadListener() {
            @Override
            public void onPackageStatusChange(int from, int to, DownloadData data) {
                for (Map.Entry<String, IDownloadListener> entry : downloadListeners.entrySet()) {
                    IDownloadListener listener = entry.getValue();
                    listener.onPackageStatusChange(from, to, data);
                }
            }

            @Override
            public void syncPackageStatus(int packageStatus, String packageName, int progress) {
                for (Map.Entry<String, IDownloadListener> entry : downloadListeners.entrySet()) {
                    IDownloadListener listener = entry.getValue();
                    listener.syncPackageStatus(packageStatus, packageName, progress);
                }
            }
        };
        // The forwarder is set before attach, so status events delivered after attaching go
        // through it.
        mAdDownloadHelper.setDownloadListener(listener);
        mAdDownloadHelper.attach();
    }

    public String getAdTagText() {
        return DataProcessUtil.getAdTagText(mADModel);
    }

    public List<String> getBarrageList() {
        return AdTextUtils.buildAdPromoTexts(mADModel);
    }

    /**
     * 获取底部按钮颜色
     */
    public String getBtnRgb() {
        if (mADModel == null) {
            return "";
        }
        ADAppInfo adAppInfo = mADModel.getAppInfo();
        String rgb = "";
        if (adAppInfo != null) {
            rgb = adAppInfo.getBottomButtonRgb();
        }
        return rgb;
    }

    @Override
    public String getCommodityCategory() {
        return "";
    }

    @Override
    public int getCommodityEffectiveMinPrice() {
        return 0;
    }

    @Override
    public List<String> getCommodityImgList() {
        return new ArrayList<>();
    }

    @Override
    public String getCommodityName() {
        return "";
    }

    @Override
    public int getCommodityRegularPrice() {
        return 0;
    }

    @Override
    public int getCommoditySellNum() {
        return 0;
    }

    @Override
    public JSONObject getCoupon() {
        return new JSONObject();
    }

    @Override
    public int getCouponAmount() {
        return 0;
    }

    @Override
    public String getCouponExpireTime() {
        return "";
    }

    @Override
    public String getCouponStartTime() {
        return "";
    }

    @Override
    public String getCouponThreshold() {
        return "";
    }

    /**
     * Unlike the zero-valued numeric stubs, the coupon type defaults to -1.
     */
    @Override
    public int getCouponType() {
        return -1;
    }

    /**
     * Empty keys and null listeners are ignored; registering again under an existing key replaces
     * the earlier listener.
     */
    @Override
    public void addDownloadListener(String uuid, IDownloadListener listener) {
        if (!TextUtils.isEmpty(uuid) && listener != null) {
            downloadListeners.put(uuid, listener);
        }
    }

    /**
     * Removing an unknown or empty key does nothing.
     */
    @Override
    public void removeDownloadListener(String uuid) {
        if (!TextUtils.isEmpty(uuid)) {
            downloadListeners.remove(uuid);
        }
    }

    /**
     * 获取广告背景图
     *
     * @return 背景图
     */
    public String getHeadFigureUrl() {
        // Prefers the original ground picture, then the video ground picture; empty when both are
        // empty or the app info is null.
        String url = "";
        if (mADModel != null && mADModel.getAppInfo() != null) {
            ADAppInfo adAppInfo = mADModel.getAppInfo();
            if (!TextUtils.isEmpty(adAppInfo.getOriginGroundPic())) {
                url = adAppInfo.getOriginGroundPic();
            } else if (!TextUtils.isEmpty(adAppInfo.getVideoGroundPic())) {
                url = adAppInfo.getVideoGroundPic();
            }
        }
        return url;
    }

    public List<String> getImgUrls() {
        // Returns null rather than an empty list, so callers must null-check the result.
        return null;
    }

    @Override
    public int getLiveAuthorFollowerCount() {
        return 0;
    }

    @Override
    public String getLiveAuthorNickName() {
        return "";
    }

    @Override
    public String getLiveAvatarUrl() {
        return "";
    }

    @Override
    public JSONObject getLiveRoom() {
        return new JSONObject();
    }

    @Override
    public int getLiveRoomWatchCount() {
        return 0;
    }

    @Override
    public int getLiveWatchCount() {
        return 0;
    }

    public int getMaterialMode() {
        return -1;
    }

    @Override
    public JSONObject getProduct() {
        return new JSONObject();
    }

    @Override
    public String getSource() {
        return "";
    }

    @Override
    public int[] getVideoDimensions() {
        return new int[0];
    }

    @Override
    public int getVideoDuration() {
        return 0;
    }

    @Override
    public boolean hasCoupon() {
        return false;
    }

    /**
     * 是否为app广告
     *
     * @return app广告
     */
    public boolean isAppAd() {
        return false;
    }

    @Override
    public void reportAdExpose(int width, int height, HashMap<String, String> extParams) {
        // Passes the exposed view's width, height and extra params straight to the immersive
        // exposure report.
        ImmersiveDataReportUtil.adViewExposure(mADModel, width, height, extParams);
    }

    /**
     * 打开app
     */
    public void openApp() {
        final String pkgName = ADModelUtil.getPkgName(mADModel);
        // Nothing happens when no package name can be derived from the model.
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        // With a dismiss action present, the launch is wrapped in a SafeRunnable and handed to
        // doActionDismiss with the value 100 and the model's bury-port data, so the dismiss action
        // controls when the app opens; otherwise the app opens immediately.
        if (mImmersiveParams != null && mImmersiveParams.getActionDismiss() != null) {
            Runnable runnable = new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    CommonHelper.openAppSafely(VAdContext.getGAppContext(), pkgName);
                }
            });
            mImmersiveParams.getActionDismiss().doActionDismiss(runnable, 100, BuryPort.getADModel(mADModel));
        } else {
            CommonHelper.openAppSafely(VAdContext.getGAppContext(), pkgName);
        }
    }

    @Override
    public void startAdDownload() {
    }

    @Override
    public void pauseAdDowload() {

    }

    @Override
    public void cancelAdDowload() {
    }

    @Override
    public void resumeAdDownload() {
    }

    @Override
    public void setCustomizedDownloadListener(CustomizedDownloadListener customizedDownloadListener) {
    }

    @Override
    public void registerView(ViewGroup clickableView, List<View> clickableViews, List<View> controlViews, FrameLayout.LayoutParams controlLayout) {

    }

    @Override
    public void registerView(ViewGroup videoView, Map<View, Integer> clickipaViewMap, Map<View, Integer> creativeViewMap, ViewGroup containerView) {
    }

    public int getAdStyle() {
        return -1;
    }

    @Override
    public void dealClick(View clickView) {
        // The listener is told about the click first, with false and the current time, before any
        // navigation or reporting.
        if (mImmersiveListener != null) {
            mImmersiveListener.onClickAd(clickView, false, System.currentTimeMillis());
        }
        BackUrlInfo backUrlInfo = null;
        IActionDismiss iActionDismiss = null;
        IActionSwitch iActionSwitch = null;
        IInterceptJumper iInterceptJumper = null;
        DownloadBtnInfo downloadBtnInfo = null;
        // With no immersive params, all five values stay null and are set on the context as null.
        if (mImmersiveParams != null) {
            backUrlInfo = mImmersiveParams.getBackUrlInfo();
            iActionDismiss = mImmersiveParams.getActionDismiss();
            iActionSwitch = mImmersiveParams.getActionSwitch();
            iInterceptJumper = mImmersiveParams.getInterceptJumper();
            downloadBtnInfo = mImmersiveParams.getDownloadBtnInfo();
        }
        // The context gathers everything the click path needs: host context, back-URL info, feed
        // module and package, request id, the dismiss, switch and intercept hooks, download button
        // info and the clicked view.
        ClickEventContext clickEventContext = new ClickEventContext(mADModel);
        clickEventContext.setContext(mContext);
        clickEventContext.setBackUrlInfo(backUrlInfo);
        if (mFeedAdParams != null) {
            clickEventContext.setModuleId(mFeedAdParams.getModuleId());
            clickEventContext.setPackageName(mFeedAdParams.getPackageName());
        }
        clickEventContext.setAdArea(true);
        clickEventContext.setReqId(mADModel.getReqId());
        clickEventContext.setActionDismiss(iActionDismiss);
        clickEventContext.setActionSwitch(iActionSwitch);
        clickEventContext.setInterceptJumper(iInterceptJumper);
        clickEventContext.setDownloadBtnInfo(downloadBtnInfo);
        clickEventContext.setClickView(clickView);
        // Hands the assembled context to the feed-ad click handler with the value 1.
        DeepLinkUtil.dealFeedAdClick(1, clickEventContext);

        // The click report carries the model's news ext param under "news_ext_param" and uses "1"
        // as its click argument, stamped with the current time.
        HashMap<String, String> extMap = new HashMap<>();
        String newsExParam = DataReportUtil.getNewsExtParam(mADModel);
        extMap.put("news_ext_param", newsExParam);
        DataReportUtil.clickAd(mContext, "", mADModel, "1", "", System.currentTimeMillis(), extMap);
        DataReportUtil.reportReceiveMedia(mADModel, 2);

        // Marks the model as clicked, then fetches the reporters of URL type 3 for the current
        // time and stamps each with this ad's position ID and material UUID before queueing them.
        if (mADModel != null) {
            ADModelUtil.setClicked(mADModel);
            ArrayList<ReporterInfo> list = mADModel.getReporterRequestFromUrlType(3, 0, System.currentTimeMillis());
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ReporterInfo info = list.get(i);
                    info.setSubPuuid(mADModel.getPositionID());
                    info.setMaterialId(mADModel.getMaterialUUID());
                }
            }
            ReportUtils.sendReporterInQueue(list);
        }
    }

    @Override
    public void destroy() {
        // Detaches the helper created in the constructor and drops all registered listeners, so
        // later package events no longer reach callers.
        if (mAdDownloadHelper != null) {
            mAdDownloadHelper.detach();
        }
        downloadListeners.clear();
    }
}
