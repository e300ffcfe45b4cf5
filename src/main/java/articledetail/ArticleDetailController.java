/*
 * Connects the wallpaper preview screen to a web detail page. Each open path builds a ClickParams
 * from the presenter's current wallpaper, points the web bridge at the activity, and hands the
 * params to WebLauncher2. Events from the page come back through the web callback, the bridge
 * listener and the launcher callback, and most of them are forwarded to the presenter for
 * reporting, bitmaps or image info. Two pieces of state are shared across these callbacks:
 * webOpening decides whether back presses and pauses go to the web bridge, and finishRunnable
 * holds one pending action that runFinishRunnable runs once and then clears.
 */
package articledetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.utils.BundleWrapper;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.magazine.IDismiss;
import com.vivo.magazine.IRunnable;
import com.vivo.magazine.IWebCallback;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAd;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAdItem;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.helper.SystemManager;
import com.vivo.preview_module.pager.view.PreviewActivity;
import com.vivo.preview_module.pager.view.WallpaperHost;
import com.vivo.preview_module.pager.view.wallpaper.PreviewPresenter;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;
import com.vivo.preview_module.pager.view.webview.ActivityWebBridge;
import com.vivo.preview_module.pager.view.webview.DismissWorker;
import com.vivo.preview_module.pager.view.webview.WallPaperDetailFragment;
import com.vivo.preview_module.ui.BaseFragment;

import app.magazine.WebLauncher2;

import app.preview.ui.PageNavigator;
import app.preview.ui.WallpaperReportHelper;

import app.shared.HalfAnimBridge;

import app.storage.DisableGlobalBackHelper;

import app.web.callback.DefaultWebCallback;

