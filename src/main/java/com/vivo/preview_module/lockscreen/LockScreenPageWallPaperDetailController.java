/*
 * Opens a web detail page over the lock screen for a wallpaper, a promotion ad or a pendant ad.
 * Each entry point builds a WebLauncher2.ClickParams from the wallpaper or ad data, points the
 * ActivityWebBridge at the activity, and hands the params to the WebLauncher2 dispatcher.
 * Callbacks from the bridge and the dispatcher keep the webOpened flag in step and pass each
 * change to the PageStateListener. Report events from the web page are enriched and forwarded to
 * the current MagazineServiceDelegate2. The listener, source tag and presenter are read only when
 * a callback fires, so setting them later still takes effect, and a null listener or presenter is
 * simply skipped.
 */
package com.vivo.preview_module.lockscreen;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.utils.BundleWrapper;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.IRunnable;
import com.vivo.magazine.service_module.ad.parcelable.AdInfo;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAd;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAdItem;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.helper.SystemManager;
import com.vivo.preview_module.pager.view.WallpaperHost;
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperFlags;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;
import com.vivo.preview_module.pager.view.webview.ActivityWebBridge;
import com.vivo.preview_module.pager.view.webview.DismissWorker;
import com.vivo.preview_module.pager.view.webview.WallPaperDetailFragment;
import com.vivo.preview_module.ui.BaseFragment;

