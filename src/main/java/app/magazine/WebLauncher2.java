/*
 * Turns a click on a wallpaper's info area, a double column item or a caller's link into one
 * opened target. Entry points report the click and pass the 700 ms debounce kept in
 * mLastClickTimeStamp, then dealLinkClick splits ads (non-empty adId) from wallpaper links; the
 * paths end in openWeb, openApp or a deeplink open. LauncherCallback is the only way out: it
 * receives the report Bundles, failure notices and the Runnables that must wait, so without a
 * callback those deferred steps never run. ClickParams is both the input and, for linkUrl and
 * clickHandled, where results are written back.
 */
package app.magazine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.ugcsdk.report.DoubleColumnHostEntrance;
import com.vivo.base_library.utils.ActivityStarter2;
import com.vivo.base_library.utils.BundleWrapper;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.IDismiss;
import com.vivo.magazine.IWebCallback;
import com.vivo.magazine.classloader.util.ChildModeHelper;
import com.vivo.magazine.service_module.ad.parcelable.AdInfo;
import com.vivo.magazine.service_module.ad.parcelable.AdWebviewBean;
import com.vivo.preview_module.pager.view.WebviewActivity;
import com.vivo.preview_module.pager.view.webview.ActivityWebBridge;
import com.vivo.preview_module.pager.view.webview.WebIntentBean;
import com.vivo.preview_module.util.ActivityUtils;

import app.navigation.DismissState;
import app.shared.HalfAnimBridge;
import deeplink.DeepLinkUtil2;

/**
 * Dispatches a click on a wallpaper, an ad or a web recommendation: a deeplink opens the target
 * app, an ad goes by its style, and everything else opens the detail web page, either inside the
 * caller's ActivityWebBridge or as a WebviewActivity. Page types are the clickPos values the
 * callers pass (0 preview, 25 lock screen, ...), and the static helpers classify them.
 */
public class WebLauncher2 {

    private static final String TAG = "WebLauncher2";
    /**
     * Values of the "cmd" key in report Bundles: reportClickLink sends 15 and reportOpenDeeplink
     * sends 23, both through the callback's reportPreviewAction.
     */
    public static final int CMD_PREVIEW_CLICK_LINK = 15; // 预览页进行上报
    public static final int CMD_REPORT_PREVIEW_OPEN_DEEPLINK = 23; // 预览页点击深度链接时间上报

    /** Preview page (ArticleDetailController). */
    public static final int TYPE_PREVIEW = 0;
    /** Launcher information flow (LauncherFlowFragment's source type). */
    public static final int TYPE_INFO_FLOW = 6;
    /** Wallpaper collection (CollectionImagePageWrapper; reported as media page type 4). */
    public static final int TYPE_WALLPAPER_COLLECTION = 7;
    /** H5 recommendation (WebViewJsBridge.openWallpaperWeb). */
    public static final int TYPE_RECOMMEND = 9;
    /** A double column item, and the same for a group item clicked at a collection. */
    public static final int TYPE_DOUBLE_COLUMN_ITEM = 17;
    public static final int TYPE_DOUBLE_COLUMN_GROUP = 19;
    /** H5 wallpaper content (WebViewJsBridge.reportWallpaperContent). */
    public static final int TYPE_WP_CONSTRUCT = 18;
    /** Topic page, PageFromConstant.PAGE_FROM_TOPIC_VIDEO. */
    public static final int TYPE_TOPIC = 24;
    /** Lock screen (LockScreenPresenter). */
    public static final int TYPE_LOCK_SCREEN = 25;
    /** Lock screen wallpaper page, set as wallpaper: normal and special position. */
    public static final int TYPE_PICTURE = 26;
    public static final int TYPE_PICTURE_SPECIAL = 28;
    /** Slide large card, DoubleColumnHostEntrance.mapToColumnId("magazine_slide_large_card"). */
    public static final int TYPE_SLIDE_LARGE_CARD = 33;
    /** Collection page at special position "46". */
    public static final int TYPE_COLLECTION_SPECIAL = 43;
    /** The double column sources WallPaperDetailFragment reports as media page type 3. */
    private static final int[] DOUBLE_COLUMN_TYPES = {3, 9, 10, 11, 12, 13, 14, 20, 29};
    /** The sources WallPaperDetailBottomLayout gives their own like entrance. */
    private static final int[] BOTTOM_LAYOUT_TYPES = {7, 9, 13, 14};