import callback2.ShowCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDetailController {
    /**
     * Host activity; it receives slide offsets, supplies the display mode and is the target of
     * back-enable changes and navigation.
     */
    private final PreviewActivity activity;

    /**
     * Supplies the current wallpaper, image detail info, bitmap and lock-screen flag, and receives
     * every report and ad event raised by the web page.
     */
    private final PreviewPresenter previewPager;
    /**
     * Created in the constructor; each of the three open paths ends by passing its ClickParams to
     * this launcher.
     */
    private final WebLauncher2 actionHandler;
    /**
     * Created in the constructor around the article_detail_container view id and webCallback; it
     * owns the detail fragment and handles back presses while the page is opening.
     */
    private final ActivityWebBridge webviewHelper;
    /**
     * Copied into each ClickParams when it is built, so reassigning it affects only later builds;
     * the DismissWorker keeps the stub given to the constructor.
     */
    public IDismiss.DismissStub dismissCallback;

    /**
     * Told to show the header again when the webview is removed, and to slide back when the
     * half-sheet auto-scrolls back.
     */
    private final ShowCallback detailHelper;
    /**
     * Set true by the launcher's onStartOpenWeb and set false by onWebviewFinish or by the
     * bridge's onWebClosed; while it is true, forwardToWeb and pauseWebview act on the bridge.
     */
    private boolean webOpening;
    /**
     * Attached to every detail fragment built by createDetailFragment, so the presenter hears
     * about each fragment's creation and destruction.
     */
    private final BaseFragment.LifecycleCallback fragmentListener = new BaseFragment.LifecycleCallback() {
        @Override
        public void onCreate() {
            if (previewPager != null) {
                previewPager.onFragmentCreate();
            }
        }

        @Override
        public void onDestroy() {
            if (previewPager != null) {
                previewPager.onFragmentDestroy();
            }
        }
    };
    /**
     * Pending action supplied by the web page; it is cleared by onFinish or after
     * runFinishRunnable has run it.
     */
    private IRunnable finishRunnable;

    /**
     * The same instance is given to the bridge and put into every ClickParams, so page events from
     * either route arrive here.
     */
    private final IWebCallback.WebCallbackStub webCallback = new DefaultWebCallback() {
        @Override
        public void onWebviewFinish() {
            webOpening = false;
        }

        @Override
        public void onFinish(long imgId, String linkUrl, String sourceId,
                             String packageName, boolean success, boolean magazineDesktop) {
            // Dropping the runnable means a later runFinishRunnable does nothing; global back is
            // then disabled for the activity.
            finishRunnable = null;
            DisableGlobalBackHelper.setGlobalBackEnabled(activity, false);
        }

        @Override
        public void removeWebview() {
            // Teardown order: the fragment is removed first, then the preview is told to show its
            // header again, the system is told, and the pager resources are released last.
            webviewHelper.removeWebviewFragment();
            detailHelper.onShowHeader();
            SystemManager.onWebviewRemoved(activity);
            previewPager.releaseResources();
        }

        @Override
        public void setFinishRunnable(IRunnable runnable) {
            finishRunnable = runnable;
        }

        // The resume action is ignored, so nothing runs when the page is resumed.
        @Override
        public void setResumeWebPageAction(IRunnable action) {

        }

        @Override
        public void reportAdEvent(int eventType, String url, String token) {
            WallpaperReportHelper.reportAdAction(eventType, url, token, previewPager);
        }

        @Override
        public void report(String key, String linkUrl, String sourceId, String followSourceId) {
            //补充上报时需要的page
            try {
                // linkUrl is parsed as JSON text and a "page" key with value 2 is added, replacing
                // any existing one; for example {"a":1} is reported with both "a":1 and "page":2.
                // Null or empty text skips parsing, and on a parse error the original string is
                // reported unchanged.
                if (!TextUtils.isEmpty(linkUrl)) {
                    JSONObject jsonObject = new JSONObject(linkUrl);
                    jsonObject.put("page", 2);
                    linkUrl = jsonObject.toString();
                }
            } catch (JSONException e) {
                LogUtils2.errorWithThrowable("ArticleDetailController", "mWebCallback", e);
            }
            previewPager.reportWebEvent(key, linkUrl, sourceId, followSourceId);
        }

        @Override
        public void clearAdReporterCache() {
            previewPager.clearAdReporterCache();
        }

        @Override
        public void onClickRefresh(String url, String shoudSignInCookieJar, String noSignInDefaultRequest,
                                   String loadingErrorPage, String timeOutMoment) {
        }

        @Override
        public Bitmap getCurrShownBitmap() {
            return previewPager.getCurrentBitmap();
        }

        @Override
        public int getFakeWebviewProgress() {
            // No progress is simulated; the page always reads 0.
            return 0;
        }

        @Override
        public void onReportData(Bundle bundle) {
            previewPager.reportData(bundle);
        }

        @Override
        public String getCurrImageId() {
            // No image id is supplied to the page from this controller.
            return null;
        }

        @Override
        public void hideFingerPrint() {
        }
    };

    /**
     * Passed to the launcher as shareParam; it mirrors the half-sheet's translation and alpha onto
     * the activity, always with false as the third argument.
     */
    private final HalfAnimBridge.HalfAnimListener animCallback = new HalfAnimBridge.HalfAnimListener() {
        @Override
        public void updateLinkageViewState(float transY, float alpha) {
            activity.onSlideOffset(transY, alpha, false);
            LogUtils2.debug("ArticleDetailController", "handleAnim transY = " + transY + ", alpha = " + alpha);
        }

        @Override
        public void prepareAutoScrollBack() {
            detailHelper.onSlideBack();
        }
    };

    public ArticleDetailController(PreviewActivity activity, PreviewPresenter previewPager, IDismiss.DismissStub dismissStub,
                                   ShowCallback detailHelper) {
        this.activity = activity;
        this.previewPager = previewPager;
        this.dismissCallback = dismissStub;
        this.detailHelper = detailHelper;
        // The bridge must exist before the listener and the launcher are wired, because the
        // listener is set on it and ClickParams later carry it as webviewPage.
        webviewHelper = new ActivityWebBridge(activity, new DismissWorker(dismissStub),
                webCallback, R.id.article_detail_container, false);
        // Answers the bridge's queries. Special entry, back interception, portrait and slide exit
        // all report false and the start time is 0; the remaining queries delegate to the
        // presenter, the activity or the shared webview.
        webviewHelper.setActivityListener(new ActivityWebBridge.ActivityListener() {
            @Override
            public boolean isRecommendationAvailable() {
                return previewPager.isRecommendationAvailable();
            }

            @Override
            public boolean isSpecialEntry() {
                return false;
            }

            @Override
            public boolean shouldInterceptBack() {
                return false;
            }

            @Override
            public ImageDetailInfo getImageDetailInfo() {
                return previewPager.getImageDetailInfo();
            }

            @Override
            public void onWebClosed() {
                webOpening = false;
            }

            @Override
            public CommonWebView getCommonWebView() {
                return WallpaperHost.getWebView();
            }

            @Override
            public int getDisplayMode() {
                return activity.getPreviewStyle();
            }

            @Override
            public WallPaperDetailFragment createDetailFragment() {
                // The qualified call reaches the outer method, which has the same name, so the
                // fragment gets fragmentListener.
                return ArticleDetailController.this.createDetailFragment();
            }

            @Override
            public void openSettings() {
                PageNavigator.openWallpaperSettingFromWrapper(activity, previewPager);
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public long getStartTime() {
                return 0;
            }

            @Override
            public boolean isPortraitEnabled() {
                return false;
            }

            @Override
            public boolean canSlideExit() {
                return false;
            }
        });
        // Launch outcomes go back to the presenter, onStartOpenWeb marks the page as opening, and
        // click actions run through the activity.
        actionHandler = new WebLauncher2(activity, new WebLauncher2.LauncherCallback() {
            @Override
            public void onJumpFailed() {
                previewPager.onJumpFailed();
            }

            @Override
            public void onAdOpened(WebLauncher2.ClickParams clickParams) {
                previewPager.handleClickParams(clickParams);
            }

            @Override
            public void onAdClicked(WebLauncher2.ClickParams clickParams) {

            }

            @Override
            public void onStartOpenWeb(int type) {
                // Any open type sets the flag; the type value is not checked.
                webOpening = true;
            }

            @Override
            public void reportPreviewAction(Bundle bundle) {
                previewPager.reportData(bundle);
            }

            @Override
            public void runClickAction(Runnable action) {
                activity.runClickAction(action);
            }
        });
    }

    /**
     * Returns null when there is no current wallpaper, or when skipGif is true and the wallpaper
     * is a short video; every caller here passes true for skipGif. Otherwise it copies the
     * wallpaper's fields into new params, and callers then overwrite lockScreenFlag and, in some
     * paths, linkClickPos.
     */
    private WebLauncher2.ClickParams buildDetailParams(boolean isClickChargeLockScreen, boolean skipGif, long openPreviewTime,
                                                       int curPosition, boolean searchRealClick, int positionIdCopy) {
        WallpaperInfo wp = previewPager.getCurrentWallpaper();
        if (wp == null) return null;
        if (skipGif && wp.isShortVideoWallpaper()) {
            return null;
        }
        WebLauncher2.ClickParams params = new WebLauncher2.ClickParams();
        params.clickPos = 0;
        params.adId = wp.adId;
        params.adInfoCopy = wp.getAdInfo();
        params.adUniqueId = wp.getUniqueId();
        // Ad video gives 3; otherwise a groupNum above 1 (for example 3) gives 2; a single image
        // gives 1.
        params.picType = wp.isAdVideo() ? 3 : wp.groupNum > 1 ? 2 : 1;
        params.adType = wp.adStyle;
        params.algoId = wp.algoId;
        params.needRealClick = searchRealClick;
        params.adToken = wp.gameIconUrl;
        params.positionId = wp.gameDesc;
        params.materialId = wp.imageId;
        params.deeplink = wp.deeplink;
        params.wallpaperId = ReportDataConverter.getInstance().getWpId(wp);
        params.linkUrl = wp.getLinkUrl();
        params.fallbackUrl = wp.getStaticClick();
        params.bundleKey = wp.linkType;
        params.requestId = wp.requestId;
        params.packageName = wp.packageName;
        params.webCallback = webCallback;
        // Only a default value; every open path replaces it with the presenter's flag or the
        // fallback.
        params.lockScreenFlag = PreviewPresenter.getDefaultLockScreenFlag();
        params.groupId = wp.groupId;
        params.groupPosition = wp.groupPos;
        params.dismissCallback = dismissCallback;
        // Ad videos use their picture path as the tag, and every other wallpaper uses its local
        // url.
        params.dismissTag = wp.isAdVideo() ? wp.adPicPath : wp.urlLocal;
        params.dpLinkFlag = wp.isTablet() ? 3 : 1;
        params.pageType = wp.keyId;
        params.guideContent1 = wp.title;
        params.guideContent2 = wp.content;
        params.webTitle = wp.type;
        params.magazineType = wp.getMagazineType();
        params.adGroupPos = wp.adGroupPos;
        params.adGroupNum = wp.adGroupNum;
        params.adPicPath = wp.adPicPath;
        params.adVideoPath = wp.adVideoPath;
        params.intentMode = 1;
        params.webviewBean = wp.webviewAd;
        params.webviewPage = webviewHelper;
        params.openMode = wp.url;
        params.requestTag = wp.createTime;
        params.imgSize = wp.getLocalUrlSize();
        // A null or empty adId gives intentFlag 4; any non-empty adId gives 0.
        if (TextUtils.isEmpty(wp.adId)) {
            params.intentFlag = 4;
        } else {
            params.intentFlag = 0;
        }
        params.shareParam = animCallback;
        params.pageIndex = 1;
        params.rcSource = wp.callback;
        params.reportCode = wp.shareType;
        params.dataType = wp.dataType;
        params.adModel = wp.adModel;
        // Gives 4 for a charge-lock-screen click and 1 otherwise; the info-area and promotion
        // paths overwrite it.
        params.linkClickPos = isClickChargeLockScreen ? 4 : 1;
        params.lastStatus = wp.cpId;
        // openPreviewTime must come from the elapsedRealtime clock; for example, opened at 10000
        // ms and clicked at 12500 ms gives 2500.
        params.lastOpenTime = SystemClock.elapsedRealtime() - openPreviewTime;
        // Set only when the wallpaper has a download ad with app info; otherwise
        // componentClassName keeps its default.
        if (wp.downloadAd != null && wp.downloadAd.getAppInfo() != null) {
            params.componentClassName = wp.downloadAd.getAppInfo().className;
        }
        params.collectionId = String.valueOf(wp.getCollectionId());
        // The presenter's detail object is filled in through its setters with the current
        // wallpaper's fields, the caller's page and the entrance "preview". When it is null,
        // params.imageDetail stays unset.
        ImageDetailInfo imageDetail = previewPager.getImageDetailInfo();
        if (imageDetail != null) {
            imageDetail.setCpServiceId(wp.getCpServiceId());
            imageDetail.setCpServiceName(wp.getCpServiceName());
            imageDetail.setHeadPortraitLocal(wp.getHeadPortraitLocal());
            imageDetail.setImageId(wp.getImageId());
            imageDetail.setTitle(wp.getTitle());
            imageDetail.setUrlLocal(wp.getUrlLocal());
            imageDetail.setContent(wp.getContent());
            imageDetail.setLinkUrl(wp.getLinkUrl());
            imageDetail.setLikeNumber(wp.getLikeNumber());
            imageDetail.setShareType(wp.getShareType());
            imageDetail.setMagazineType(wp.getMagazineType());
            imageDetail.setCurPage(curPosition);
            imageDetail.setCpId(String.valueOf(wp.getCpId()));
            imageDetail.setEntrance("preview");
            imageDetail.setCollectionBean(wp.getCollectionBean());
            params.imageDetail = imageDetail;
        }
        // Receives the caller's position argument unchanged.
        params.positionIdCopy = positionIdCopy;
        params.wpSourceType = wp.getWpSourceType();
        params.collectionCount = wp.getGroupNum();
        return params;
    }

    private WallPaperDetailFragment createDetailFragment() {
        WallPaperDetailFragment fragment = new WallPaperDetailFragment();
        fragment.setLifecycleCallback(fragmentListener);
        return fragment;
    }

    // Maps the wallpaper action type to the click position reported for the link
    private int mapActionType(int actionType) {
        // 0 and 1 map to themselves, 2 maps to 3 and 10 maps to 4; any other value, such as 5,
        // gives -1.
        switch (actionType) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 3;
            case 10:
                return 4;
            default:
                return -1;
        }
    }

    /**
     * Returns true after handing the back action to the bridge while the page is opening; false
     * lets the caller handle back itself.
     */
    public boolean forwardToWeb(int action) {
        if (webOpening) {
            webviewHelper.handleBack(action);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs the pending action at most once. A RemoteException is logged and the field is still
     * cleared; any other exception propagates before the clear.
     */
    public void runFinishRunnable() {
        if (finishRunnable != null) {
            try {
                finishRunnable.run();
            } catch (RemoteException e) {
                LogUtils2.errorWithThrowable("ArticleDetailController", "killWebview", e);
            }
        }
        finishRunnable = null;
    }

    public boolean isWebShowing() {
        // Depends on the bridge's recommendation state, not on whether the fragment is visible.
        return webviewHelper != null && webviewHelper.isRecommendationEnabled();
    }

    public boolean isWebLoading() {
        if (webviewHelper == null) {
            return false;
        }
        // Treated as loading whenever the bridge's pager is not at its start.
        return !webviewHelper.isPagerAtStart();
    }

    public boolean isWebVisible() {
        if (webviewHelper == null) {
            return false;
        }
        return webviewHelper.isWebviewFragmentShown();
    }

    /**
     * Only an intent carrying reComEnable true calls onDetailHidden(true); a null intent or a
     * missing extra, which defaults to false, does nothing.
     */
    public void onSettingBack(Intent intent) {
        if (intent != null) {
            boolean reComEnable =
                    IntentUtil.getBooleanFromIntent(intent, "reComEnable", false);
            LogUtils2.info("ArticleDetailController", "onSettingBack:" + reComEnable);
            if (reComEnable) {
                if (webviewHelper != null) {
                    webviewHelper.onDetailHidden(true);
                }
            }
        }
    }

    public void setWebEnabled(boolean enabled) {
        if (webviewHelper != null) {
            // Forwards the flag to the bridge as the detail drag state.
            webviewHelper.updateDetailDragState(enabled);
        }
    }

    public void startPreviewAction(String sourceId, String title, int layoutType, String landscapePicPath, BundleWrapper bundleWrapper) {
        // Forwards the arguments with 0 as the last parameter.
        previewPager.startPreviewAction(sourceId, title, layoutType, landscapePicPath, bundleWrapper, 0);
    }

    public void pauseWebview() {
        // While the page is opening, onDetailShown is called on the bridge; otherwise nothing
        // happens.
        if (webOpening) {
            webviewHelper.onDetailShown();
        }
    }

    /**
     * Passes searchRealClick through and returns silently when no params can be built. The
     * presenter's lock-screen flag replaces the default, and the activity is set on the bridge
     * before the launcher runs.
     */
    public void openArticleDetail(boolean isClickChargeLockScreen, long openPreviewTime, int curPosition, int position, boolean searchRealClick) {
        WebLauncher2.ClickParams params = buildDetailParams(isClickChargeLockScreen, true,
                openPreviewTime, curPosition, searchRealClick, position);
        if (params == null) {
            return;
        }
        params.lockScreenFlag = previewPager.getLockScreenFlag();
        webviewHelper.setActivity(activity);
        actionHandler.onWallpaperInfoAreaClicked(params);
    }

    public boolean onWallpaperInfoAreaClicked(boolean isClickChargeLockScreen, int actionType,
                                              long openPreviewTime, int curPosition, int position) {
        // Refuses when the web fragment is already shown, so a second click does not open another
        // page.
        if (isWebVisible()) {
            return false;
        }
        WebLauncher2.ClickParams params = buildDetailParams(isClickChargeLockScreen, true,
                openPreviewTime, curPosition, true, position);
        if (params == null) {
            return false;
        }
        LogUtils2.debug("ArticleDetailController", "onWallpaperInfoAreaClicked: " + ",actionType:" + actionType);
        // Replaces the click-based position with the mapped action type; unmapped types send -1.
        params.linkClickPos = mapActionType(actionType);
        if (previewPager != null) {
            params.lockScreenFlag = previewPager.getLockScreenFlag();
        } else {
            // Used only when there is no presenter.
            params.lockScreenFlag = 110;
        }
        webviewHelper.setActivity(activity);
        // The result tells the caller whether the launcher handled the click.
        return actionHandler.onWallpaperInfoAreaClickedWithText(params, "42");
    }

    public boolean startArticleDetailFromPromotionAd(PromotionAd promotionAd, PromotionAdItem promotionAdItem,
                                                     BundleWrapper wallpaperInfoWrapper, long openPreviewTime, int curPosition, int position) {
        // Starts from the current wallpaper's params, then swaps in the promotion ad's link,
        // deeplink and texts.
        WebLauncher2.ClickParams params = buildDetailParams(false, true,
                openPreviewTime, curPosition, true, position);
        if (params == null) {
            return false;
        }
        LogUtils2.debug("ArticleDetailController", "startArticleDetailFromPromotionAd");
        params.wallpaperInfo = wallpaperInfoWrapper;
        // A missing key reads as "" and falls to the last branch. "0" gives position 4 with source
        // 3, "1" gives 3 with 2, and anything else gives 0 with 1.
        String clickType = wallpaperInfoWrapper.getString("key_click_type_for_ad_sdk", "");
        if ("0".equalsIgnoreCase(clickType)) {
            params.linkClickPos = 4;
            params.fromSource = 3;
        } else if ("1".equalsIgnoreCase(clickType)) {
            params.linkClickPos = 3;
            params.fromSource = 2;
        } else {
            params.linkClickPos = 0;
            params.fromSource = 1;
        }
        // A non-null item's fields take precedence; when it is null, the ad's button fields are
        // used, so promotionAd must then be non-null.
        if (promotionAdItem != null) {
            params.deeplink = promotionAdItem.getDeepLink();
            params.linkUrl = promotionAdItem.getLinkUrl();
            params.guideContent1 = promotionAdItem.getTitle();
            params.guideContent2 = promotionAdItem.getSubTitle();
        } else {
            params.deeplink = promotionAd.getButtonDeepLink();
            params.linkUrl = promotionAd.getButtonLinkUrl();
            params.guideContent1 = promotionAd.getTitle();
            params.guideContent2 = promotionAd.getSubTitle();
        }
        // The ad model copied from the wallpaper is given the new link so that it matches
        // params.linkUrl.
        if (params.adModel != null) {
            params.adModel.setLinkUrl(params.linkUrl);
        }
        if (previewPager != null) {
            params.lockScreenFlag = previewPager.getLockScreenFlag();
        } else {
            params.lockScreenFlag = 110;
        }
        // As in the other open paths, the activity is set on the bridge before the launcher call.
        webviewHelper.setActivity(activity);
        return actionHandler.onWallpaperInfoAreaClicked(params);
    }
}
