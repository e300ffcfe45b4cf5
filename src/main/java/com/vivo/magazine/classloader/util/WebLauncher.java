/*
 * Routes a tap on the wallpaper info area to the right destination: the lock-screen preview page,
 * an ad web page, an app deep link, an app store page or an SDK-driven ad jump.
 * onWallpaperInfoAreaClicked is the entry point; it sends a click report, applies a 700 ms
 * debounce and a child-mode block, and then goes through realOpenLink and dealLinkClick to the
 * ad-style branches. LaunchParam carries every value a jump or report needs, and
 * addLockScreenPageParams fills it from a WallpaperInfo. Reports and deferred actions are handed
 * to the Callback supplied at construction. The last-click timestamp and the lock-collection flag
 * are instance state shared by the click path and the reporting code.
 */
package com.vivo.magazine.classloader.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.IDismiss;
import com.vivo.magazine.IWebCallback;
import com.vivo.magazine.classloader.LimitKeyguardManagerDelegate;
import com.vivo.magazine.classloader.OutOfTimeStatus;
import com.vivo.magazine.classloader.PreviewLinker;
import com.vivo.magazine.classloader.communication.KeyguardServiceDelegate;
import com.vivo.magazine.classloader.datacollect.RemoteFFPMData;
import com.vivo.magazine.classloader.wallpaper.LinkTextInfo;
import com.vivo.magazine.classloader.wallpaper.MagazineWallpaperWrapper;
import com.vivo.magazine.classloader.wallpaper.WallpaperInfo;
import com.vivo.magazine.service_module.ad.parcelable.AdWebviewBean;
import com.vivo.preview_module.pager.view.webview.WebIntentBean;

import app.navigation.DismissState;

public class WebLauncher {

    private static final String TAG = "WebLauncher";
    private static final String KEY_AD_MODEL = "ad_model";
    public static final String TYPE_LINK_VIDEO = "1"; // 视频壁纸
    public static final int VIEW_FROM_LOCK_SCREEN = 1; // 锁屏
    public static final int VIEW_FROM_PREVIEW = 2; //wallpaper/new preview
    public static final int VIEW_FROM_SPECIAL_TOPIC = 3; // 专题
    public static final int VIEW_FROM_LAUNCHER = 4; // 负一屏


    public static final int CMD_PREVIEW_CLICK_LINK = 15;//预览页进行上报
    public static final int CMD_REPORT_PREVIEW_OPEN_DEEPLINK = 23; // 预览页点击深度链接时间上报
    public static final int CMD_REPORT_OPEN_COMMON_DEEP_LINK = 77; // 打开非广告链接的深度链接上报


    private Callback mCallback;
    private Context mContext;
    /**
     * Time of the last accepted open, in wall-clock milliseconds. It starts at -1, so the first
     * click is always far more than 700 ms away and passes canClick.
     */
    private long mLastClickLikeBtnTimeStamp = -1;
    /**
     * Set on every info-area click before the click report is built, because getGraphStyle in
     * reportClickSimpleWallpaperLink reads it.
     */
    boolean mIsLockCollection = false;

