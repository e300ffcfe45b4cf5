/*
 * Feed variant of the immersive ad response that lets the host app register its own click views
 * and download views instead of using built-in ones. registerView gives each click view a
 * debounced handler. That handler notifies mImmersiveListener, builds a ClickEventContext from
 * mImmersiveParams and mFeedAdParams, passes it to DeepLinkUtil, and then reports the click. Each
 * download view gets its own AdDownloadHelper, kept in mAdDownloadHelpers. Download controls and
 * listener status checks go to the inherited mAdDownloadHelper, and destroy releases both the
 * registered helpers and that main helper.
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
import com.vivo.adsdk.ads.api.download.IDownloadListener;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.ads.view.IBtnTextListener;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.BackUrlInfo;
import com.vivo.adsdk.common.model.ClickEventContext;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.ClickUtils;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DeepLinkUtil;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.web.WebViewPreloadHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ImmersiveFeedAdResponse extends DefaultImmersiveAdResponseV2 {

    /**
     * All arguments are handed to the parent unchanged, with false fixed as the last one.
     */
    public ImmersiveFeedAdResponse(Context context, ADModel adModel,
                                   ImmersiveListenerV2 listener, ImmersiveParams params) {
        super(context, adModel, listener, params, false);
    }

    /**
     * Safe to call again: setOnClickListener replaces any earlier handler, and download helpers
     * from a previous call are destroyed first, so the latest registration wins.
     */
    @Override
    public void registerView(final ViewGroup container, final List<View> clickViews,final List<View> downloadViews
            , FrameLayout.LayoutParams params) {
         //手动注册点击
        if (clickViews != null && !clickViews.isEmpty()) {
            for (final View clickView : clickViews) {
                if (clickView != null) {
                    clickView.setOnClickListener(new View.OnClickListener() {
                        // Each view keeps its own last-click time starting at 0, so fast-click
                        // filtering is per view and not shared across the registered views.
                        private long lastClickTime = 0L;

                        @Override
                        public void onClick(View v) {
                            long curTime = System.currentTimeMillis();
                            // A click judged too soon after this view's previous accepted click is
                            // dropped entirely: no listener call, no jump, no report, and
                            // lastClickTime is left unchanged.
                            if (ClickUtils.isFastClick(curTime, lastClickTime)) {
                                return;
                            }
                            // The listener hears of the click first, with false as its second
                            // argument and the same timestamp used for the fast-click check.
                            if (mImmersiveListener != null) {
                                mImmersiveListener.onClickAd(v, false, curTime);
                            }
                            lastClickTime = curTime;
                            BackUrlInfo backUrlInfo = null;
                            IActionDismiss actionDismiss = null;
                            IActionSwitch actionSwitch = null;
                            IInterceptJumper interceptJumper = null;
                            DownloadBtnInfo downloadBtnInfo = null;
                            // Without immersive params every jump option stays null, and the click
                            // context carries none of them.
                            if (mImmersiveParams != null) {
                                backUrlInfo = mImmersiveParams.getBackUrlInfo();
                                actionDismiss = mImmersiveParams.getActionDismiss();
                                actionSwitch = mImmersiveParams.getActionSwitch();
                                interceptJumper = mImmersiveParams.getInterceptJumper();
                                downloadBtnInfo = mImmersiveParams.getDownloadBtnInfo();
                            }
                            ClickEventContext eventContext = new ClickEventContext(mADModel);
                            eventContext.setContext(v.getContext());
                            eventContext.setBackUrlInfo(backUrlInfo);
                            if (mFeedAdParams != null) {
                                eventContext.setModuleId(mFeedAdParams.getModuleId());
                                eventContext.setPackageName(mFeedAdParams.getPackageName());
                            }
                            // The click is marked as inside the ad area and handed to DeepLinkUtil
                            // with type 1, which decides where the user is taken.
                            eventContext.setAdArea(true);
                            eventContext.setReqId(mADModel.getReqId());
                            eventContext.setActionDismiss(actionDismiss);
                            eventContext.setActionSwitch(actionSwitch);
                            eventContext.setInterceptJumper(interceptJumper);
                            eventContext.setDownloadBtnInfo(downloadBtnInfo);
                            eventContext.setClickView(v);
                            DeepLinkUtil.dealFeedAdClick(1, eventContext);
                            //action_bar_name值为按钮文字
                            String action_bar_name = "";
                            // Only views that implement IBtnTextListener supply a button text; for
                            // any other view, action_bar_name is reported as an empty string.
                            if (v instanceof IBtnTextListener) {
                                action_bar_name = ((IBtnTextListener) v).getBtnText();
                            }
                            //上报新闻信息流点击事件
                            HashMap<String, String> map = new HashMap<>();
                            map.put("news_ext_param", DataReportUtil.getNewsExtParam(mADModel));
                            // The click is reported with "1" and a fresh timestamp, which may
                            // differ slightly from curTime.
                            DataReportUtil.clickAd(v.getContext(), "",
                                    mADModel, "1",
                                    action_bar_name, System.currentTimeMillis() , map);
                            // Only with a model is it marked clicked and first-party reporting
                            // queued. Reporters of URL type 3 are fetched with the current time,
                            // and each one is stamped with the position ID and material UUID
                            // before the whole list is queued.
                            if (mADModel != null) {
                                ADModelUtil.setClicked(mADModel);
                                //一方点击
                                ArrayList<ReporterInfo> info = mADModel.getReporterRequestFromUrlType(
                                        3, 0, System.currentTimeMillis());
                                if (info != null) {
                                    for (int i = 0; i < info.size(); i++) {
                                        ReporterInfo reporterInfo = info.get(i);
                                        reporterInfo.setSubPuuid(mADModel.getPositionID());
                                        reporterInfo.setMaterialId(mADModel.getMaterialUUID());
                                    }
                                }
                                ReportUtils.sendReporterInQueue(info);
                            }
                        }
                    });
                }
            }
        }
        //手动注册下载
        AdDownloadHelper mAdDownloadHelperPrepare;
        // Helpers from an earlier registration are destroyed and removed before new ones are made,
        // so previously registered views no longer drive downloads through this object.
        if (!mAdDownloadHelpers.isEmpty()) {
            for (AdDownloadHelper helper : mAdDownloadHelpers) {
                helper.destroy();
            }
            mAdDownloadHelpers.clear();
        }
        if (downloadViews != null && !downloadViews.isEmpty()) {
            for (View downloadView : downloadViews) {
                if (downloadView != null) {
                    // One helper per non-null download view, keyed by the view's hash code as a
                    // string, sharing the same listener and params as the click handlers.
                    mAdDownloadHelperPrepare = new AdDownloadHelper(mADModel, downloadView,
                            mContext, false, String.valueOf(downloadView.hashCode()), false);
                    mAdDownloadHelperPrepare.setImmersiveListener(mImmersiveListener);
                    mAdDownloadHelperPrepare.setImmersiveParams(mImmersiveParams);
                    mAdDownloadHelpers.add(mAdDownloadHelperPrepare);
                }
            }
        }
    }

    /**
     * After the parent registers the listener, a non-empty package name and a non-null listener
     * trigger an immediate status and progress request, so the listener gets the current install
     * and download state without waiting for a change.
     */
    @Override
    public void addDownloadListener(String pkgName, IDownloadListener listener) {
        super.addDownloadListener(pkgName, listener);
        //检查应用的安装状态和下载进度并回调接口
        if (!TextUtils.isEmpty(pkgName) && listener != null) {
            mAdDownloadHelper.requestPackageStatusAndProgress();
        }
    }

    /**
     * Returns -1 when there is no model.
     */
    @Override
    public int getAdStyle() {
        return mADModel == null ? -1 : mADModel.getAdStyle();
    }

    /**
     * An ad counts as an app ad when its model carries app info; with no model the result is
     * false.
     */
    @Override
    public boolean isAppAd() {
        return mADModel == null ? false : mADModel.getAppInfo() != null;
    }

    /**
     * Always false for this response type.
     */
    @Override
    public boolean isBiddingAd() {
        return false;
    }

    /**
     * The material mode is the model's file tag, or -1 without a model.
     */
    @Override
    public int getMaterialMode() {
        return mADModel == null ? -1 : mADModel.getFileTag();
    }

    /**
     * Returns at most one URL: the picture URL of the first non-null material, and only when the
     * file tag is not 3. For example, materials [null, m1, m2] with tag 1 give [m1's picture URL],
     * while the same materials with tag 3 give an empty list. Without a model the result is
     * Collections.emptyList(), which cannot be modified; every other path returns a new ArrayList.
     */
    @Override
    public List<String> getImgUrls() {
        if (mADModel == null) {
            return Collections.emptyList();
        }
        ArrayList<String> imgUrls = new ArrayList<>();
        ArrayList<ADMaterial> infos = mADModel.getMaterials();
        if (infos != null && infos.size() > 0) {
            for (int i = 0; i < infos.size(); i++) {
                ADMaterial is = infos.get(i);
                if (is != null) {
                    if (mADModel.getFileTag() != 3) {
                        imgUrls.add(is.getPicUrl());
                        return imgUrls;
                    }
                }
            }
        }
        return imgUrls;
    }

    /**
     * Removes the preloaded web view entry for the ad's link URL first, then destroys the helpers
     * made by registerView. Last, it clears the main download helper's listener before destroying
     * that helper.
     */
    @Override
    public void destroy() {
        WebViewPreloadHelper.getInstance().removeCache(mADModel.getLinkUrl());
        //释放Manual注册的view的事件
        if (!mAdDownloadHelpers.isEmpty()) {
            for (AdDownloadHelper helper : mAdDownloadHelpers) {
                helper.destroy();
            }
            mAdDownloadHelpers.clear();
        }
        if (mAdDownloadHelper != null) {
            mAdDownloadHelper.setDownloadListener(null);
            mAdDownloadHelper.destroy();
        }
    }

    /**
     * Start, pause, resume and cancel each forward to the main download helper and do nothing when
     * it is absent.
     */
    @Override
    public void startAdDownload() {
        if (mAdDownloadHelper != null) {
            mAdDownloadHelper.startAdDownload();
        }
    }

    @Override
    public void pauseAdDowload() {
        if (mAdDownloadHelper != null) {
            mAdDownloadHelper.pauseAdDowload();
        }
    }

    @Override
    public void resumeAdDownload() {
        if (mAdDownloadHelper != null) {
            mAdDownloadHelper.resumeAdDownload();
        }
    }

    @Override
    public void cancelAdDowload() {
        if (mAdDownloadHelper != null) {
            mAdDownloadHelper.cancelAdDowload();
        }
    }

    /**
     * Click handling is left entirely to the parent.
     */
    @Override
    public void dealClick(View clickView) {
        super.dealClick(clickView);
    }
}