    private final Context mContext;
    /**
     * May be null: reports and failure notices are then dropped, Runnables passed to the private
     * runClickAction never run, and links that would wait under DismissState or needUnlock open at
     * once instead.
     */
    private final LauncherCallback mCallback;
    /**
     * Time of the last accepted click in ms, -1 before the first; now minus -1 is far above 700,
     * so the first click passes the time check.
     */
    private long mLastClickTimeStamp = -1;

    public WebLauncher2(Context context, LauncherCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * 壁纸链接跳转参数
     */
    public static class ClickParams {
        /**
         * May be replaced by dealWallpaperLinkClick with a deeplink's default url, so after a
         * failed deeplink the caller's object holds the url that was opened.
         */
        public String linkUrl;
        public String fallbackUrl; // staticClick
        public String guideContent1; // 标题
        public String guideContent2; // 内容
        public int dpLinkFlag;
        public int intentFlag; // 打开动画类型
        public String wallpaperId;
        public int intentMode; // web_position
        public boolean isWallpaperClick;
        public String requestId;
        public int windowIndex;
        /**
         * -1 matches none of the TYPE_ constants, so every classifier returns false for it and
         * typeToReportId gives "0".
         */
        public int clickPos = -1; // 页面类型
        /**
         * Added to the click report as "link_click_pos" only when it is not -1.
         */
        public int linkClickPos = -1;
        public String dpCode;
        public boolean needUnlock;
        public int pageIndex;
        public String dismissTag; // 图片url
        public int lastStatus; // cpId
        public ImageDetailInfo imageDetail;
        public String tagR; // basicCoordinateRatio
        public String tagS; // activity_source
        /**
         * Put under "anim_options" only when the page opens as a WebviewActivity; the webviewPage
         * path ignores it.
         */
        public Bundle animOptions;
        public IWebCallback.WebCallbackStub webCallback;
        public IDismiss.DismissStub dismissCallback;
        public int adGroupNum;
        public int adGroupPos;
        /**
         * Chooses the ad branch: 8 and 11 go out through onAdOpened, and dealWithAdStyle acts on
         * 1, 100, 2 and 5 only.
         */
        public int adType; // 广告样式
        public String sourceTag;
        public long timestamp; // app_id
        public String packageName;
        public String extraL; // thirdParam
        public String extraK; // encryptParam
        public boolean isPreloaded;
        public int reportCode; // shareType
        public int reportCodeB; // dataType
        public int dataType;
        public long lastOpenTime; // expose time
        /**
         * Set true only inside the Runnable that the DismissState path hands to the callback, just
         * before the link is handled.
         */
        public boolean clickHandled; // dismiss_before_open_link
        public String collectionId;
        public HalfAnimBridge.HalfAnimListener shareParam;
        /**
         * A null or empty adId sends the click down the wallpaper link path, any other value down
         * the ad path.
         */
        public String adId;
        public String adUniqueId;
        public String adToken;
        public String positionId;
        public String materialId;
        /**
         * For ads, empty means no deeplink attempt and no deeplink report; the style alone
         * decides.
         */
        public String deeplink;
        public AdWebviewBean webviewBean;
        public ADModel adModel;
        public AdInfo adInfoParcel;
        public AdInfo adInfoCopy;
        public boolean isPendantAd;
        /**
         * Sent as "own_wal" with each deeplink report; true unless the caller clears it.
         */
        public boolean ownWallpaper = true;
        public boolean needRealClick;
        public int fromSource;
        public int picType;
        public String algoId;
        public String bundleKey; // linkType
        public int lockScreenFlag;
        public String groupId;
        public int groupPosition;
        public int pageType; // keyId
        public String webTitle; // wallpaper type
        public int magazineType;
        /**
         * toIntentBean takes adPicPath and adVideoPath first and uses clickExtraA and clickExtraB
         * only when they are null; an empty string does not fall back.
         */
        public String adPicPath;
        public String adVideoPath;
        public String clickExtraA; // adPicPath
        public String clickExtraB; // adVideoPath
        /**
         * When set, openWeb adds the detail page to this bridge and starts no activity.
         */
        public ActivityWebBridge webviewPage;
        public String openMode; // 壁纸url
        public String requestTag; // createTime
        public String rcSource; // callback
        public String imgSize;
        public int positionIdCopy;
        public String wpSourceType;
        public int collectionCount;
        public int guideFlag; // imgType
        public int flowPosition;
        public String componentClassName;
        public BundleWrapper wallpaperInfo;

        /**
         * Copies the fields into a new WebIntentBean, one setter each as written below, and stamps
         * it with the time of this call rather than any field.
         */
        public WebIntentBean toIntentBean() {
            WebIntentBean bean = new WebIntentBean();
            bean.setUrl(linkUrl);
            bean.setPageType(fallbackUrl);
            bean.setTitle(wallpaperId);
            bean.setTimestamp(System.currentTimeMillis());
            bean.setSource(algoId);
            bean.setPackageName(dismissTag);
            bean.setType(clickPos);
            bean.setMode(pageType);
            bean.setShareTitle(guideContent1);
            bean.setShareUrl(guideContent2);
            bean.setShareImage(groupId);
            bean.setLoadStatus(groupPosition);
            bean.setDownloadUrl(webTitle);
            bean.setRetryCount(intentMode);
            bean.setReferer(adId);
            bean.setRefererPage(adUniqueId);
            bean.setSourceTag(imgSize);
            bean.setDeeplink(adPicPath != null ? adPicPath : clickExtraA);
            bean.setExt(adVideoPath != null ? adVideoPath : clickExtraB);
            bean.setAdBean(webviewBean);
            bean.setExtra(openMode);
            bean.setCategory(bundleKey);
            bean.setPkgName(requestId);
            bean.setApkPath(requestTag);
            bean.setAdTag(rcSource);
            bean.setSpanCount(lastStatus);
            bean.setPosition(reportCode);
            bean.setColumnIndex(reportCodeB);
            bean.setOriginalUrl(tagR);
            return bean;
        }
    }

    /**
     * Everything the launcher does not do itself: reports (reportPreviewAction), notices
     * (onStartOpenWeb with intentFlag, onAdClicked before any ad handling, onAdOpened for styles 8
     * and 11), onJumpFailed on each failed open, and deferred steps (runClickAction).
     */
    public interface LauncherCallback {
        void onStartOpenWeb(int type);

        void onJumpFailed();

        void reportPreviewAction(Bundle info);

        void onAdOpened(ClickParams params);

        void onAdClicked(ClickParams params);

        /**
         * Receives work the launcher does not run itself; when or whether it runs is up to the
         * implementation, and the launcher does not wait for it.
         */
        void runClickAction(Runnable runnable);
    }

    public LauncherCallback getCallback() {
        return mCallback;
    }

    public static boolean isFromPreview(int type) {
        return type == TYPE_PREVIEW;
    }

    public static boolean isFromLockscreen(int type) {
        return type == TYPE_LOCK_SCREEN;
    }

    /**
     * True for 0 and 25 only.
     */
    public static boolean isMagazineHomePage(int pageFrom) {
        return isFromPreview(pageFrom) || isFromLockscreen(pageFrom);
    }

    public static boolean isWallpaperCollection(int source) {
        return source == TYPE_WALLPAPER_COLLECTION;
    }

    public static boolean isInfoFlowPage(int pageFrom) {
        return pageFrom == TYPE_INFO_FLOW;
    }

    public static boolean isRecommendPage(int pageFrom) {
        return pageFrom == TYPE_RECOMMEND;
    }

    public static boolean isTopicPage(int pageFrom) {
        return pageFrom == TYPE_TOPIC;
    }

    public static boolean isWpConstructPage(int pageFrom) {
        return pageFrom == TYPE_WP_CONSTRUCT;
    }

    public static boolean isSlideDetailPage(int pageFrom) {
        return pageFrom == TYPE_SLIDE_LARGE_CARD;
    }

    /**
     * True for 26, 28, 7 and 43; 7 is also the wallpaper collection, so this and isGradientSource
     * both hold for it.
     */
    public static boolean isPictureDetailPage(int pageFrom) {
        return pageFrom == TYPE_PICTURE || pageFrom == TYPE_PICTURE_SPECIAL
                || pageFrom == TYPE_WALLPAPER_COLLECTION || pageFrom == TYPE_COLLECTION_SPECIAL;
    }

    /**
     * Double column items carry the cover geometry the detail page animates from.
     */
    public static boolean isCoverAnimPage(int pageFrom) {
        // 17 or 19; 17 is absent from DOUBLE_COLUMN_TYPES, so isDoubleColumn(17) is false while
        // this is true.
        return pageFrom == TYPE_DOUBLE_COLUMN_ITEM || pageFrom == TYPE_DOUBLE_COLUMN_GROUP;
    }

    public static boolean isDoubleColumn(int type) {
        return contains(DOUBLE_COLUMN_TYPES, type);
    }

    /**
     * Linear scan of 7, 9, 13 and 14; 9, 13 and 14 are double column types as well.
     */
    public static boolean isBottomLayoutSource(int source) {
        return contains(BOTTOM_LAYOUT_TYPES, source);
    }

    /**
     * The wallpaper's own pages keep the gradient background drawn from the wallpaper.
     */
    public static boolean isGradientSource(int source) {
        return isMagazineHomePage(source) || isWallpaperCollection(source);
    }

    /**
     * Every page type the wallpaper detail page has a layout for.
     */
    public static boolean isSupportedStyle(int type) {
        // Union of the classifiers: 9 passes through isDoubleColumn, while 6 (info flow) and 18
        // match none and give false.
        return isMagazineHomePage(type) || isPictureDetailPage(type) || isDoubleColumn(type)
                || isSlideDetailPage(type) || isCoverAnimPage(type) || isTopicPage(type);
    }

    /**
     * The entrance name's column id (DoubleColumnHostEntrance.mapToColumnId) as a page type, or -1
     * for a name without one.
     */
    public static int pageNameToType(String pageName) {
        // Only an all-digit column id becomes a number: "33" gives 33, while an empty id, "-5" or
        // "3a" gives -1, since a minus sign is not a digit.
        String columnId = DoubleColumnHostEntrance.mapToColumnId(pageName);
        if (TextUtils.isEmpty(columnId) || !TextUtils.isDigitsOnly(columnId)) {
            return -1;
        }
        return Integer.parseInt(columnId);
    }

    /**
     * The page a double column reports it was entered from: "1" the lock screen, "2" the preview,
     * "0" any other page, as ActivityUtils.goToWallpaperDetailPage reads it back.
     */
    public static String typeToReportId(int type) {
        // The lock screen is checked first: 25 gives "1", 0 gives "2", and 17 or -1 give "0".
        if (isFromLockscreen(type)) {
            return "1";
        }
        return isFromPreview(type) ? "2" : "0";
    }

    private static boolean contains(int[] types, int type) {
        for (int t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * 壁纸信息区域点击处理
     */
    public boolean onWallpaperInfoAreaClicked(ClickParams params) {
        // A null text leaves "lock_link_text" out of the report.
        return onWallpaperInfoAreaClickedWithText(params, null);
    }

    /**
     * Reports the click with the caller's link text, then opens it unless a link opened less than
     * 700 ms ago or child mode is on. Returns whether the click was taken.
     */
    public boolean onWallpaperInfoAreaClickedWithText(final ClickParams params, String linkText) {
        // With no params nothing is reported and false is returned.
        if (params == null) {
            return false;
        }
        // Reported before the debounce, so a click refused below is still reported.
        reportClickLink(params, linkText);
        if (!canClick()) {
            return false;
        }
        // Stamped when the click is accepted, even if the link then waits in the callback, so a
        // second tap during that wait is refused.
        mLastClickTimeStamp = System.currentTimeMillis();
        // When DismissState asks for a dismiss before links open, the whole dispatch waits in the
        // callback; without a callback it runs at once.
        if (DismissState.INSTANCE.isDismissBeforeOpenLink() && mCallback != null) {
            mCallback.runClickAction(new Runnable() {
                @Override
                public void run() {
                    params.clickHandled = true;
                    dealLinkClick(params);
                }
            });
        } else {
            dealLinkClick(params);
        }
        // True means taken, not opened: a deferred or failed open still returns true.
        return true;
    }

    /**
     * A double column item opens its detail page at once, with the cover's scale-up animation.
     */
    public void onDoubleColumnWallpaperClicked(ClickParams params) {
        // Unlike the info area path, a click refused here is not reported.
        if (params == null || !canClick()) {
            return;
        }
        mLastClickTimeStamp = System.currentTimeMillis();
        reportClickSimpleWallpaperLink(params);
        // No deeplink or ad handling and no extras on this path.
        openWeb(params, null);
    }

    /**
     * Opens the web page of params.linkUrl with the caller's extras added to the launch bundle.
     */
    public void openWithBundle(ClickParams params, Bundle extra) {
        // Null params or a null or empty url stops here with a log line; no failure notice goes to
        // the callback.
        if (params == null || TextUtils.isEmpty(params.linkUrl)) {
            LogUtils2.error(TAG, "openWithBundle: no url");
            return;
        }
        // No debounce, no report and no mLastClickTimeStamp update on this path.
        openWeb(params, extra);
    }

    private boolean canClick() {
        long now = System.currentTimeMillis();
        // Math.abs makes the gap two-sided: a click at 1000 then 1500 is refused (500 is not above
        // 700), one at 1701 passes, and a clock moved back by less than 700 ms also refuses. Child
        // mode refuses every click.
        return Math.abs(now - mLastClickTimeStamp) > 700 && !ChildModeHelper.isInChildMode(mContext);
    }

    private void dealLinkClick(ClickParams params) {
        if (TextUtils.isEmpty(params.adId)) {
            dealWallpaperLinkClick(params);
        } else {
            dealAdLinkClick(params);
        }
    }

    /**
     * A wallpaper link holding a deeplink description opens the target app, falling back to its
     * default url; any other link opens the detail page.
     */
    private void dealWallpaperLinkClick(final ClickParams params) {
        // The quote-replaced form is used only for the deeplink checks; linkUrl keeps the raw text
        // unless the fallback below overwrites it.
        String link = DeepLinkUtil2.replaceQuotes(params.linkUrl);
        if (DeepLinkUtil2.hasDeepLink(link)) {
            // deeplink.DeepLinkInfo, the holder DeepLinkUtil2 fills
            var info = DeepLinkUtil2.createDeepLinkInfo(link);
            // A successful deeplink open ends the click here; the callback is handed to
            // openDeepLinkInfo as well.
            if (DeepLinkUtil2.openDeepLinkInfo(mContext, info, mCallback)) {
                return;
            }
            // The failure is signalled before the fallback, so a jump that then opens the default
            // url still produces one onJumpFailed.
            notifyJumpFailed();
            if (info == null || TextUtils.isEmpty(info.defaultUrl)) {
                return;
            }
            // Writes the fallback into the caller's params, so openWeb and any later reader see
            // the default url.
            params.linkUrl = info.defaultUrl;
        }
        // needUnlock defers the open to the callback; with no callback the page opens at once.
        if (params.needUnlock && mCallback != null) {
            mCallback.runClickAction(new Runnable() {
                @Override
                public void run() {
                    openWeb(params, null);
                }
            });
        } else {
            openWeb(params, null);
        }
    }

    /**
     * 处理广告链接点击
     */
    private void dealAdLinkClick(final ClickParams params) {
        LogUtils2.debug(TAG, "dealAdLinkClick, style " + params.adType);
        if (mCallback != null) {
            // Told of every ad click before the style is looked at.
            mCallback.onAdClicked(params);
        }
        // Style 8 (hybrid) and 11 (mini program) are opened by the ad SDK.
        if (params.adType == 8 || params.adType == 11) {
            // Reported as before unlock with reason 0, then onAdOpened waits in the callback's
            // runClickAction; nothing is opened here.
            reportOpenDeeplink(params, true, 0);
            runClickAction(new Runnable() {
                @Override
                public void run() {
                    mCallback.onAdOpened(params);
                }
            });
            return;
        }
        if (TextUtils.isEmpty(params.deeplink)) {
            dealWithAdStyle(params);
            return;
        }
        // A deeplink click is reported twice: now as before unlock, then with the outcome as
        // reason: 0 opened, 1 app not installed, 2 open failed.
        reportOpenDeeplink(params, true, 0);
        // Install state is checked now, while the open itself runs later inside the callback.
        if (CommonUtil2.isAppInstalled(mContext, params.packageName)) {
            runClickAction(new Runnable() {
                @Override
                public void run() {
                    boolean opened = DeepLinkUtil2.openDeepLinkWithPackage(mContext, params.deeplink, params.packageName);
                    reportOpenDeeplink(params, false, opened ? 0 : 2);
                    // A failed open signals onJumpFailed and then falls back to the style, which
                    // may still open the web page or the app.
                    if (!opened) {
                        notifyJumpFailed();
                        dealWithAdStyle(params);
                    }
                }
            });
        } else {
            // 如果应用没安装，按照常规链接跳转处理
            reportOpenDeeplink(params, false, 1);
            // A missing app goes to the style handling at once, without waiting in the callback.
            dealWithAdStyle(params);
        }
    }

    /**
     * Styles 1 and 100 are plain links; 2 and 5 are app downloads, which open the installed app or
     * else the download page. Any other style opens nothing.
     */
    private void dealWithAdStyle(final ClickParams params) {
        // Example: adType 2 with the app installed launches it once the callback runs the step;
        // not installed with linkUrl set, the web page opens at once. An unhandled style signals
        // no failure either.
        switch (params.adType) {
            case 1:
            case 100:
                // Only null is checked, so an empty linkUrl still reaches openWeb.
                if (params.linkUrl != null) {
                    openWeb(params, null);
                }
                break;
            case 2:
            case 5:
                if (CommonUtil2.isAppInstalled(mContext, params.packageName)) {
                    runClickAction(new Runnable() {
                        @Override
                        public void run() {
                            openApp(params.packageName);
                        }
                    });
                } else if (params.linkUrl != null) {
                    openWeb(params, null);
                }
                break;
            default:
                break;
        }
    }

    private void openApp(String packageName) {
        // No launch intent for the package means a failure notice and nothing started.
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            notifyJumpFailed();
            return;
        }
        // Added for any context, activity or not.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!ActivityStarter2.startActivitySafely(mContext, intent)) {
            notifyJumpFailed();
        }
    }

    /**
     * The detail page opens in the caller's bridge when it has one, otherwise as a WebviewActivity.
     */
    private void openWeb(ClickParams params, Bundle extra) {
        // The callback hears of the open, with intentFlag as its type, before it is known to
        // succeed.
        if (mCallback != null) {
            mCallback.onStartOpenWeb(params.intentFlag);
        }
        // Built from params and this launcher; the caller's extras are copied over it, so a key in
        // extra replaces the built value.
        Bundle bundle = ActivityUtils.buildBundle(params, this);
        if (extra != null) {
            bundle.putAll(extra);
        }
        // The bridge path returns before the intent is made, so animOptions and the failure notice
        // do not apply to it.
        if (params.webviewPage != null) {
            params.webviewPage.addDetailFragment(bundle);
            return;
        }
        Intent intent = new Intent(mContext, WebviewActivity.class);
        if (params.animOptions != null) {
            bundle.putBundle("anim_options", params.animOptions);
        }
        intent.putExtras(bundle);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // startActivitySafely returning false leads to onJumpFailed.
        if (!ActivityStarter2.startActivitySafely(mContext, intent)) {
            notifyJumpFailed();
        }
    }

    /**
     * With no callback the Runnable is dropped, so deferred ad steps do not run at all.
     */
    private void runClickAction(Runnable runnable) {
        if (mCallback != null) {
            mCallback.runClickAction(runnable);
        }
    }

    private void notifyJumpFailed() {
        if (mCallback != null) {
            mCallback.onJumpFailed();
        }
    }

    /**
     * beforeUnlock true is the report made before the open attempt; reason is added only when it
     * is false.
     */
    private void reportOpenDeeplink(ClickParams params, boolean beforeUnlock, int reason) {
        Bundle info = new Bundle();
        info.putInt("cmd", CMD_REPORT_PREVIEW_OPEN_DEEPLINK);
        info.putString("url", params.deeplink);
        info.putString("imgId", params.materialId);
        info.putString("adId", params.adId);
        info.putString("ad_unique_id", params.adUniqueId);
        info.putInt("ad_group_pos", params.adGroupPos);
        info.putInt("ad_group_num", params.adGroupNum);
        info.putString("algoId", params.algoId);
        info.putInt("ad_type", params.adType);
        info.putInt("click_pos", params.clickPos);
        info.putBoolean("beforeUnlock", beforeUnlock);
        if (!beforeUnlock) {
            info.putInt("reason", reason);
        }
        info.putString("ad_token", params.adToken);
        info.putString("ad_positionId", params.positionId);
        info.putBoolean("own_wal", params.ownWallpaper);
        reportPreviewAction(info);
    }

    /**
     * 壁纸链接点击上报
     */
    public void reportClickSimpleWallpaperLink(ClickParams params) {
        // Same report with no link text.
        reportClickLink(params, null);
    }

    private void reportClickLink(ClickParams params, String linkText) {
        Bundle info = new Bundle();
        info.putInt("cmd", CMD_PREVIEW_CLICK_LINK);
        info.putString("wpid", params.wallpaperId);
        info.putString("algoId", params.algoId);
        // click_pos goes out as a string here, while reportOpenDeeplink sends it as an int.
        info.putString("click_pos", String.valueOf(params.clickPos));
        info.putString("group_id", params.groupId);
        info.putInt("g_position", params.groupPosition);
        info.putString("img_size", params.imgSize);
        // Button type "1" for a null or empty adVideoPath, "2" otherwise.
        info.putString("click_button_type", TextUtils.isEmpty(params.adVideoPath) ? "1" : "2");
        info.putString("request_id", params.requestId);
        info.putString("req_time", params.requestTag);
        info.putString("rc_src", params.rcSource);
        if (params.linkClickPos != -1) {
            info.putInt("link_click_pos", params.linkClickPos);
        }
        if (linkText != null) {
            info.putString("lock_link_text", linkText);
        }
        info.putString("wp_source_type", params.wpSourceType);
        info.putString("position", params.positionId);
        reportPreviewAction(info);
    }

    private void reportPreviewAction(Bundle info) {
        if (mCallback != null) {
            mCallback.reportPreviewAction(info);
        }
    }
}