import app.shared.HalfAnimBridge;
import app.magazine.WebLauncher2;
import app.preview.ui.PageNavigator;
import app.storage.DisableGlobalBackHelper;
import app.web.callback.DefaultWebCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LockScreenPageWallPaperDetailController {
    private final FragmentActivity activity;
    private final ActivityWebBridge webController;
    private final WebLauncher2 clickDispatcher;
    private PageStateListener stateListener;
    /**
     * Set to true by onStartOpenWeb and back to false by onWebviewFinish and onPause. It stops
     * openWallpaperDetail and openAdDetail from opening a second page, and it gates pauseWebPage.
     */
    private boolean webOpened;
    /**
     * Passed into every WallPaperDetailFragment built by createDetailFragment. It stays null until
     * setSourceTag is called.
     */
    private String sourceTag;
    private LockScreenPresenter actionHandler;
    /**
     * Holds the runnable that the web side hands over through setFinishRunnable. onFinish clears
     * it again.
     */
    private IRunnable finishRunnable;

    public LockScreenPageWallPaperDetailController(FragmentActivity activity) {
        this.activity = activity;
        // Most methods of this callback return null or 0 or do nothing. The ones that matter
        // update webOpened, remove the web fragment, or route report data into reportWebEvent and
        // appendReportParams.
        DefaultWebCallback mWebCallback = new DefaultWebCallback() {

            @Override
            public String getCurrImageId() {
                return null;
            }

            @Override
            public Bitmap getCurrShownBitmap() {
                return null;
            }

            @Override
            public void onFinish(long duration, String from, String link, String id, boolean isFreblurrytransp, boolean isSkinColorWhite) {
                finishRunnable = null;
                // On finish the stored runnable is dropped and the global back gesture is turned
                // off for the activity.
                DisableGlobalBackHelper.setGlobalBackEnabled(activity, false);
            }

            @Override
            public void reportAdEvent(int action, String from, String data) {
                // Ad events are wrapped into a cmd 22 bundle by reportAdEvent2 and then sent
                // through appendReportParams.
                reportAdEvent2(action, from, data);
            }

            @Override
            public void hideFingerPrint() {

            }

            @Override
            public void onWebviewFinish() {
                webOpened = false;
                if (stateListener != null) {
                    stateListener.onWebStateChanged(false);
                }
            }

            @Override
            public void removeWebview() {
                // The fragment is always removed. The screen is locked again only when both an
                // activity and a presenter are present.
                webController.removeWebviewFragment();
                if (activity != null && actionHandler != null) {
                    SystemManager.lockScreen(activity);
                }
            }

            @Override
            public void report(String eventId, String arrayString, String deepLink, String reuqestId) {
                // Adds "page": 2 to the JSON payload, so {"a":1} becomes {"a":1,"page":2}. An
                // empty string is passed on as it is. If parsing fails, the error is logged and
                // the original string is still reported unchanged.
                try {
                    if (!TextUtils.isEmpty(arrayString)) {
                        JSONObject object = new JSONObject(arrayString);
                        object.put("page", 2);
                        arrayString = object.toString();
                    }
                } catch (JSONException e) {
                    LogUtils2.errorWithThrowable("LockScreenPageWallPaperDetailController", "mWebCallback", e);
                }
                reportWebEvent(eventId, arrayString, deepLink, reuqestId);
            }

            @Override
            public int getFakeWebviewProgress() {
                return 0;
            }

            @Override
            public void setFinishRunnable(IRunnable runnable) {
                finishRunnable = runnable;
            }

            @Override
            public void setResumeWebPageAction(IRunnable resumeWebPageAction) {

            }

            @Override
            public void clearAdReporterCache() {

            }

            @Override
            public void onClickRefresh(String url, String log, String tag1, String tag2, String tag3) {

            }

            @Override
            public void onReportData(Bundle data) {
                appendReportParams(data);
            }

        };
        // The bridge hosts the web fragment in R.id.article_detail_container. Its dismiss worker
        // comes from the listener that WallpaperHost provides.
        webController = new ActivityWebBridge(activity, new DismissWorker(WallpaperHost.getDismissListener()), mWebCallback, R.id.article_detail_container, false);
        webController.setActivityListener(new ActivityWebBridge.ActivityListener() {

            @Override
            public boolean isRecommendationAvailable() {
                // Returns false when no wallpaper delegate is available, not only when
                // recommendation is switched off.
                return WallpaperHost.getWallpaper() != null && WallpaperHost.getWallpaper().isRecommendationOpen();
            }

            @Override
            public void openSettings() {
                PageNavigator.openWallpaperSetting(activity, LockScreenListManager.INSTANCE.getCurrentWallpaper());
            }

            @Override
            public ImageDetailInfo getImageDetailInfo() {
                BaseWallpaperInfo info = LockScreenListManager.INSTANCE.getCurrentWallpaper();
                // Gives the detail page the current wallpaper's group, tags, collection and local
                // size. The other fields are zeros and an empty list, and the result is null when
                // there is no current wallpaper.
                return info == null ? null : new ImageDetailInfo(0, 0, info.getGroupId(), new ArrayList<>(), info.getTagList(), info.getCollectionBean(), info.getLocalUrlSize());
            }

            @Override
            public WallPaperDetailFragment createDetailFragment() {
                // The call is qualified with the outer class because this listener method has the
                // same name; an unqualified call would call itself.
                return LockScreenPageWallPaperDetailController.this.createDetailFragment();
            }

            @Override
            public boolean isPortraitEnabled() {
                return false;
            }

            @Override
            public boolean canSlideExit() {
                return false;
            }

            @Override
            public void onResume() {

            }

            @Override
            public void onPause() {
                // Pausing the web page counts as closing it, so listeners get the same false state
                // as with onWebviewFinish.
                webOpened = false;
                if (stateListener != null) {
                    stateListener.onWebStateChanged(false);
                }
            }

            @Override
            public CommonWebView getCommonWebView() {
                return WallpaperHost.getWebView();
            }

            @Override
            public int getDisplayMode() {
                return 1;
            }
        });
        clickDispatcher = new WebLauncher2(activity, new WebLauncher2.LauncherCallback() {
            @Override
            public void onStartOpenWeb(int i) {
                // This is the only place webOpened becomes true. It happens when the dispatcher
                // starts opening the page, not when loading finishes.
                webOpened = true;
                if (stateListener != null) {
                    stateListener.onWebStateChanged(true);
                }
            }

            @Override
            public void onJumpFailed() {
                // When the jump fails, the presenter's download controller is resumed, provided a
                // presenter is set.
                if (actionHandler != null) {
                    actionHandler.resumeDownloadController();
                }
            }

            @Override
            public void reportPreviewAction(Bundle data) {
                appendReportParams(data);
            }

            @Override
            public void onAdOpened(WebLauncher2.ClickParams params) {
                MagazineServiceDelegate2 delegate = WallpaperHost.getWallpaper();
                if (delegate != null) {
                    // Opening a hybrid ad is delegated to the wallpaper service. Nothing happens
                    // when no delegate is available.
                    delegate.jumpHybridAd(params);
                }
            }

            @Override
            public void onAdClicked(WebLauncher2.ClickParams params) {

            }

            @Override
            public void runClickAction(Runnable runnable) {
                if (actionHandler != null) {
                    // Click actions run only through the presenter's limited-unlock path. Without
                    // a presenter the runnable is never run.
                    actionHandler.runOnLimitUnlock(runnable);
                }
            }
        });
    }

    /**
     * Attached to every detail fragment. Both lifecycle hooks are empty.
     */
    private final BaseFragment.LifecycleCallback fragmentListener = new BaseFragment.LifecycleCallback() {
        @Override
        public void onCreate() {

        }

        @Override
        public void onDestroy() {

        }
    };

    /**
     * Maps pendant-ad fields one to one onto click params, with fromSource fixed at 3 and
     * isPendantAd set. A null ad gives null, and callers then return early.
     */
    private WebLauncher2.ClickParams createAdParam(AdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        WebLauncher2.ClickParams params = new WebLauncher2.ClickParams();
        params.fromSource = 3;
        params.adId = adInfo.adId;
        params.adType = adInfo.adStyle;
        params.adToken = adInfo.token;
        params.positionId = adInfo.adPositionId;
        params.deeplink = adInfo.deeplink;
        params.linkUrl = adInfo.linkUrl;
        params.requestId = adInfo.requestId;
        params.packageName = adInfo.packageName;
        params.adModel = adInfo.mADModel;
        params.adInfoParcel = adInfo;
        params.isPendantAd = true;
        return params;
    }

    /**
     * Returns null for a null wallpaper. Otherwise it copies a WallpaperInfo view of the wallpaper
     * into click params: fromSource is 3 when fromNotification is true, else 1, and adPositionId
     * becomes clickPos.
     */
    private WebLauncher2.ClickParams createWallpaperParam(boolean fromNotification, long notificationViewTime, int curPage, BaseWallpaperInfo wallpaperInfo, int adPositionId, int flowPosition) {
        if (wallpaperInfo == null) return null;
        WallpaperInfo info = new WallpaperInfo(wallpaperInfo);
        WebLauncher2.ClickParams param = new WebLauncher2.ClickParams();
        param.fromSource = fromNotification ? 3 : 1;
        param.clickPos = adPositionId;
        param.adId = info.adId;
        param.adInfoCopy = wallpaperInfo.getAdInfo();
        param.adUniqueId = info.getUniqueId();
        param.picType = 1;
        param.adType = info.adStyle;
        param.algoId = info.algoId;
        param.adToken = info.gameIconUrl;
        param.positionId = info.gameDesc;
        param.materialId = info.imageId;
        param.deeplink = info.deeplink;
        param.wallpaperId = ReportDataConverter.getInstance().getWpId(info);
        param.linkUrl = info.getLinkUrl();
        param.fallbackUrl = info.getStaticClick();
        param.bundleKey = info.linkType;
        param.requestId = info.requestId;
        param.packageName = info.packageName;
        // Callers openWallpaperDetail, openPromotionAd and openAdDetail overwrite this flag with
        // 110. handleInfoAreaClick keeps the value from WallpaperFlags.
        param.lockScreenFlag = WallpaperFlags.getLockScreenFlag();
        param.groupId = info.groupId;
        param.groupPosition = info.groupPos;
        param.dismissTag = info.urlLocal;
        param.dpLinkFlag = 1;
        param.pageType = info.keyId;
        param.guideContent1 = info.title;
        param.guideContent2 = info.content;
        param.webTitle = info.type;
        param.magazineType = info.getMagazineType();
        param.adGroupPos = info.adGroupPos;
        param.adGroupNum = info.adGroupNum;
        param.clickExtraA = info.adPicPath;
        param.clickExtraB = info.adVideoPath;
        param.intentMode = 1;
        param.webviewBean = info.webviewAd;
        // The launcher gets this controller's web bridge so the page opens inside the same
        // container.
        param.webviewPage = webController;
        param.openMode = info.url;
        param.requestTag = info.createTime;
        // Wallpapers without an ad id use intent flag 4, and ad wallpapers use 0.
        if (TextUtils.isEmpty(info.adId)) {
            param.intentFlag = 4;
        } else {
            param.intentFlag = 0;
        }
        // Passing animListener here is how half-screen animation progress reaches
        // stateListener.onAnimProgress.
        param.shareParam = animListener;
        param.pageIndex = 0;
        param.rcSource = info.callback;
        param.reportCode = info.shareType;
        param.reportCodeB = info.dataType;
        param.adModel = info.adModel;
        param.lastStatus = info.cpId;
        // This value is only meaningful if the caller passes a timestamp from
        // SystemClock.elapsedRealtime. For example, a current value of 50000 and a
        // notificationViewTime of 48000 give 2000 ms.
        param.lastOpenTime = SystemClock.elapsedRealtime() - notificationViewTime;
        param.collectionId = String.valueOf(info.getCollectionId());
        param.imgSize = info.getLocalUrlSize();
        //本地urlSize
        ImageDetailInfo info1 = new ImageDetailInfo(0, 0, info.getGroupId(), new ArrayList<>(), info.getTagList(), info.getCollectionBean(), info.getLocalUrlSize());
        info1.setCpServiceId(info.getCpServiceId());
        info1.setCpServiceName(info.getCpServiceName());
        // If the wrapped info has no local head portrait, the remote URL is used. Otherwise the
        // local path is read from the original wallpaperInfo.
        info1.setHeadPortraitLocal(TextUtils.isEmpty(info.getHeadPortraitLocal()) ?
                info.getHeadPortrait() : wallpaperInfo.getHeadPortraitLocal());
        info1.setImageId(info.getImageId());
        info1.setTitle(info.getTitle());
        info1.setUrlLocal(info.getUrlLocal());
        info1.setContent(info.getContent());
        info1.setLinkUrl(info.getLinkUrl());
        info1.setLikeNumber(info.getLikeNumber());
        info1.setShareType(info.getShareType());
        info1.setMagazineType(info.getMagazineType());
        info1.setCurPage(curPage);
        info1.setCpId(String.valueOf(info.getCpId()));
        info1.setEntrance("preview");
        info1.setCollectionBean(info.getCollectionBean());
        info1.setCount(info.getGroupNum());
        param.imageDetail = info1;
        param.positionIdCopy = curPage;
        param.tagR = info.getBasicCoordinateRatio();
        param.wpSourceType = info.getWpSourceType();
        param.collectionCount = wallpaperInfo.getGroupNum();
        param.guideFlag = info.imgType;
        param.flowPosition = flowPosition;
        return param;
    }

    private WallPaperDetailFragment createDetailFragment() {
        WallPaperDetailFragment fragment = new WallPaperDetailFragment(this.sourceTag);
        fragment.setLifecycleCallback(this.fragmentListener);
        return fragment;
    }

    /**
     * Translates an info-area action into linkClickPos: 0 stays 0, 1 stays 1, 2 becomes 3 and 10
     * becomes 4. Any other value gives -1.
     */
    private int mapActionType(int actionType) {
        if (actionType == 0) {
            return 0;
        }
        if (actionType == 1) {
            return 1;
        }
        if (actionType == 2) {
            return 3;
        }
        if (actionType == 10) {
            return 4;
        }
        return -1;
    }

    /**
     * Changes the caller's bundle in place and passes it to the wallpaper service. page_position
     * "0" is added only when a current wallpaper exists, and wpid only when its imageId is
     * non-empty. Without a delegate the bundle is dropped and not reported.
     */
    private void appendReportParams(Bundle reportParams) {
        if (WallpaperHost.getWallpaper() != null) {
            BaseWallpaperInfo info = LockScreenListManager.INSTANCE.getCurrentWallpaper();
            if (info != null) {
                reportParams.putString("page_position", "0");
                if (!TextUtils.isEmpty(info.imageId)) {
                    reportParams.putString("wpid", info.imageId);
                }
            }
            WallpaperHost.getWallpaper().reportData(reportParams);
        }
    }

    /**
     * Sends a back action to the bridge, but only while a page is open. When nothing is open the
     * call does nothing.
     */
    public void pauseWebPage() {
        if (webOpened) {
            webController.handleBack(0);
        }
    }

    public boolean isWebOpened() {
        return webOpened;
    }

    /**
     * Does nothing when there is no current wallpaper or no delegate. A stored adStyle of 0 is
     * replaced: a video ad gives 3, an empty groupId gives 1, and any other groupId gives 2. Any
     * non-zero adStyle is kept as it is.
     */
    public void reportWebEvent(String eventId, String reportData, String deeplink, String moreInfo) {
        BaseWallpaperInfo info = LockScreenListManager.INSTANCE.getCurrentWallpaper();
        if (info != null) {
            int adStyle = info.adStyle;
            if (adStyle == 0) {
                if (info.isAdVideo()) {
                    adStyle = 3;
                } else if (TextUtils.isEmpty(info.groupId)) {
                    adStyle = 1;
                } else {
                    adStyle = 2;
                }
            }
            MagazineServiceDelegate2 delegate = WallpaperHost.getWallpaper();
            if (delegate != null) {
                delegate.reportWebviewAd(eventId, new WallpaperInfo(info), reportData, deeplink, moreInfo, info.adGroupPos, adStyle, info.requestId, info.createTime, 2, 1);
            }
        }
    }

    /**
     * Packs the ad event under cmd 22 and sends it the same way as other report bundles. It is
     * lost if no delegate is available.
     */
    public void reportAdEvent2(int action, String from, String data) {
        Bundle notifyBundle = new Bundle();
        notifyBundle.putInt("cmd", 22);
        notifyBundle.putInt("action", action);
        notifyBundle.putString("adInfo", from);
        notifyBundle.putString("data", data);
        appendReportParams(notifyBundle);
    }

    public void setStateListener(PageStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setActionHandler(LockScreenPresenter actionHandler) {
        this.actionHandler = actionHandler;
    }

    /**
     * Ignored while a page is already open. It always builds params with fromNotification false,
     * so fromSource is 1; linkClickPos is 4 for a notification click and 1 otherwise.
     */
    public void openWallpaperDetail(long notificationViewTime, int curPage, BaseWallpaperInfo wallpaperInfo, int ratioPosition, boolean isNotificationClicked, String reportFlag, int flowPosition) {
        if (isWebOpened()) {
            return;
        }
        WebLauncher2.ClickParams param = createWallpaperParam(false, notificationViewTime, curPage, wallpaperInfo, ratioPosition, flowPosition);
        if (param == null) {
            return;
        }
        param.linkClickPos = isNotificationClicked ? 4 : 1;
        param.lockScreenFlag = 110;
        // The bridge must be bound to the activity before dispatch so the fragment can be added to
        // it.
        webController.setActivity(activity);
        clickDispatcher.onWallpaperInfoAreaClickedWithText(param, reportFlag);
    }

    /**
     * Unlike openWallpaperDetail, this does not check webOpened. It uses the fixed report flag
     * "42" and returns the dispatcher's result, or false when there is no wallpaper.
     */
    public boolean handleInfoAreaClick(boolean fromNotificationBar, int actionType, long enterNotificationTime, int entrancePosition, BaseWallpaperInfo wallpaperInfo, int adPositionId) {
        WebLauncher2.ClickParams param = createWallpaperParam(fromNotificationBar, enterNotificationTime, entrancePosition, wallpaperInfo, adPositionId, 0);
        if (param == null) {
            return false;
        }
        LogUtils2.debug("LockScreenPageWallPaperDetailController", "onWallpaperInfoAreaClicked: ,actionType:" + actionType);
        param.linkClickPos = mapActionType(actionType);
        webController.setActivity(activity);
        return clickDispatcher.onWallpaperInfoAreaClickedWithText(param, "42");
    }

    public boolean openPromotionAd(BaseWallpaperInfo info, PromotionAd promotionAd, PromotionAdItem promotionAdItem, BundleWrapper extras, long startTime, int position) {
        // The position argument is used both as the page index and as the click position.
        WebLauncher2.ClickParams param = createWallpaperParam(false, startTime, position, info, position, 0);
        if (param == null) {
            return false;
        }
        param.wallpaperInfo = extras;
        // extras must not be null. The click type decides the pair: "0" gives linkClickPos 4 and
        // fromSource 3, "1" gives 3 and 2, and anything else, including a missing key, gives 0 and
        // 1.
        String clickType = extras.getString("key_click_type_for_ad_sdk", "");
        if ("0".equalsIgnoreCase(clickType)) {
            param.linkClickPos = 4;
            param.fromSource = 3;
        } else if ("1".equalsIgnoreCase(clickType)) {
            param.linkClickPos = 3;
            param.fromSource = 2;
        } else {
            param.linkClickPos = 0;
            param.fromSource = 1;
        }
        // Item fields take priority over the ad's button fields. promotionAd must not be null when
        // no item is given.
        if (promotionAdItem != null) {
            param.deeplink = promotionAdItem.getDeepLink();
            param.linkUrl = promotionAdItem.getLinkUrl();
            param.guideContent1 = promotionAdItem.getTitle();
            param.guideContent2 = promotionAdItem.getSubTitle();
        } else {
            param.deeplink = promotionAd.getButtonDeepLink();
            param.linkUrl = promotionAd.getButtonLinkUrl();
            param.guideContent1 = promotionAd.getTitle();
            param.guideContent2 = promotionAd.getSubTitle();
        }
        if (param.adModel != null) {
            // Keeps the ad model's link in step with the promotion link chosen above.
            param.adModel.setLinkUrl(param.linkUrl);
        }
        param.lockScreenFlag = 110;
        webController.setActivity(activity);
        // Uses the dispatch path without a report flag, unlike the other open methods.
        return clickDispatcher.onWallpaperInfoAreaClicked(param);
    }

    /**
     * Ignored while a page is open or when adInfo is null. Pendant ads always use linkClickPos 4
     * and flag 110.
     */
    public void openAdDetail(AdInfo adInfo, String reportFlag) {
        if (isWebOpened()) {
            return;
        }
        WebLauncher2.ClickParams param = createAdParam(adInfo);
        if (param == null) return;
        param.linkClickPos = 4;
        param.lockScreenFlag = 110;
        webController.setActivity(activity);
        clickDispatcher.onWallpaperInfoAreaClickedWithText(param, reportFlag);
    }

    private final HalfAnimBridge.HalfAnimListener animListener = new HalfAnimBridge.HalfAnimListener() {
        @Override
        public void updateLinkageViewState(float transY, float alpha) {
            // Only the vertical offset is passed to the listener. Alpha is only logged.
            if (stateListener != null) {
                stateListener.onAnimProgress(transY);
            }
            LogUtils2.debug("LockScreenPageWallPaperDetailController", "handleAnim transY = " + transY + ", alpha = " + alpha);
        }

        @Override
        public void prepareAutoScrollBack() {

        }
    };

    /**
     * Receives web page open and close changes and the animation offset while the half-screen page
     * moves.
     */
    public interface PageStateListener {
        void onWebStateChanged(boolean open);

        void onAnimProgress(float progress);
    }
}