    /**
     * The callback may be null. Some paths check for this and skip their work; others call it
     * directly and expect it to be set.
     */
    public WebLauncher(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * 壁纸链接跳转参数
     **/
    public static class LaunchParam {
        public String url;
        public String imageId;
        public String adId;
        public String uniqueId;
        public String packageName;
        public String deeplink;
        public String adToken;
        public String adPicPath;
        public String adVideoPath;
        public String linkUrl;
        public String linkType;
        public int keyId;
        public int from; // 壁纸跳转来源
        public CollectionBean collectionBean;
        public int magazineType;
        public int adGroupPos;
        public int adGroupNum;
        public ImageDetailInfo imageGroupInfo;
        public int adStyle;
        public long downloadAppId;
        public String encryptParam; // 加密参数
        public String thirdStParam; // 下载重定向第三方参数
        public int clickType; // 点击类型
        public String callback;
        public String wallpaperType;
        public AdWebviewBean webViewBean;
        public boolean needForResult;
        public int requestCode;
        public int mPopAnimType;
        public boolean ownWallpaper = true; // 点击壁纸是否是自己的
        public int webPosition; // 上报使用的
        /**
         * -1 until a caller sets it; createWebBean passes it on as the screen mode.
         */
        public int mContentType = -1;
        public String label;
        public String basicCoordinateRatio;
        public boolean allowNetWorkVisit = true;
        public String adCp = "-1"; // 广告源cp
        /**
         * -1 means no lock status is known, and the deep-link reports then leave out the
         * lockStatus key.
         */
        public int mLockStatus = -1; // 屏锁状态
        public int dataType = 1; // 数据类型，用于上报
        /**
         * Set to true only inside the deferred runnable in onWallpaperInfoAreaClicked. It reaches
         * the web page bundle only when adId is non-empty.
         */
        public boolean dismissBeforeOpenLink = false; // 可自动dismiss, 然后点击跳转
        public int shareType;
        /**
         * Copies fields one by one into a fresh WebIntentBean in the setter pairings shown, and
         * stamps it with the current wall-clock time. The result is sent as the "web_bean"
         * parcelable.
         */
        public WebIntentBean createWebBean() {
            WebIntentBean bean = new WebIntentBean();
            bean.setUrl(linkUrl);
            bean.setPageType(staticClick);
            bean.setTitle(imageId);
            bean.setTimestamp(System.currentTimeMillis());
            bean.setSource(algoId);
            bean.setPackageName(mImageUrl);
            bean.setType(from);
            bean.setScreenMode(mContentType);
            bean.setMode(keyId);
            bean.setShareTitle(title);
            bean.setShareUrl(description);
            bean.setShareImage(groupId);
            bean.setLoadStatus(groupPos);
            bean.setDownloadUrl(wallpaperType);
            bean.setRetryCount(webPosition);
            bean.setOpenMode(mPopAnimType);
            bean.setReferer(adId);
            bean.setRefererPage(uniqueId);
            bean.setSourceTag(localUrlSize);
            bean.setDeeplink(adPicPath);
            bean.setExt(adVideoPath);
            bean.setAdBean(webViewBean);
            bean.setExtra(url);
            bean.setCategory(linkType);
            bean.setPkgName(requestId);
            bean.setApkPath(createTime);
            bean.setAdTag(callback);
            bean.setSpanCount(cpId);
            bean.setPosition(shareType);
            bean.setColumnIndex(dataType);
            bean.setOriginalUrl(basicCoordinateRatio);
            return bean;
        }

        /**
         * When set, dealAdSimpleLink opens the custom ad web activity with this model instead of
         * the plain web page.
         */
        public ADModel mADModel;

        /**
         * Copies display, report and binder values from the wallpaper into param for the
         * lock-screen page. If param, data or context is null, it returns without changing
         * anything.
         */
        public static void addLockScreenPageParams(Context context, LaunchParam param,
                WallpaperInfo data, IWebCallback.WebCallbackStub binder, long exposeRealtime,
                int defaultClickPos, IDismiss.DismissStub dismissStub) {
            if (param == null || data == null || context == null) {
                return;
            }
            param.dataType = data.getDataType();
            param.localUrlSize = data.getLocalUrlSize();
            // A non-zero clickType takes priority. For example, clickType 0 with defaultClickPos 3
            // gives clickPos 3, while clickType 6 gives 6.
            param.clickPos = param.clickType != 0 ? param.clickType : defaultClickPos;
            param.title = data.getTitle();
            param.imageId = data.getImageId();
            param.groupId = data.getGroupId();
            param.groupPos = data.getGroupPos();
            param.algoId = data.getAlgoId();
            param.requestId = data.getRequestId();
            param.webCallback = binder;
            param.linkUrl = data.getLinkUrl();
            param.description = data.getContent();
            param.allowNetWorkVisit =
                    MagazineWallpaperWrapper.getsInstance(context).allowNetWorkVisit();
            param.callback = data.getCallback();
            // exposeRealtime must be on the SystemClock.elapsedRealtime base. Exposed at 5,000 and
            // clicked at 7,500, this gives an exposeTime of 2,500 ms.
            param.exposeTime = SystemClock.elapsedRealtime() - exposeRealtime;
            param.mDismissHelper = dismissStub;
            param.createTime = data.getCreateTime();
            param.collectionBean = data.getCollectionBean();
            param.basicCoordinateRatio = data.getBasicCoordinateRatio();
            param.wpSourceType = data.getWpSourceType();
            // imgSize and localUrlSize both take the wallpaper's getLocalUrlSize value.
            param.imgSize = data.getLocalUrlSize();
            param.groupNum = data.getGroupNum();
            param.imgType = data.getImgType();
        }

        public String algoId;
        public String description;
        public int groupPos;
        public String groupId;
        public int groupNum;
        public int graphStyle;
        public String imgSize;
        //壁纸的标题
        public String title;
        public String staticClick;
        public String localUrlSize;
        public String wpSourceType;
        public String postionId;
        public long startTime;
        /**
         * Defaults to true and is exported with the ad fields in createParamsBundle.
         */
        public boolean fromLockScreen = true;
        public IWebCallback.WebCallbackStub webCallback;
        public String mImageUrl; // 图片的url
        public int cpId = -1;
        public String materialids;
        /**
         * -1 until addLockScreenPageParams measures the time since exposure.
         */
        public long exposeTime = -1;
        /**
         * -1 leaves link_click_pos out of the wallpaper link click report.
         */
        public int clickPos = -1;
        public int imgType;
        public String requestId;
        public String createTime;
        public IDismiss.DismissStub mDismissHelper;
        /**
         * True only when both the ad picture path and the ad video path are non-empty. The click
         * report then sends click_button_type "2".
         */
        public boolean isAdVideo() {
            return !TextUtils.isEmpty(adPicPath) && !TextUtils.isEmpty(adVideoPath);
        }

        public boolean isVideoLink() {
            return TextUtils.equals(linkType, TYPE_LINK_VIDEO);
        }
    }

    /**
     * Host hooks for the launcher. Reports travel as Bundles, and runClickAction receives work
     * that should run only once the host decides the click may proceed.
     */
    public interface Callback {
        void onStartOpenWeb(int type);

        void reportPreviewAction(Bundle info);

        void reportFFPMData(Bundle info);

        void jumpAppStore(String packageName);

        void reportAdClick(LaunchParam linkParams);

        void jumpAdBySDK(LaunchParam param);

        void runClickAction(Runnable runnable);
    }

    public Callback getWebLauncherCallback() {
        return mCallback;
    }


    /**
     * Rejects a click when param is null, in child mode, or within 700 ms of the last accepted
     * open. For example, a last open at 10,000 and a click at 10,500 give 500, which is rejected,
     * while a click at 10,800 gives 800, which passes. Math.abs also blocks clicks when the clock
     * has moved backwards less than 700 ms.
     */
    private boolean canClick(LaunchParam param) {
        long currentTimestamp = System.currentTimeMillis();
        boolean childMode = ChildModeHelper.isInChildMode(mContext);
        if(MSLog.isLogOpen) {
            MSLog.d(TAG, "child mode:" + childMode);
        }
        return param != null
                && Math.abs(currentTimestamp - mLastClickLikeBtnTimeStamp) > 700
                && !childMode;
    }

    /**
     * Hands hybrid (style 8) ads to the host's SDK jump. With no callback, the click is only
     * logged.
     */
    private void dealHybridLink(LaunchParam param) {
        if (mCallback != null) {
            mCallback.jumpAdBySDK(param);
        } else {
            LogUtils2.error(TAG, "dealHybridLink: with null callback");
        }
    }


    /**
     * 处理广告链接点击
     */
    private void dealAdLinkClick(final LaunchParam param) {
        MSLog.d(TAG, "dealAdLinkClick in WebLauncher, style" + param.adStyle);

        // The ad click is reported before any branch, so each style, including the early-returning
        // ones, is counted once.
        reportAdClick(param);

        // Style 11 goes to the mini-program jump and skips the deep link and style handling below.
        if (param.adStyle == 11) {
            jumpWxMiniProgram(param);
            return;
        }

        // Style 8 first records the deep-link attempt, then defers the SDK jump behind an unlock
        // event. The event type is 6 when the package is installed and 9 otherwise, and the extras
        // describe the ad for the unlock handler.
        if (param.adStyle == 8) {
            reportDeeplinkBeforeUnlock(param);
            boolean hasAppInstalled = hasAppInstalled(param.packageName);
            BaseLimitUnlockEvent event = new BaseLimitUnlockEvent(
                    hasAppInstalled ? 6 : 9, mContext) {
                @Override
                public void run() {
                    dealHybridLink(param);
                }
            };
            event.appendExtra("appPackage", param.packageName);
            event.appendExtra("adId", param.adId);
            event.appendExtra("positionID", param.postionId);
            event.appendExtra("dpLinkUrl", param.deeplink);
            event.appendExtra("adStyle", param.adStyle);
            LimitKeyguardManagerDelegate.getInstance().handleUnlockEvent(
                    event);
            return;
        }

        // Without a deep link, the ad is handled by its style alone. With one, the deep link is
        // tried first, and its handler falls back to the style when the app is missing.
        if (TextUtils.isEmpty(param.deeplink)) {

            dealWithAdStyle(param);
        } else {
            dealAdDeeplink(param);
        }
    }

    private void dealLinkClick(LaunchParam param, WallpaperInfo info) {
        // A null adId, or clickType 6 even for an ad, opens the lock-screen page. An empty but
        // non-null adId still takes the ad path.
        if (param.adId == null || param.clickType == 6) {
            showLockScreenPage(param, info);
        } else {
            dealAdLinkClick(param);
        }
    }

    /**
     * Builds the extras for the web page: both binders, the WebIntentBean, network permission,
     * exposure time, out-of-time status and start time.
     */
    public static Bundle createParamsBundle(LaunchParam linkInfo, Context context) {
        Bundle bundle = new Bundle();
        bundle.putBinder("web_callback", linkInfo.webCallback);
        bundle.putBinder("dismiss_controller", linkInfo.mDismissHelper);
        WebIntentBean webBean = linkInfo.createWebBean();
        bundle.putParcelable("web_bean", webBean);
        bundle.putBoolean("allow_net_work_visit", linkInfo.allowNetWorkVisit);
        bundle.putLong("expose_time", linkInfo.exposeTime);
        bundle.putBoolean("is_out_of_time", OutOfTimeStatus.getInstance(context).isOutOfTimeAppStatus());
        bundle.putLong("start_time", linkInfo.startTime);
        // Ad-only report fields are added only when adId is non-empty, so a non-ad page has no
        // web_position, share_type or similar keys.
        if (!TextUtils.isEmpty(linkInfo.adId)) { // 广告上报使用
            bundle.putInt("web_position", linkInfo.webPosition);
            bundle.putInt("ad_group_num", linkInfo.adGroupNum);
            bundle.putInt("ad_group_pos", linkInfo.adGroupPos);
            bundle.putBoolean("dismiss_before_open_link", linkInfo.dismissBeforeOpenLink);
            bundle.putInt("share_type", linkInfo.shareType);
            bundle.putInt("data_type", linkInfo.dataType);
            bundle.putBoolean("from_lock_screen", linkInfo.fromLockScreen);
        }
        return bundle;
    }


    private void goWebPageImpl(LaunchParam param, Bundle bundle) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.vivo.magazine",
                "com.vivo.preview_module.pager.view.WebviewActivity"));
        intent.putExtras(bundle);
        // NEW_TASK is needed because mContext is not known to be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityStarter.startActivitySafelyAsUser(mContext, intent);
    }




    private void dealAdDeeplink(final LaunchParam param) {
        // The before-unlock report is sent ahead of the callback check, so it goes out even when
        // the method then returns early.
        reportDeeplinkBeforeUnlock(param);
        if (mCallback == null) {
            MSLog.e(TAG,"dealAdDeeplink, mCallback is null return");
            return;
        }
        boolean hasAppInstalled = hasAppInstalled(param.packageName);
        MSLog.d(TAG, "installed" + hasAppInstalled +", style =" + param.adStyle
                + ", linkurl = " + param.linkUrl + ", packageName" + param.packageName);
        // When the app is installed, the deep link is opened inside the host's click action, and
        // realOpenDeeplink records whether it succeeded.
        if (hasAppInstalled) {
            mCallback.runClickAction(new Runnable() {
                @Override
                public void run() {
                    realOpenDeeplink(param);
                }
            });
            return;
        }
        // Reason 1 is sent when the app is not installed. realOpenDeeplink uses 0 for a successful
        // start and 2 for a failed one.
        reportOpenDeeplink(param, 1);

        dealWithAdStyle(param);
        // 如果应用没安装，按照常规链接跳转处理
    }

    private void realOpenDeeplink(LaunchParam param) {
        reportOpenDeeplink(param, openDeeplink(param) ? 0 : 2);
    }

    /**
     * A version code of -1 is taken to mean the package is not installed.
     */
    private boolean hasAppInstalled(String packageName) {
        return CommonUtil.getAppVersionCode(mContext, packageName) != -1;
    }

    /**
     * Opens param.deeplink with a VIEW intent. On failure, it tries the ad's fallback and sends a
     * start-failure report, then returns the start result.
     */
    private boolean openDeeplink(LaunchParam param) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(param.deeplink);
        intent.setData(content_url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean ret = ActivityStarter.startActivitySafely(mContext, intent);
        if (!ret) {
            openDeeplinkError(param);
            reportStartCouplingAppFail(param.deeplink);
        }
        return ret;
    }

    private void reportStartCouplingAppFail(String deeplink) {
        if (mCallback != null) {
            Bundle reportData = RemoteFFPMData.createBundleForStartCouplingApp(deeplink);
            mCallback.reportFFPMData(reportData);
        }
    }

    /**
     * Fallbacks after a failed deep link: style 1 opens the web page if linkUrl is set, style 2
     * launches the package, and other styles do nothing.
     */
    private void openDeeplinkError(LaunchParam param) {
        // 如果深度链接跳转失败，尝试走原有链接跳转
        if (param.adStyle == 1) {
            if (param.linkUrl != null) {
                showWeb(param);
            }
        } else if (param.adStyle == 2) {
            jumpToApp(param.packageName);
        }
    }

    /**
     * 处理应用下载链接：已安装则打开应用，否则跳转应用商店
     */
    private void dealAppDownloadLink(final LaunchParam param) {
       if ( mCallback == null) {
           MSLog.e(TAG,"dealAppDownloadLink, mCallback is null return");
           return;
        }

        // An installed app is opened directly from the host's click action, and the store is not
        // involved.
        if (hasAppInstalled(param.packageName)) {
            mCallback.runClickAction(new Runnable() {
                @Override
                public void run() {
                    MSLog.d(TAG, "dealAppDownloadLink, open app home page "
                            + CommonUtil.openApp(mContext, param.packageName));
                }
            });
            return;
        }

        // The store jump is wrapped twice. Running this runnable right away only queues the store
        // call through runClickAction.
        Runnable packagePageRunnable = new Runnable() {
            @Override
            public void run() {
                mCallback.runClickAction(new Runnable() {
                    @Override
                    public void run() {
                        AppStoreUtil.goToAppStore(mContext, param.packageName,
                                String.valueOf(param.downloadAppId), param.thirdStParam,
                                param.encryptParam, true);
                    }
                });
            }
        };

        // A non-empty linkUrl shows the ad landing page instead of the store.
        if (TextUtils.isEmpty(param.linkUrl)) {
            packagePageRunnable.run();
        } else {
            dealAdSimpleLink(param);
        }
    }

    private void jumpToApp(String packageName) {
        if (packageName != null) {
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
            // getLaunchIntentForPackage can return null for a package with no launcher activity,
            // so flags are added only to a real intent.
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // A false start result is reported through the start-failure report, keyed by the
            // package name.
            boolean openApp = ActivityStarter.startActivitySafely(mContext, intent);
            if (!openApp) {
                reportStartCouplingAppFail(packageName);
            }
        }
    }

    /**
     * The host is told that a page is opening, using the pop animation type, before the bundle is
     * built and the web activity starts.
     */
    private void showWeb(LaunchParam param) {
        notifyOnStartOpenWeb(param.mPopAnimType);
        Bundle bundle = createParamsBundle(param, mContext);
        goWebPageImpl(param, bundle);
    }

    private void notifyOnStartOpenWeb(int openType) {
        if (mCallback != null) {
            mCallback.onStartOpenWeb(openType);
        }
    }

    /**
     * Styles 1 and 100 are plain link ads, and styles 2 and 5 are download ads.
     */
    private void dealWithAdStyle(LaunchParam linkParams) {
        switch (linkParams.adStyle) {
            case 1:
                dealAdSimpleLink(linkParams);
                break;
            case 2:
            case 5:
                dealAppDownloadLink(linkParams);
                break;
            case 100:
                dealAdSimpleLink(linkParams);
                break;
            // Any other style is ignored, and the click opens nothing.
            default:
                break;
        }
    }

    /**
     * Opens an ad landing page. With an ad model, it always goes through unlock event 8 to the
     * custom ad web activity. Without one, it uses linkUrl. If both are null, nothing opens.
     */
    private void dealAdSimpleLink(final LaunchParam param) {

        if (param.mADModel != null) {

            LimitKeyguardManagerDelegate.getInstance()
                    .handleUnlockEvent(new BaseLimitUnlockEvent(8, mContext) {
                        @Override
                        public void run() {
                            try {
                                Intent intent = new Intent();
                                intent.setComponent(new ComponentName("com.vivo.magazine",
                                        "com.vivo.preview_module.adweb.AdCustomWebActivity"));
                                Bundle bundle = new Bundle();
                                bundle.putBinder("web_callback", param.webCallback);
                                bundle.putBinder("dismiss_controller", param.mDismissHelper);
                                // The activity gets the ad model under "ad_model" and a start_from
                                // value of 1.
                                bundle.putInt("start_from", 1);
                                bundle.putSerializable(KEY_AD_MODEL, param.mADModel);
                                intent.putExtras(bundle);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ActivityStarter.startActivitySafelyAsUser(WebLauncher.this.mContext, intent);
                            } catch (Exception e) {
                                MSLog.w(TAG, "dealAdSimpleLink err, " + e);
                            }
                        }
                    });
        } else if (param.linkUrl != null) {
            MSLog.i(TAG, "dealAdSimpleLink no adModel.");

            // Style 100 without a model is opened only after unlock event 20, while other styles
            // open the page at once.
            if (param.adStyle == 100) {
                LimitKeyguardManagerDelegate.getInstance().handleUnlockEvent(
                        new BaseLimitUnlockEvent(20, mContext) {
                            @Override
                            public void run() {
                                showWeb(param);
                            }
                        });
            } else {
                showWeb(param);
            }
        }
    }

    // 触发自家ad model内部链接点击上报
    private void reportAdClick(LaunchParam param) {
        // Needs a non-null callback, since it is called on every ad click without a check.
        mCallback.reportAdClick(param);
    }


    /**
     * openFailedReason is 0, 1 or 2, as set by the deep-link path. The bundle matches the
     * before-unlock report except for beforeUnlock=false and the added reason.
     */
    private void reportOpenDeeplink(LaunchParam param, int openFailedReason) {
        Bundle info = new Bundle();
        info.putInt("cmd", CMD_REPORT_PREVIEW_OPEN_DEEPLINK);
        info.putString("url", param.deeplink);
        info.putString("imgId", param.imageId);
        info.putString("adId", param.adId);
        info.putString("ad_unique_id", param.uniqueId);
        info.putInt("ad_group_pos", param.adGroupPos);
        info.putInt("ad_group_num", param.adGroupNum);
        info.putString("algoId", param.algoId);
        info.putInt("ad_type", param.adStyle);
        info.putInt("click_pos", param.from);
        info.putString("dp_type", ReportDataConverter.getInstance().getDpType(param.adStyle));
        info.putInt("page", 0);
        info.putBoolean("beforeUnlock", false);
        info.putInt("reason", openFailedReason);
        info.putString("ad_token", param.adToken);
        info.putString("ad_materialId", param.materialids);
        info.putString("ad_positionId", param.postionId);
        info.putBoolean("own_wal", param.ownWallpaper);
        int lockStatus = param.mLockStatus;
        // lockStatus is sent as a string, and only when a status is known.
        if (lockStatus != -1) {
            info.putString("lockStatus", String.valueOf(lockStatus));
        }
        mCallback.reportPreviewAction(info);
    }

    /**
     * Sent when an ad deep link, hybrid or mini-program click starts, before any unlock. Like
     * reportOpenDeeplink, it needs a non-null callback.
     */
    private void reportDeeplinkBeforeUnlock(LaunchParam param) {
        Bundle info = new Bundle();
        info.putInt("cmd", CMD_REPORT_PREVIEW_OPEN_DEEPLINK);
        info.putString("url", param.deeplink);
        info.putString("imgId", param.imageId);
        info.putString("adId", param.adId);
        info.putString("ad_unique_id", param.uniqueId);
        info.putInt("ad_group_pos", param.adGroupPos);
        info.putInt("ad_group_num", param.adGroupNum);
        info.putString("algoId", param.algoId);
        info.putInt("ad_type", param.adStyle);
        info.putInt("click_pos", param.from);
        info.putString("dp_type", ReportDataConverter.getInstance().getDpType(param.adStyle));
        info.putInt("page", 0);
        info.putBoolean("beforeUnlock", true);
        info.putString("ad_token", param.adToken);
        info.putString("ad_materialId", param.materialids);
        info.putString("ad_positionId", param.postionId);
        info.putBoolean("own_wal", param.ownWallpaper);
        int lockStatus = param.mLockStatus;
        if (lockStatus != -1) {
            info.putString("lockStatus", String.valueOf(lockStatus));
        }
        mCallback.reportPreviewAction(info);
    }

    /**
     * 打开通用的deeplink（不包括广告）的上报
     */
    private void reportCommonOpenDeepLink(LaunchParam param, boolean success, String packageName) {
        Bundle info = new Bundle();
        info.putInt("cmd", CMD_REPORT_OPEN_COMMON_DEEP_LINK);
        info.putString("wpid", param.imageId);
        info.putString("url", param.linkUrl);
        info.putString("algo_id", param.algoId);
        // Result is sent as a string, "1" for success and "0" for failure, and the package key is
        // added only when a package name is given.
        info.putString("result", success ? "1" : "0");
        if (!TextUtils.isEmpty(packageName)) {
            info.putString("package", packageName);
        }
        if (mCallback != null) {
            mCallback.reportPreviewAction(info);
        }
    }

    /**
     * 壁纸链接点击上报
     */

    private void reportClickSimpleWallpaperLink(LaunchParam param) {
        LogUtils2.debug(TAG,  "reportClickSimpleWallpaperLink param from: " + param.from);
        Bundle info = new Bundle();
        info.putInt("cmd", CMD_PREVIEW_CLICK_LINK);
        info.putString("wpid", param.imageId);
        // True when imageId is empty. It selects comp_id 0 instead of -1 when there is no
        // collection, and feeds the wallpaper type lookup.
        boolean ownWallPaper = TextUtils.isEmpty(param.imageId);
        int compId;
        int compState;

        // With a collection, the id and subscription state come from the collection. Without one,
        // comp_state is 2 and comp_id is 0 or -1.
        if (param.collectionBean != null) {
            compId = param.collectionBean.getId();
            compState = ReportDataConverter.getInstance()
                    .getCompState(param.collectionBean.isSubscribed());
        } else {
            compState = 2;
            compId = ownWallPaper ? 0 : -1;
        }
        info.putInt("comp_id", compId);
        int wpType = ReportDataConverter.getInstance().getWallpaperType(compId, ownWallPaper);
        info.putInt("comp_state", compState);
        info.putInt("wp_type", wpType);
        info.putInt("wpcontent_type",
                ReportDataConverter.getInstance().getWpContentType(param.dataType, !TextUtils.isEmpty(param.groupId) && param.groupNum > 1,
                        compId > 0));
        info.putString("algoId", param.algoId);
        info.putString("click_pos", String.valueOf(param.from));
        info.putInt("graph_style", param.graphStyle);
        info.putString("group_id", param.groupId);
        info.putString("ad_cp", param.adCp);
        info.putInt("g_position", param.groupPos);
        info.putString("img_size", param.imgSize);
        info.putString("click_button_type", (param.isAdVideo() ? "2" : "1"));
        // The title is sent as guide text only for image type -1.
        if (param.imgType == -1) {
            info.putString("guide_content_1", param.title);
        }
        info.putString("request_id", param.requestId);
        info.putString("req_time", param.createTime);
        if (param.label != null) {
            info.putString("label_type", param.label);
        }
        info.putString("rc_src", param.callback);
        if (param.clickPos != -1) {
            info.putInt("link_click_pos", param.clickPos);
        }
        info.putString("lock_link_text", LinkTextInfo.getInstance().getLockLinkText());
        info.putString("lock_link_text_type", String.valueOf(LinkTextInfo.getInstance().getLockLinkTextType()));
        info.putString("wp_source_type", param.wpSourceType);

        info.putString("position", param.postionId);
        // Writing graph_style again replaces the param.graphStyle value put earlier, because a
        // Bundle keeps only the last value stored under a key.
        int graphStyle = ReportDataConverter.getInstance().getGraphStyle(compId, mIsLockCollection);
        info.putInt("graph_style", graphStyle);
        info.putString("wp_source_type", param.wpSourceType);
        if (mCallback != null) {
            mCallback.reportPreviewAction(info);
        }
    }

    /**
     * Opens the lock-screen page in a fresh top position (NEW_TASK plus CLEAR_TOP). The preview
     * link info is built from the current wallpaper wrapper, with its start time stamped now.
     */
    private void showLockScreenPage(LaunchParam param, WallpaperInfo wallpaperInfo) {

        LogUtils2.debug(TAG, "showLockScreenPage");
        Intent lockScreenIntent = new Intent();
        lockScreenIntent.setComponent(new ComponentName("com.vivo.magazine",
                "com.vivo.preview_module.lockscreen.LockScreenPageActivity"));
        lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MagazineWallpaperWrapper wrapper = MagazineWallpaperWrapper.getsInstance(mContext);
        // The exposure report runs before the link info is built from the wrapper.
        wrapper.reportExpose(false);
        PreviewLinker.LinkInfo linkInfo = PreviewLinker.buildLinkInfo(wrapper);
        linkInfo.startTime = System.currentTimeMillis();
        PreviewLinker.addStartPreviewParams(mContext, lockScreenIntent,
                wrapper, param, linkInfo, false, false,
                4);

        // The host is notified with open type 2 just before the activity starts.
        notifyOnStartOpenWeb(2);
        ActivityStarter.startActivitySafelyAsUser(mContext, lockScreenIntent);
    }

    /**
     * 壁纸信息区域点击处理
     */
    public boolean onWallpaperInfoAreaClicked(LaunchParam param, final WallpaperInfo wallpaperInfo) {
        if (MSLog.isLogOpen) {
            MSLog.d(TAG, "onWallpaperInfoAreaClicked in util/WebLauncher");
        }
        // wallpaperInfo must be non-null. The flag is set here before the report, because the
        // report reads it.
        mIsLockCollection = wallpaperInfo.lockShouldShowCollectionInfo();
        param.startTime = System.currentTimeMillis();
        // The click report is sent before the debounce check, so rejected clicks are still
        // reported.
        reportClickSimpleWallpaperLink(param);
        if (canClick(param)) {
            // In dismiss-before-open mode, the open is deferred to the wrapper's click action, and
            // the flag and the last-click timestamp are set only when that runnable runs.
            if (DismissState.INSTANCE.isDismissBeforeOpenLink()) {
                MagazineWallpaperWrapper.getsInstance(mContext).runClickAction(new Runnable() {
                    @Override
                    public void run() {
                        param.dismissBeforeOpenLink = true;
                        realOpenLink(param, wallpaperInfo);
                    }
                });
            } else {
                realOpenLink(param, wallpaperInfo);
            }
            // True means the click was accepted, even if the actual open is still deferred.
            return true;
        }
        return false;
    }

    private void realOpenLink(LaunchParam param, WallpaperInfo wallpaperInfo) {
        // Stamping the time here, not in canClick, means the 700 ms window starts only from an
        // actual open.
        mLastClickLikeBtnTimeStamp = System.currentTimeMillis();
        KeyguardServiceDelegate.get(mContext).notifyStartWebPage();
        dealLinkClick(param, wallpaperInfo);
    }


    private void jumpWxMiniProgram(final LaunchParam param) {
        if (param == null) {
            return;
        }
        LogUtils2.info(TAG, "jumpWxMiniProgram: " + param.adId);
        // With no callback, nothing is reported and no jump happens. Otherwise the report is sent
        // at once and the SDK jump waits for the host's click action.
        if (mCallback != null) {
            reportDeeplinkBeforeUnlock(param);
            mCallback.runClickAction(() -> mCallback.jumpAdBySDK(param));
        }
    }
}
