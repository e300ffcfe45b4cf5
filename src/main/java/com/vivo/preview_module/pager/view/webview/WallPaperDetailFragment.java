/*
 * Shows the detail page for a wallpaper or linked content: a top image pager above a scroll view
 * that holds a web view, an optional double-column feed, share and font menus, and time-limit and
 * no-network overlays. The lifecycle runs it in order. setArguments reads the animation type and
 * the network flag, onCreate and onCreateView parse the intent bean and build the views, the
 * WebViewController and the service delegate, and onResume runs the enter scroll once. The
 * WebViewHost and ScrollListener callbacks write web and scroll events into shared fields such as
 * mWaitWebViewScrollReady, mWebViewFullScreen and the timing fields. onPause, onStop and
 * onDestroyView turn those fields into reports, and every exit path (handleBack, closeWithScroll,
 * startExitAnim) ends in removeSelf.
 */
package com.vivo.preview_module.pager.view.webview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnBaseView;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.UgcSdkDoubleColumnJsSdkListener;
import com.torviria.core.utils.VNavigationBarUtils;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.beans.StaticClickReportData;
import com.vivo.base_library.beans.interfaces.MSResult;
import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent;
import com.vivo.base_library.prefs.UiProcessDataSaver;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.ugcsdk.report.DoubleColumnHostEntrance;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.ActivityStarter2;
import com.vivo.base_library.utils.ActivityUtils;
import com.vivo.base_library.utils.ClickDebounceUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DialogUtils;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.JsSafeUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MagazineSettingsManager;
import com.vivo.base_library.utils.NetworkChangeMonitor;
import com.vivo.base_library.utils.NetworkUtils2;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.PrivacyInfoReporter;
import com.vivo.base_library.utils.ReportConstants2;
import com.vivo.base_library.utils.SourceUtils;
import com.vivo.base_library.utils.SystemDefault;
import com.vivo.base_library.utils.TextStyleUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.base_library.views.SegmentProgressBar;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.webkit.WebChromeClient;
import com.vivo.magazine.classloader.OutOfTimeStatus;
import com.vivo.magazine.classloader.WallPaperDetailTitleLayout;
import com.vivo.magazine.classloader.placeholder.GradientBackgroundLayout;
import com.vivo.magazine.classloader.placeholder.WebLoadingPlaceholderView;
import com.vivo.preview_module.R;
import com.vivo.preview_module.ad.delayopen.OpenAdAppPopupManager;
import com.vivo.preview_module.ad.slidebar.SlideBarAdViewController;
import com.vivo.preview_module.faq.FAQActivityForPreview;
import com.vivo.preview_module.pager.helper.PreviewShareHelper;
import com.vivo.preview_module.pager.helper.ScreenOffHelper;
import com.vivo.preview_module.pager.helper.SystemManager;
import com.vivo.preview_module.pager.view.BitmapCache;
import com.vivo.preview_module.pager.view.WallpaperHost;
import com.vivo.preview_module.pager.view.menu.share.ShareAppLoadTask;
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2;
import com.vivo.preview_module.pager.view.wallpaper.PreviewWallpaperList;
import com.vivo.preview_module.pager.view.webview.text.FontSettingsMenuController;
import com.vivo.preview_module.pager.view.webview.view.DoubleColumnContainerLayout;
import com.vivo.preview_module.pager.view.webview.view.VBlankViewManager;
import com.vivo.preview_module.pager.view.webview.view.WallPaperDetailBottomLayout;
import com.vivo.preview_module.pager.view.webview.view.WallPaperDetailTopImagePager;
import com.vivo.preview_module.pager.view.webview.view.util.DoubleColumnHelper;
import com.vivo.preview_module.pager.view.webview.view.util.WallPaperBottomPresenter;
import com.vivo.preview_module.pager.view.webview.view.util.WallPaperDetailAnimHelper;
import com.vivo.preview_module.pager.view.webview.view.util.WallPaperDetailViewHelper;
import com.vivo.preview_module.pager.view.webview.view.util.WallPaperDetailWebHelper;
import com.vivo.preview_module.pager.view.webview.view.util.WallpaperDetailReportHelper;
import com.vivo.preview_module.ui.BaseFragment;
import com.vivo.preview_module.view.TeenModeMenuHelper;
import com.vivo.preview_module.view.WallPaperDetailScrollView;
import com.vivo.preview_module.view.WallpaperDetailWebScrollView;
import com.vivo.preview_module.view.consecutivescrollerlayout.DetailContinueScrollLayout;
import com.vivo.preview_module.view.wallpaper.MagazineDefaultDoubleColumnView;
import com.vivo.preview_module.view.wrapview.SubPageTitleLayout;

import app.background.AppBackgroundMonitor;
import target.ImageTarget;
import callback.ActionCallback;
import deeplink.DeepLinkOpenDelayUtil;
import deeplink.DeepLinkUtil2;
import app.color.MainThreadDispatcher;
import app.eventbus.EventBus;
import favorite.bridge.JoviFavoriteBridge;
import gesture.GestureHost;
import app.shared.HalfAnimBridge;
import app.keyguard.KeyguardUnlockReporter;
import app.magazine.activity.ActivityStackManager;
import app.magazine.activity.ProcessActivityStarter;
import seltetix.GuideContentReporter;
import seltetix.MediaNumberReporter;
import magazine.menu.MagazineSettingsHelper;
import magazine.menu.MagazineShareMenu;
import permission.NetPermissionHelper;
import app.magazine.WebLauncher2;
import app.permission.MSStoragePermissionChecker;
import app.permission.RunnableCallback;
import app.privacy.PrivacyDialogCallback;
import app.privacy.PrivacyDialogManager;
import app.report.CollectionReporter;
import web.share.ShareTargetTypes;
import web.share.WebShareHelper;
import app.storage.PreviewSourceManager;
import timemanager.TimeManagerUtils;
import trace.LoadTrace;
import screen.unlock.UnlockManager;
import zenvenix.wrapper.ZenveNixWrapper;

import java.util.Arrays;
import java.util.List;

/**
 * Acts as the page's click listener for the two time-manager buttons and as an event subscriber
 * for messages 1001 and 1002. It subscribes only when launched from the lockscreen.
 */
public class WallPaperDetailFragment extends BaseFragment implements View.OnClickListener, EventBus.EventSubscriber {
    /**
     * Screen size in pixels, rewritten in every onCreate from CommonUtil2.getScreenSize. The
     * fields are static, so all instances share the size last measured, and parseRange and
     * initViews depend on onCreate having run first.
     */
    public static int sScreenHeight;
    public static int sScreenWidth;
    /**
     * Image offset at the default scroll position, recomputed on each scroll change as
     * defaultScrollDistance times mPicSynScrollPercent. Because it is static, the instance that
     * scrolled last sets the value.
     */
    public static int sImageTranslateOffset;
    private WallPaperDetailScrollView mScrollView;
    private ViewGroup mWebViewContainer;
    /**
     * Start of the static-click timing window. The value -999 means it has already been reported:
     * reportPageExit then sends no StaticClickReportData until reload or onCreate restarts the
     * clock.
     */
    private long mStaticClickStartTime;
    private MagazineDefaultDoubleColumnView mDoubleColumnView;
    private FrameLayout mFullscreenVideoHolder;
    private String mActivitySource;
    private ViewGroup mDecorView;
    /**
     * Latest vertical offset of the continuous scroll layout, kept by onContinueScrollChanged.
     * isBackInterceptEnabled uses it as the distance to animate back to the top.
     */
    private int mVerticalScrollOffset;
    private long mCreateTime;
    private long mPageStartTime;
    private DetailContinueScrollLayout mContinueScrollLayout;
    /**
     * Milliseconds from mPageStartTime to the first JS report carrying the exposure tag; it is set
     * once, while still zero.
     */
    private long mFirstExposeDuration;
    /**
     * Collection id from the detail info or the arguments; -1 means no collection, and then
     * mCompState keeps its default of 2.
     */
    private int mCollectionId;
    private WallPaperDetailTopImagePager mImagePager;
    private int mCompState;
    private SegmentProgressBar mSegmentProgressBar;
    private String mCommonLinkPage;
    /**
     * True from startEnterAnim until its end callback. While it is set, title clicks and the
     * scroll-to-bottom exit are ignored so the two animations cannot overlap.
     */
    private boolean mIsEnterAnimRunning;
    private WallPaperDetailBottomLayout mBottomLayout;
    /**
     * Set when a 404 makes show404Page load the stored fallback page. onPageFinished then shows
     * the container again, and isErrorPageShowing reports an error page, so back does not walk the
     * web history.
     */
    private boolean mLoadingCommonLinkPage;
    private View mMaskView;
    /**
     * Guards closeWithScroll against re-entry until its animation ends or removeSelf has run.
     */
    private boolean mIsClosing;
    private RelativeLayout mMainContent;
    /**
     * Set once by onWebViewAttached. Until then onResume does not resume the controller for
     * lockscreen launches, because the first load has not been issued yet.
     */
    private boolean mIsWebViewLayoutReady;
    private DoubleColumnContainerLayout mDoubleColumnContainer;
    private boolean mIsWebViewAdded;
    private float mTitleAlpha;
    private View mDoubleColumnTitle;
    /**
     * Read from the app_down_h5 argument. When true, showing the web view and permission updates
     * call notifyAdResumed on the controller.
     */
    private boolean mIsAppDownH5;
    private View mTransparentView;
    private long mStartTime;
    private boolean mDoubleColumnAdded;
    private long mExposeTime;
    private WallPaperDetailTitleLayout mMediaInfoLayout;
    private long mWebInitTime;
    private SubPageTitleLayout mTitleLayout;
    private long mPageFinishedTime;
    private ImageView mCloseImage;
    private long mProgressStartTime;
    private boolean mIsPictureDetail;
    private long mProgressEndTime;
    private boolean mIsSlideDetail;
    /**
     * Set by displayImage when a non-picture page has no usable cached bitmap. startEnterIfNeed
     * then jumps straight to the top instead of running the enter scroll.
     */
    private boolean mImageNotDisplayed;
    private MagazineShareMenu mShareMenu;
    private NetworkChangeMonitor mNetworkChangeMonitor;
    private FontSettingsMenuController mFontSettingsMenu;
    private HalfAnimBridge mHalfAnimBridge;
    private WebShareHelper mWebShareHelper;
    private int mShareType;
    private PreviewShareHelper mPreviewShareHelper;
    private int mShareFlag;
    private WallPaperBottomPresenter mBottomPresenter;
    protected View mRootView;
    private ViewGroup mDecorContentView;
    private View mRootContentView;
    private View mWebView404Page;
    private WebLoadingPlaceholderView mWebViewPlaceHolder;
    private GradientBackgroundLayout mGradientBackground;
    private ImageDetailInfo mImageDetailInfo;
    private long mCreateViewTime;
    private Bitmap mCoverBitmap;
    private LinearLayout mTimeManagerLayer;
    private boolean mShowMoreIcon;
    private View mTimeManagerLayerLayout;
    private ViewStub mTimeManagerStub;
    private boolean mIsOutOfTime;
    private VBlankViewManager mBlankViewManager;
    private VBlankView mNoNetworkView;
    private PrivacyDialogManager mPrivacyDialogManager;
    private WallpaperDetailReportHelper mReportHelper;
    private String mUrlId;
    /**
     * Fraction of a content scroll pixel that the top image moves, computed in parseRange and used
     * by the scroll listener and syncImagePagerTranslation.
     */
    private float mPicSynScrollPercent;
    private ActivityWebBridge mWebBridge;
    /**
     * Set when the page first asks for ad params. From then on, scroll and height changes push
     * fresh scroll info to the controller; reload clears it.
     */
    private boolean mWebScrollInfoRequested;
    /**
     * Null until onCreate resolves it from the page url; community-follow pages force it to false.
     * A true value selects the landscape layout and the continuous scroll container.
     */
    private Boolean mIsHorizontalInformationFlow;
    private MagazineSettingsHelper mMagazineSettingsHelper;
    /**
     * Cached result of the top-ad visibility setting, looked up on the first getLoadUrl call and
     * reused for later urls.
     */
    private Boolean mRecommendState;
    private boolean mSlideBarAdShown;
    private boolean mNeedHideSlideBar;
    private WebViewController mWebViewController;
    private KeyboardObserver mKeyboardObserver;
    private VButton mH5BottomButton;
    private Handler mHandler;
    private int mAdGroupNum;
    private String mContentId;
    private int mAdGroupPos;
    private String mExposeIds;
    private MagazineServiceDelegate2 mServiceDelegate;
    private String mWebTitle;
    private long mResumeTime;
    /**
     * Finish reason sent in the exit report: 0 by default, 1 after a no-network state or opening
     * network settings, 2 after a 404, or the error code passed to onLoadError.
     */
    private int mFinishFlag = 0;
    private boolean mHasClick = false;
    /**
     * Latched to true the first time the double column becomes visible while resumed; onDestroy
     * sends the collection report only when it is set.
     */
    private boolean mDoubleColumnShown = false;
    private float mScrollFraction = 0.0F;
    /**
     * Animation or pop type. It comes from the bean, or from the pop_type argument when the page
     * url is empty. Types 1 and 4 animate the enter scroll, and type 4 also keeps the image pager
     * hidden at first.
     */
    private int mType = 0;
    private boolean mEnterAnimStarted = false;
    /**
     * True while the web view is not pinned at the full-screen top. onTopStateChanged flips it,
     * and the menu-dismiss paths restore system UI flags only when it is false.
     */
    private boolean mWaitWebViewScrollReady = true;
    /**
     * Runs when the share menu closes. It clears the bridge's menu flag and puts the status bar
     * back only while the web view is full screen.
     */
    private final MagazineShareMenu.MenuShownCallback mMenuDismissCallback = new MagazineShareMenu.MenuShownCallback() {
        @Override
        public void onMenuDismissed() {
            if (mWebBridge != null) {
                mWebBridge.setMenuShowing(false);
            }
            if (!mWaitWebViewScrollReady) {
                updateStatusBar();
            }
        }
    };
    private WebIntentBean mWebBean = new WebIntentBean();
    /**
     * Report code of the last menu action; it starts at 99. Branches that set no code, such as the
     * night and cancel-collect items, report the previous value.
     */
    private int mMenuClickType = 99;
    /**
     * True while the web view is scrolled into full screen. It is included in JS and finish
     * reports and keeps the bridge's state-type 1 from triggering back.
     */
    private boolean mWebViewFullScreen = false;
    private boolean mResumedOnce = false;
    /**
     * Set by closeWithScroll. After this, losing the full-screen top no longer resets the system
     * UI visibility and the navigation bar color during the closing scroll.
     */
    private boolean mCloseRequested = false;
    /**
     * Whether network use is allowed. It starts from the allow_net_work_visit argument, is changed
     * by the privacy dialog, and decides between loading and showing the dialog.
     */
    private boolean mAllowNetWorkVisit = true;
    private boolean mTitleInitialized = false;
    private final MSStoragePermissionChecker mStoragePermissionChecker = new MSStoragePermissionChecker();
    /**
     * Null until the first resume, so the first checkNightModeChanged always recolors the title.
     * After that it recolors only when the mode flips.
     */
    private Boolean mIsNightMode = null;
    /**
     * Replaced by parseRange with the preview padding before the scroll view reads it.
     */
    private float mScrollOffset = 0.33333334F;
    /**
     * Scroll timing: mScrollStartTime is when the current scroll below the maximum began,
     * mFirstScrollTime is the first such moment, and mScrollDuration adds up finished spans. All
     * three feed getScrollDuration and the ad read time.
     */
    private long mScrollStartTime = 0L;
    private long mFirstScrollTime = 0L;
    private long mScrollDuration = 0L;
    private boolean mHasReported = false;
    private boolean mIsScrolling = false;
    private boolean mEnterFinished = false;
    private int[] mLocation = new int[2];
    /**
     * True when the bean's configId is -1. It turns off double-column mode, pull-to-exit, url
     * version appends and the gradient shortcut in updateBackgroundColor.
     */
    private boolean mIsCommunityFollow = false;
    private boolean mIsExiting;
    /**
     * Menu actions from the share menu. Text shares go through the unlock reporter, and
     * image-resource items are passed to handleMenuItem.
     */
    private final MagazineShareMenu.MenuActionListener mMenuActionListener = new MagazineShareMenu.MenuActionListener() {
        @Override
        public void onTextShare(String pack, String activity, String extra) {
            LogUtils2.debug("WallPaperDetailFragment", "pack = " + pack + ",activity = " + activity);
            // The share is wrapped in an unlock event with id 14 whose run() does the actual
            // share, so sharing from the lockscreen goes through the keyguard reporter first.
            KeyguardUnlockReporter.getInstance().startUnlock(new BaseLimitUnlockEvent(14) {
                @Override
                public void run() {
                    if (mShareMenu != null) {
                        // Share type 1 sends the page link with the bean's title and description.
                        // Any other type shares the local image file of the detail info.
                        if (mShareMenu.getShareType() == 1) {
                            WebShareHelper.ShareInfo info = new WebShareHelper.ShareInfo();
                            info.url = getLoadUrl();
                            info.title = mWebBean.getTitle();
                            info.description = mWebBean.getDescription();
                            // A web share needs all three of url, title and description to be
                            // non-empty; otherwise it is only logged.
                            if (!TextUtils.isEmpty(info.url) && !TextUtils.isEmpty(info.title) && !TextUtils.isEmpty(info.description)) {
                                LogUtils2.debug("WallPaperDetailFragment",
                                        "url=" + info.url + ", title=" + info.title + ", description=" + info.description);
                                mWebShareHelper.shareWebToApp(pack, activity, info);
                            } else {
                                LogUtils2.debug("WallPaperDetailFragment",
                                        "info.url or info.title or info.description is empty ,info:" + info);
                            }
                        } else {
                            if (mImageDetailInfo == null) {
                                return;
                            }
                            mPreviewShareHelper.shareImageAsync(mImageDetailInfo.getUrlLocal(), pack, activity,
                                    mImageDetailInfo.getCpServiceName(), 1, mImageDetailInfo.getLinkUrl());
                        }
                    }
                }
            });
            // Reports are sent as soon as a target is picked, not after the unlock event runs.
            if (mReportHelper != null) {
                mReportHelper.reportButtonClick(String.valueOf(ShareTargetTypes.getShareType(pack, activity)), mWebBean,
                        mWebTitle, mUrlId, mCollectionId);
                if (mWebViewController.getWebView() != null) {
                    // The url is included in the function-button report only when a content id
                    // exists; report code 21 marks a text share.
                    String url = TextUtils.isEmpty(mContentId) ? "" : getLoadUrl();
                    mReportHelper.reportFunctionButtonClick(21, mWebBean, mWebViewController.getWebView().getTitle(), getUrlId(),
                            mContentId, url, mWebBean.getRequestId(), mWebBean.getAlgoId());
                }
            }
        }

        @Override
        public void onImageShare(int resId, int reason, int nameId, String s1, String s2) {
            LogUtils2.debug("WallPaperDetailFragment", "resId = " + resId + ",reason = " + reason + ",nameId = " + nameId);
            handleMenuItem(resId, reason, nameId, mWebBean.getRequestId(), s2);
        }
    };
    /**
     * Keeps the web text size and the header title size at the same font level while the font
     * slider moves.
     */
    private final FontSettingsMenuController.ProgressListener mFontLevelListener = new FontSettingsMenuController.ProgressListener() {
        @Override
        public void onProgressChanged(int level) {
            mWebViewController.setWebViewTextSize(level);
            mMediaInfoLayout.updateTitleTextSize(level);
        }
    };
    /**
     * Callbacks from WebViewController back into the fragment. Most read or write the shared
     * fields above, and several forward reports through mWebBridge, doing nothing when no bridge
     * is set.
     */
    private final WebViewController.WebViewHost mWebViewHost = new WebViewController.WebViewHost() {
        private void updateLayoutAfterFinish() {
            WallPaperDetailViewHelper.setMainContentHeight(mMainContent, mScrollView);
        }

        private void hidePlaceholder() {
            WallPaperDetailViewHelper.setPlaceholderVisible(mWebViewPlaceHolder, false);
        }

        @Override
        public void onPageFinished(String url) {
            // A fallback page loaded after a 404 hid the container, so its finish shows it again.
            if (mLoadingCommonLinkPage && mWebViewContainer != null) {
                mWebViewContainer.setVisibility(View.VISIBLE);
            }
            // Only the first page finish is timed, so reloads do not move the value sent in exit
            // reports.
            if (0L == mPageFinishedTime) {
                mPageFinishedTime = System.currentTimeMillis();
            }
            if (mWebBridge != null) {
                mWebBridge.notifyListenerResume();
            }
            updateMoreIconAndTextLevel();
            // Posted so the main content height is measured after the finished page has been laid
            // out.
            mScrollView.post(() -> updateLayoutAfterFinish());
        }

        @Override
        public void onNotFound() {
            show404Page();
        }

        // A page with a non-empty static click is treated as a wallpaper page.
        @Override
        public boolean isWallpaperPage() {
            return mWebBean != null && !TextUtils.isEmpty(mWebBean.getStaticClick());
        }

        // Issues the first url load once the web view is in the layout.
        @Override
        public void onWebViewAttached() {
            LoadTrace.begin("LoadWeb", "WallPaperDetailFragment", "onWebViewLayoutReady");
            LogUtils2.info("WallPaperDetailFragment", "onWebViewLayoutReady, mIsWebViewLayoutReady=" + mIsWebViewLayoutReady);
            // Attach can be reported more than once; only the first triggers a load.
            if (mIsWebViewLayoutReady) {
                return;
            }
            mIsWebViewLayoutReady = true;
            boolean startFromLockscreen = isStartFromLockscreen();
            // Lockscreen launches load without switching on the placeholder. Because onResume
            // skipped the controller resume for them, it is resumed here.
            loadPageUrl(getLoadUrl(), !startFromLockscreen);
            if (startFromLockscreen) {
                mWebViewController.onResume();
            }
            LoadTrace.end("LoadWeb", "WallPaperDetailFragment", "onWebViewLayoutReady");
        }

        @Override
        public String getPageId() {
            return mWebBean.getImgId();
        }

        // JS asked to close. The interaction is marked for reporting and a cmd 34 report with ids
        // and url is forwarded; a failing bridge call is only logged.
        @Override
        public void onJsRequestClose() {
            mHasClick = true;
            if (mWebBridge == null) {
                return;
            }
            Bundle data = new Bundle();
            data.putInt("cmd", 34);
            data.putString("imgId", mWebBean.getImgId());
            data.putString("algoId", mWebBean.getAlgoId());
            data.putString("url", getLoadUrl());
            try {
                mWebBridge.forwardReportData(data);
            } catch (Exception e) {
                LogUtils2.warn("WallPaperDetailFragment", e.getMessage());
            }
        }

        @Override
        public void onJsAction(String id) {
            LogUtils2.debug("WallPaperDetailFragment", "notifyRecommendExposId  exposeIds " + mExposeIds + "  id " + id);
            // Builds a "|"-separated list of exposed ids. An id already in the list is not
            // added again. Example: "12|34" then "5" gives
            // "12|34|5".
            if (TextUtils.isEmpty(mExposeIds)) {
                mExposeIds = id;
            } else if (!Arrays.asList(mExposeIds.split("\\|")).contains(id)) {
                mExposeIds = mExposeIds + "|" + id;
            }
        }

        @Override
        public String getPositionId() {
            return mWebBean.getAlgoId();
        }

        // Forwards a cmd 33 report with the JS action. Its page field is the alternate page
        // constant for info-flow launches and the default one otherwise.
        @Override
        public void onJsSetHeight(int action) {
            if (mWebBridge == null) {
                return;
            }
            Bundle data = new Bundle();
            data.putInt("cmd", 33);
            data.putString("imgId", mWebBean.getImgId());
            data.putString("algoId", mWebBean.getAlgoId());
            data.putString("url", getLoadUrl());
            data.putInt("action", action);
            data.putString("wpcontent_type", String.valueOf(ReportDataConverter.getInstance().getWpContentType(mImageDetailInfo)));
            if (WebLauncher2.isInfoFlowPage(mWebBean.pageFrom)) {
                data.putString("page", ReportConstants2.PAGE_ALT);
            } else {
                data.putString("page", ReportConstants2.PAGE_DEFAULT);
            }
            data.putString("content_id", mContentId);
            try {
                mWebBridge.forwardReportData(data);
            } catch (Exception e) {
                LogUtils2.error("WallPaperDetailFragment", e.getMessage());
            }
        }

        @Override
        public void onRefresh() {
            mHasClick = true;
        }

        // The content id identifies the ad when present; otherwise the bean's image id is used.
        @Override
        public String getAdId() {
            return TextUtils.isEmpty(mContentId) ? mWebBean.getImgId() : mContentId;
        }

        @Override
        public int getCpId() {
            return mWebBean.getCpId();
        }

        @Override
        public String getRequestId() {
            return mWebBean.getRequestId();
        }

        // Converts the saved font level to the text scale the page uses.
        @Override
        public float getFoldRate() {
            return TextStyleUtils.levelToScale(mWebViewController.getSavedFontLevel());
        }

        @Override
        public String getAdSource() {
            return String.valueOf(ReportDataConverter.getInstance().getWpContentType(mImageDetailInfo));
        }

        // Has a side effect: once the page pulls params, scroll changes start pushing scroll info
        // through updateLoadParams.
        @Override
        public String getAdParam() {
            mWebScrollInfoRequested = true;
            return mScrollView.getWebViewScrollInfo();
        }

        // Adds the bean's report request id to each event. For cmd 74 it also adds the wallpaper
        // id and the landing url and title. Nothing is sent without a service delegate.
        @Override
        public void onAdParamsLoaded(Bundle bundle) {
            LogUtils2.info("WallPaperDetailFragment", "reportNewsEvent..." + bundle.toString());
            if (mServiceDelegate != null) {
                if (mWebBean != null) {
                    bundle.putString("request_id", mWebBean.reportRequestId);
                    if (bundle.getInt("cmd") == 74) {
                        bundle.putString("wpid", mWebBean.getImgId());
                        bundle.putString("landing_url", mWebBean.landingUrl);
                        bundle.putString("landing_title", mWebBean.landingTitle);
                    }
                }
                mServiceDelegate.reportNewsEvent(bundle);
            }
        }

        // Returns the first scroll timestamp, or 0 if the user has not scrolled yet.
        @Override
        public long getAdReadTime() {
            return mFirstScrollTime;
        }

        // Each new page start hides the H5 bottom button, reapplies the more icon and font level,
        // and sets the identify cookie for the url.
        @Override
        public void onAdPageStarted(String url) {
            LogUtils2.debug("WallPaperDetailFragment", "onPagedStart: ,duration:"
                    + Math.abs(System.currentTimeMillis() - mWebBean.getStartTime()) + ",url:" + url);
            mH5BottomButton.setVisibility(View.GONE);
            updateMoreIconAndTextLevel();
            WallPaperDetailWebHelper.setIdentifyCookie(url, mWebViewController.getWebView().getContext());
        }

        @Override
        public void onPlayStateChange(boolean play) {
            if (mDoubleColumnView != null) {
                LogUtils2.info("WallPaperDetailFragment", "onAdPlayStateChange" + play);
                mDoubleColumnView.onUpdateJsSdkPlayStatus(play);
            }
        }

        // Posted so the view has its new height before content height and scroll position are
        // recomputed. Scroll info is pushed only on double-column pages after the page has asked
        // for it and while the web content itself is scrolling.
        @Override
        public void onHeightChange(int height) {
            LogUtils2.debug("WallPaperDetailFragment", "notifyWebViewHeight  height " + height);
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    WallPaperDetailViewHelper.setMainContentHeight(mMainContent, mScrollView);
                    mScrollView.checkScrollYByWebViewHeightChange();
                    if (isDoubleColumnPage() && mWebScrollInfoRequested && mWebViewController != null && mScrollView.isWebScroll()) {
                        mWebViewController.updateLoadParams(mScrollView.getWebViewScrollInfo());
                    }
                    updateDoubleColumnVisibleNew(true);
                }
            });
        }

        @Override
        public void onReceivedTitle(String title) {
            mWebTitle = title;
        }

        @Override
        public void reportContentClick(String itemId, String tabName) {
            if (mReportHelper != null) {
                mReportHelper.reportRecommendClick(itemId, tabName);
            }
        }

        // Undoes onShowCustomView. It reschedules screen-off after 30000 ms, clears the menu flag,
        // shows the container and title, and removes the full-screen holder from the decor view.
        @Override
        public void onCustomViewHidden() {
            ScreenOffHelper.getInstance(getActivity()).scheduleScreenOffAfter(30000);
            if (mWebBridge != null) {
                mWebBridge.setMenuShowing(false);
            }
            mWebViewContainer.setVisibility(View.VISIBLE);
            mTitleLayout.setVisibility(View.VISIBLE);
            mDecorView.removeView(mFullscreenVideoHolder);
        }

        @Override
        public void onLoadError(int errorCode) {
            mFinishFlag = errorCode;
        }

        @Override
        public void reportAdEvent(int eventId, String templateId, String creativeId) {
            if (mWebBridge != null) {
                mWebBridge.forwardAdEvent(eventId, templateId, creativeId);
            }
        }

        // Adds page context to the JS payload before reporting. Picture-detail pages report
        // through the report helper with the image count, which defaults to 1 without detail info;
        // other pages forward through the bridge.
        @Override
        public void reportJsEvent(String tag, String data) {
            if (mWebBridge != null) {
                String content = WallpaperDetailReportHelper.appendData(data, mWebBean, isStartFromLockscreen(), mWebViewFullScreen);
                // The first report with this tag fixes mFirstExposeDuration relative to the page
                // start.
                if ("007|003|02|008".equals(tag) && mFirstExposeDuration == 0L) {
                    mFirstExposeDuration = System.currentTimeMillis() - mPageStartTime;
                }
                if (mIsPictureDetail) {
                    int showPicCount = mImageDetailInfo != null ? mImageDetailInfo.getCount() : 1;
                    mReportHelper.reportEvent(tag, content, getLoadUrl(), mWebBean.getAlgoId(), mWebBean.getImgId(),
                            showPicCount, mWebBean.getRequestId(), String.valueOf(mCreateViewTime));
                } else {
                    mWebBridge.forwardReport(tag, content, getLoadUrl(), mWebBean.getAlgoId());
                }
            }
        }

        // Shows the H5 bottom button, labelled open when the ad has started and download
        // otherwise.
        @Override
        public void setAdStarted(boolean started) {
            if (started) {
                String open = getAppResources().getString(R.string.webview_h5_click_open);
                mH5BottomButton.setText(open);
            } else {
                String download = getAppResources().getString(R.string.webview_h5_click_download);
                mH5BottomButton.setText(download);
            }
            mH5BottomButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBackFromAd() {
            updateStatusBar();
        }

        // Can be called off the main thread, so hiding the placeholder is dispatched to the main
        // thread when needed. Only the first end time is kept for the page-load duration.
        @Override
        public void onLoadingFinished(String caller) {
            if (mProgressEndTime == 0L) {
                mProgressEndTime = System.currentTimeMillis();
            }
            LogUtils2.info("WallPaperDetailFragment", "onProgressEnd: ,caller:" + caller + ",duration:"
                    + Math.abs(System.currentTimeMillis() - mWebBean.getStartTime()));
            LoadTrace.finish(getContext());
            Runnable hide = () -> hidePlaceholder();
            if (CommonUtil2.isMainThread()) {
                hide.run();
            } else {
                ThreadDispatcher.getInstance().postMain(hide);
            }
        }

        @Override
        public void dismissKeyguardAndRun(Runnable action) {
            WallPaperDetailFragment.this.dismissKeyguardAndRun(action);
        }

        // Leaving an ad is reported under a fixed tag along the same two paths as reportJsEvent,
        // and only when report info is present.
        @Override
        public void onLeaveAd(String reportInfo) {
            if (mWebBridge != null && reportInfo != null) {
                if (mIsPictureDetail) {
                    int showPicCount = mImageDetailInfo != null ? mImageDetailInfo.getCount() : 1;
                    mReportHelper.reportEvent("008|001|01|008", reportInfo, getLoadUrl(), mWebBean.getAlgoId(),
                            mWebBean.getImgId(), showPicCount, mWebBean.getRequestId(), String.valueOf(mCreateViewTime));
                } else {
                    mWebBridge.forwardReport("008|001|01|008", reportInfo, getLoadUrl(), mWebBean.getAlgoId());
                }
            }
        }

        // Moves an HTML5 full-screen view into a FullscreenVideoHolder on the window decor. It
        // hides the web container and title and cancels screen-off until onCustomViewHidden.
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            ScreenOffHelper.getInstance(getActivity()).cancelScreenOff();
            if (mWebBridge != null) {
                mWebBridge.setMenuShowing(true);
            }
            mWebViewContainer.setVisibility(View.GONE);
            mTitleLayout.setVisibility(View.GONE);
            // The holder's gestures seek the page's video by calling a JS function with the
            // progress value.
            mFullscreenVideoHolder = new FullscreenVideoHolder(getContext(), view, getActivity(),
                    new FullscreenVideoHolder.VideoGestureCallback() {
                @Override
                public void onProgressForward(int progress) {
                    LogUtils2.info("WallPaperDetailFragment", "VideoForward: " + progress);
                    try {
                        if (mWebViewController != null && mWebViewController.getWebView() != null) {
                            mWebViewController.getWebView()
                                    .loadUrl("javascript:window.VivoInterface.VideoForward (" + progress + ")");
                        }
                    } catch (Exception e) {
                        LogUtils2.error("WallPaperDetailFragment", "onVideoForward fail :" + e.getMessage());
                    }
                }

                @Override
                public void onProgressBackward(int progress) {
                    try {
                        if (mWebViewController != null) {
                            LogUtils2.info("WallPaperDetailFragment", "VideoBackward: " + progress);
                            mWebViewController.getWebView()
                                    .loadUrl("javascript:window.VivoInterface.VideoBackward (" + progress + ")");
                        }
                    } catch (Exception e) {
                        LogUtils2.error("WallPaperDetailFragment", "onVideoBackward fail :" + e.getMessage());
                    }
                }
            });
            if (mDecorView != null) {
                mDecorView.addView(mFullscreenVideoHolder);
            }
        }

        // Returns the web content's top offset in the scroll view.
        @Override
        public int getPageLoadCount() {
            return mScrollView.getWebTopOffset();
        }
    };
    /**
     * Feedback events from the JS feedback helper. Only the primary exposure, which reports the
     * landing page, and the end of feedback, which closes the page, do any work.
     */
    private final JsFeedbackHelper.FeedbackListener mFeedbackListener = new JsFeedbackHelper.FeedbackListener() {
        private void closeWithScrollInternal() {
            closeWithScroll();
        }

        @Override
        public void onPrimaryExpose() {
            if (mWebViewController.getWebView() != null && mReportHelper != null) {
                mReportHelper.reportLandingPage(mWebBean, mWebViewController.getWebView().getTitle(), getUrlId());
            }
        }

        @Override
        public void onFeedbackOver() {
            // Posted to the main handler so the closing scroll starts on the UI thread.
            mHandler.post(() -> closeWithScrollInternal());
        }

        @Override
        public void onSecondaryExpose() {
        }

        @Override
        public void onPrimaryClick(int index) {
        }

        @Override
        public void onSecondaryClick(int index) {
        }

        @Override
        public void onLike() {
        }
    };
    /**
     * Answers recommendation queries through the bridge: disabled and no-op when no bridge is set.
     */
    private final RecommendationManager.RecommendationCallback mRecommendationCallback = new RecommendationManager.RecommendationCallback() {
        @Override
        public boolean isRecommendationEnabled() {
            LogUtils2.debug("WallPaperDetailFragment", "getRecommendationState mWebBridge != null:" + (mWebBridge != null));
            if (mWebBridge != null) {
                return mWebBridge.getRecommendationState();
            }
            return false;
        }

        @Override
        public void onOpenRecommendation() {
            LogUtils2.debug("WallPaperDetailFragment", "goToSetting mWebBridge != null:" + (mWebBridge != null));
            if (mWebBridge != null) {
                mWebBridge.goToSetting();
            }
        }
    };
    /**
     * Shows a toast for 2000 ms after a favorite is added: code 0 is success, -1 failure and -2
     * already saved; other codes show nothing. Each toast is posted to the main handler because
     * the result may arrive on another thread.
     */
    private final ActionCallback mCollectCallback = new ActionCallback() {
        private void showCollectSuccess() {
            ToastUtil2.showToastDuration(getActivity(), getAppResources().getString(R.string.vivo_magazine_collect_success), 2000);
        }

        private void showCollectFailed() {
            ToastUtil2.showToastDuration(getActivity(), getAppResources().getString(R.string.vivo_magazine_collect_failed), 2000);
        }

        private void showCollectExist() {
            ToastUtil2.showToastDuration(getActivity(), getAppResources().getString(R.string.vivo_magazine_collect_exist), 2000);
        }

        @Override
        public void onResult(int code) {
            switch (code) {
                case 0:
                    mHandler.post(() -> showCollectSuccess());
                    break;
                case -1:
                    mHandler.post(() -> showCollectFailed());
                    break;
                case -2:
                    mHandler.post(() -> showCollectExist());
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Same as the collect callback for removal: 0 is success and -4 failure; other codes are
     * ignored.
     */
    private final ActionCallback mCancelCollectCallback = new ActionCallback() {
        private void showCancelSuccess() {
            ToastUtil2.showToastDuration(getActivity(), getAppResources().getString(R.string.vivo_magazine_cancel_collect_success), 2000);
        }

        private void showCancelFailed() {
            ToastUtil2.showToastDuration(getActivity(), getAppResources().getString(R.string.vivo_magazine_cancel_collect_failed), 2000);
        }

        @Override
        public void onResult(int code) {
            switch (code) {
                case 0:
                    mHandler.post(() -> showCancelSuccess());
                    break;
                case -4:
                    mHandler.post(() -> showCancelFailed());
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Every network change refreshes the web view's visibility. Any state other than -1 also sends
     * the new network type to the page.
     */
    private final NetworkChangeMonitor.NetworkStateListener mNetworkStateListener = new NetworkChangeMonitor.NetworkStateListener() {
        @Override
        public void onNetworkStateChanged(int netState) {
            if (mWebViewController != null) {
                mWebViewController.updateVisibilityByNetwork();
            }
            if (-1 != netState) {
                notifyNetTypeChangeAsync();
            }
        }
    };
    /**
     * Service delegate events. List changes refresh the delegate, and settings updates go to
     * handleStateChanged on the main looper, both only while the fragment is attached.
     */
    private final MagazineServiceDelegate2.ServiceListener mServiceListener = new MagazineServiceDelegate2.ServiceListener() {
        private void handleSettingsUpdate(Bundle data) {
            handleStateChanged(data);
        }

        @Override
        public void onWallpaperListChanged(PreviewWallpaperList list, boolean isClearData, int requestCount) {
            LogUtils2.info("WallPaperDetailFragment", "onListChanged, isAdded=" + isAdded());
            // Events can arrive after detach; refreshing then would touch a fragment with no
            // activity.
            if (!isAdded()) {
                LogUtils2.info("WallPaperDetailFragment", "Activity is not attached.");
                return;
            }
            mServiceDelegate.refresh();
        }

        @Override
        public void onSettingsUpdate(Bundle data) {
            if (!isAdded()) {
                LogUtils2.info("WallPaperDetailFragment", "Activity is not attached.");
                return;
            }
            if (getActivity() == null) {
                LogUtils2.info("WallPaperDetailFragment", "Activity not attached.");
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> handleSettingsUpdate(data));
        }

        @Override
        public void onAdConfigChanged(Bundle config) {
        }

        @Override
        public void onAdDataChanged(Bundle bundle) {
        }
    };
    /**
     * Result of the network privacy dialog opened by showPermissionGrantDialog.
     */
    private PrivacyDialogCallback mPrivacyDialogCallback = new PrivacyDialogCallback() {
        @Override
        public void onConfirm() {
            // Confirming grants the permission in the service and in shared prefs, then checks
            // storage permission, shows the web view and loads the page.
            if (mServiceDelegate != null) {
                mServiceDelegate.setNetworkPermission(1, true);
            }
            NetPermissionHelper.updateSpPermission(getContext(), true, true, "WallpaperDetailFragment.onPositiveButtonClick");
            mAllowNetWorkVisit = true;
            checkStoragePermission();
            String url = getLoadUrl();
            showWebView();
            loadPageUrl(url, true);
            PrivacyInfoReporter.INSTANCE.savePrivacyInfo(getActivity().getApplicationContext(), "keyguard");
        }

        // Refusing network access closes the page.
        @Override
        public void onCancel() {
            LogUtils2.debug("WallPaperDetailFragment", "showPermissionGrantDialog,cancel");
            mAllowNetWorkVisit = false;
            removeSelf();
        }

        // A dismissal closes the page unless confirm already set mAllowNetWorkVisit, so dismissing
        // after confirm keeps it open.
        @Override
        public void onDismiss() {
            if (!mAllowNetWorkVisit) {
                removeSelf();
            }
        }
    };
    private String mPage;

    public WallPaperDetailFragment() {
    }

    /**
     * The page value is used by reportClick and onDestroy; the no-argument constructor leaves it
     * empty, so those methods read the page argument instead.
     */
    public WallPaperDetailFragment(String page) {
        mPage = page;
    }

    /**
     * Creates the controller's ad web view once per fragment. If the device is offline at that
     * point, it goes straight to the no-network state.
     */
    private void addWebView() {
        LogUtils2.debug("WallPaperDetailFragment", "addWebView, mIsWebViewAdded=" + mIsWebViewAdded);
        if (mIsWebViewAdded) {
            return;
        }
        mWebViewController.createViewAd(hasAppDownloadInfo(), null);
        mIsWebViewAdded = true;
        if (!NetworkUtils2.isNetworkConnected(AppContextHolder.getApplication())) {
            onNoNet();
        }
    }

    /**
     * Run from a post on the title so the title's measured height is available.
     */
    private void updateTitleHeight() {
        mScrollView.setTitleHeight(mTitleLayout.getHeight());
    }

    private void retryLoad() {
        reload();
    }

    /**
     * Opens the font menu, switches system UI for the menu, marks the bridge's menu as showing,
     * and presets the slider to the saved level.
     */
    private void showFontSettings() {
        mFontSettingsMenu.show();
        WallPaperDetailViewHelper.applySystemUiFlags(getActivity(), true, false);
        if (mWebBridge != null) {
            mWebBridge.setMenuShowing(true);
        }
        mFontSettingsMenu.setProgress(mWebViewController.getSavedFontLevel());
        if (mReportHelper != null) {
            mReportHelper.reportPageTitle(mWebTitle, mUrlId);
        }
    }

    /**
     * Passes title touches to the image pager so swiping the title changes images. Returning false
     * leaves the event to the title as well.
     */
    private boolean onTitleTouch(View view, MotionEvent event) {
        mImagePager.onTouchEvent(event);
        return false;
    }

    /**
     * Runs the action through the bridge, asking for secure unlock only when the system needs it
     * and the page was started from the lockscreen. Without a bridge the action is dropped.
     */
    private void dismissKeyguardAndRun(Runnable unlockSuccess) {
        if (mWebBridge != null) {
            mWebBridge.runAfterDismissKeyguard(unlockSuccess, SystemDefault.isSecureUnlockNeeded() && isStartFromLockscreen());
        }
    }

    private boolean onDoubleColumnTouch(MotionEvent event) {
        return mScrollView.doubleColumnTouch(event);
    }

    /**
     * Jumps to the top at once, shows the loading view at full height (-1), and marks the enter as
     * finished so back can close. The boolean result is not used by its callers here.
     */
    private boolean scrollToTopImmediately() {
        mScrollView.startScrollToTopImmediately();
        mWebViewController.updateVisibilityByNetwork();
        if (mWebViewPlaceHolder != null) {
            mWebViewPlaceHolder.setLoadingViewShowingHeight(-1);
        }
        mEnterFinished = true;
        updateTitleForNonPullExit();
        return false;
    }

    /**
     * Back presses are ignored while the fragment is not resumed; otherwise click 4 is reported
     * before the back handling.
     */
    private void onBackClick(View view) {
        LogUtils2.infoRomDev("WallPaperDetailFragment", "onBackPress.");
        if (!isResumed()) {
            return;
        }
        reportClick(4);
        handleBack();
    }

    /**
     * Animates the child from scrollY back to 0 over 1000 ms. For example, with scrollY 800 an
     * animated fraction of 0.25 scrolls to (1 - 0.25) * 800 = 600.
     */
    private ObjectAnimator startScrollTopAnimator(View child, int scrollY) {
        ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(this, "fraction", 0.0f, 1.0f).setDuration(1000L);
        valueAnimator.setInterpolator(new PathInterpolator(0.2f, 0.9f, 0.1f, 1.0f));
        valueAnimator.addUpdateListener(animation -> applyScrollFraction(child, scrollY, animation));
        valueAnimator.start();
        return valueAnimator;
    }

    /**
     * Picture-detail pages that are not collections use a white back icon over the image until the
     * title line shows, then black. The title background and more icon follow the same line state.
     */
    private void updateTitleColors() {
        int iconColor = getContext().getColor(R.color.vivo_magazine_icon_black);
        if (mIsPictureDetail && !WebLauncher2.isWallpaperCollection(mWebBean.getPicSource())) {
            if (mScrollView.isNeedShowLine()) {
                iconColor = getContext().getColor(R.color.vivo_magazine_icon_black);
            } else {
                iconColor = Color.WHITE;
            }
        }
        mTitleLayout.setBackButtonIconTint(iconColor);
        mTitleLayout.setTitleBackgroundColor(mScrollView.isNeedShowLine()
                ? getContext().getColor(R.color.vivo_magazine_wallpaper_detail_background_color) : Color.TRANSPARENT);
        mTitleLayout.setMoreIconVisible(mShowMoreIcon && mScrollView.isNeedShowLine());
    }

    /**
     * Title taps are ignored during the enter animation. Otherwise isBackInterceptEnabled is
     * called for its effect: close at the default position, or scroll the content back to the top.
     */
    private void onTitleClick(View view) {
        if (mIsEnterAnimRunning) {
            return;
        }
        isBackInterceptEnabled();
    }

    /**
     * Hides the double column when the flag is false or the column is off screen. A visible result
     * is applied only while resumed.
     */
    private void updateDoubleColumnVisible(boolean forceUpdate) {
        if (mDoubleColumnView == null) {
            return;
        }
        boolean isVisible = forceUpdate && mScrollView.isDoubleColumnVisible();
        if (isVisible && !isResumed()) {
            return;
        }
        mDoubleColumnView.setDoubleColumnViewVisible(isVisible);
    }

    private void checkNightModeChanged() {
        boolean isNightMode = NightModeUtil.isNightModeUsed(getContext());
        if (mIsNightMode == null || isNightMode != mIsNightMode) {
            mIsNightMode = isNightMode;
            updateTitleColors();
        }
    }

    private void performH5ButtonClick() {
        mWebViewController.openAdApp();
    }

    /**
     * Hiding is applied in any state, but showing only while resumed. The first visible result
     * latches mDoubleColumnShown for the onDestroy report.
     */
    private void updateDoubleColumnVisibleNew(boolean forceUpdate) {
        if (mDoubleColumnView == null) {
            return;
        }
        if (mScrollView == null) {
            return;
        }
        boolean isVisible = forceUpdate && mScrollView.isDoubleColumnVisible();
        if (!isVisible || isResumed()) {
            mDoubleColumnView.setDoubleColumnViewVisibleNew(isVisible);
        }
        if (isVisible && !mDoubleColumnShown) {
            mDoubleColumnShown = true;
        }
    }

    /**
     * Only for lockscreen launches, and at most once: it re-enables the slide bar and shows the
     * slide-bar ad.
     */
    private void checkShowSlideBarAdView() {
        if (isStartFromLockscreen() && !mSlideBarAdShown) {
            notifyEnterLockScreenWebPage(isStartFromLockscreen(), true);
            showSlideBarAdView();
        }
    }

    /**
     * Opening the ad app may need the keyguard dismissed first, so the click goes through
     * dismissKeyguardAndRun.
     */
    private void onH5ButtonClick(View view) {
        dismissKeyguardAndRun(new Runnable() {
            @Override
            public void run() {
                performH5ButtonClick();
            }
        });
    }

    private void clearBackgroundColors() {
        if (mMainContent != null) {
            mMaskView.setBackgroundColor(Color.TRANSPARENT);
            mMainContent.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Ignores rapid repeats. At scroll position 0 it scrolls back to the default half position;
     * elsewhere it does nothing.
     */
    private void onCloseImageClick(View view) {
        if (ClickDebounceUtils.isRapidClickC()) {
            return;
        }
        if (mScrollView.getScrollY() == 0) {
            mScrollView.startScrollToDefault();
        }
    }

    /**
     * The no-network state also jumps the scroll view to the top and hides the placeholder so the
     * blank view is visible.
     */
    private void updateNoNetState(boolean noNet) {
        if (mScrollView != null) {
            mScrollView.setNoNet(noNet);
            if (noNet) {
                scrollToTopImmediately();
            }
        }
        if (noNet) {
            mBlankViewManager.postShowNoNetworkView();
            WallPaperDetailViewHelper.setPlaceholderVisible(mWebViewPlaceHolder, false);
        } else {
            mBlankViewManager.hideNoNetworkView();
        }
    }

    private void releaseWebBridge() {
        if (mWebBridge != null) {
            mWebBridge.clearActivity();
        }
    }

    /**
     * Calls the page's network-type JS function only when the bean's source url passes
     * JsSafeUtils.isSafeUrl; errors are logged.
     */
    private void notifyNetTypeChange() {
        try {
            if (mWebViewController != null && mWebViewController.getWebView() != null && mWebBean != null
                    && JsSafeUtils.isSafeUrl(mWebBean.sourceUrl)) {
                String netType = CommonUtil2.getNetworkType(getContext());
                mWebViewController.getWebView().loadUrl("javascript:window.VivoInterface.notifyNetTypeChange (" + netType + ")");
            }
        } catch (Exception e) {
            LogUtils2.error("WallPaperDetailFragment", "notify network type change fail :" + e.getMessage());
        }
    }

    /**
     * Restores system UI after the font menu only while the web view is full screen.
     */
    private void onFontMenuDismiss() {
        if (mWebBridge != null) {
            mWebBridge.setMenuShowing(false);
            if (!mWaitWebViewScrollReady) {
                WallPaperDetailViewHelper.applySystemUiFlags(getActivity(), false, false);
            }
        }
    }

    /**
     * Offline it opens network settings; online it reloads.
     */
    private void checkNetworkAndReload() {
        if (!NetworkUtils2.isNetworkConnected(AppContextHolder.getApplication())) {
            openNetworkSettings();
        } else {
            reload();
        }
    }

    /**
     * Reloads and then tells the bridge which page was refreshed, with the view-from code for the
     * bean's source.
     */
    private void refreshPage() {
        reload();
        if (mWebBridge != null && mWebBean != null) {
            mWebBridge.notifyWebpageRefresh(mWebBean.getImgId(), getPageUrl(), mWebBean.getAlgoId(), mWebBean.reportRequestId,
                    String.valueOf(WallpaperDetailReportHelper.getViewFromCode(mWebBean.sourceFrom)));
        }
    }

    private void onBlankRetryClick(View view) {
        retryLoad();
    }

    /**
     * The first 404 with a stored fallback page hides the container and loads the fallback once. A
     * 404 after that, or without a fallback, shows the 404 view and hides the more icon and the
     * placeholder.
     */
    private void show404Page() {
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug("WallPaperDetailFragment", "show404Page, mLoadingCommonLinkPage=" + mLoadingCommonLinkPage
                    + ", commonLinkPage=" + mCommonLinkPage);
        }
        if (!TextUtils.isEmpty(mCommonLinkPage) && !mLoadingCommonLinkPage) {
            mWebViewContainer.setVisibility(View.GONE);
            mLoadingCommonLinkPage = true;
            loadPageUrl(mCommonLinkPage, true);
        } else if (mWebView404Page != null) {
            mWebView404Page.setVisibility(View.VISIBLE);
            mTitleLayout.setMoreIconVisible(false);
            WallPaperDetailViewHelper.setPlaceholderVisible(mWebViewPlaceHolder, false);
        } else {
            LogUtils2.error("WallPaperDetailFragment", "show404Page, mWebView404Page is null.");
        }
        // Every 404 path sets finish reason 2, including the one that loads the fallback.
        mFinishFlag = 2;
    }

    /**
     * Destroys the web view controller 150 ms later on the main thread; called from
     * releaseOnViewDestroy.
     */
    private void refreshWebLayoutDelayed() {
        ThreadDispatcher.getInstance().postMainDelayed(() -> refreshWebLayout(), 150L);
    }

    private void onBlankSettingClick(View view) {
        checkNetworkAndReload();
    }

    /**
     * Collection sources use the cached bitmap. A non-picture page without a usable bitmap only
     * sets mImageNotDisplayed; otherwise the pager gets the bitmap, the detail mode (1 without a
     * bridge) and, on picture pages, the cover and bottom info.
     */
    private void displayImage() {
        if (TextUtils.isEmpty(getImageUrl())) {
            return;
        }
        Bitmap bm = WebLauncher2.isWallpaperCollection(mWebBean.getPicSource()) ? getCachedBitmap() : null;
        LogUtils2.debug("WallPaperDetailFragment", "displayImage ");
        if ((bm == null || bm.isRecycled()) && !mIsPictureDetail) {
            mImageNotDisplayed = true;
        } else {
            LogUtils2.debug("WallPaperDetailFragment", "displayImage mImagePager");
            if (mIsPictureDetail) {
                getCacheCoverImage();
                mBottomLayout.setImageInfo(mImageDetailInfo);
            }
            mImagePager.setProgressInfo(mSegmentProgressBar, mImageDetailInfo, bm,
                    mWebBridge != null ? mWebBridge.getDetailMode() : 1, mIsPictureDetail);
        }
    }

    private static void onContentViewClick(View view) {
        LogUtils2.debug("WallPaperDetailFragment", "mContentView onClick.");
    }

    /**
     * Menu mode chooses the menu items; callers pass 1 for double-column pages, 11 otherwise, and
     * 10 from the bottom bar. Status bar flags change only when the page is scrolled.
     */
    private void showMenu(int mode) {
        mShareMenu.setMenuMode(mode);
        mShareMenu.show();
        if (mWebBridge != null) {
            mWebBridge.setMenuShowing(true);
        }
        if (mScrollView.getScrollY() != 0) {
            WallPaperDetailViewHelper.applyStatusBarFlags(getActivity(), false);
        }
    }

    /**
     * Slide-detail pages only: it offsets the pager by the default scroll distance times the sync
     * percent and then shows the image.
     */
    private void syncImagePagerTranslation() {
        if (mIsSlideDetail) {
            if (mImagePager != null) {
                float distance = mScrollView.defaultScrollDistance();
                mImagePager.setTranslationY(-distance * mPicSynScrollPercent);
            }
            displayImage();
        }
    }

    /**
     * Takes a snapshot of all timing fields for the exit report, then clears the scroll timers and
     * sets mHasReported. It sets the static-click start to -999 so the same window is not reported
     * again.
     */
    private void reportPageExit(boolean hasDoubleColumnData, String cpServiceId, String labelId, String leaveData) {
        WallpaperDetailReportHelper reportHelper = mReportHelper;
        String pageUrl = getLoadUrl();
        WebIntentBean bean = mWebBean;
        boolean hasClick = mHasClick;
        long pageStartTime = mPageStartTime;
        long adViewTime = mWebBridge != null ? mWebBridge.getDetailDuration() : 0L;
        long createViewTime = mCreateViewTime;
        long startTime = mStartTime;
        long pageFinishedTime = mPageFinishedTime;
        long firstExposeDuration = mFirstExposeDuration;
        int finishFlag = mFinishFlag;
        long effectiveTimeTotal = System.currentTimeMillis() - mResumeTime;
        long scrollTime = getScrollDuration();
        // Load duration runs from mProgressStartTime to the first loading-finished callback.
        long pageLoadDuring = mProgressEndTime - mProgressStartTime;
        long staticClickTime = mStaticClickStartTime;
        reportHelper.reportWebViewShowtime(pageUrl, bean, true, hasClick, pageStartTime, adViewTime, createViewTime, startTime,
                pageFinishedTime, firstExposeDuration, finishFlag, hasDoubleColumnData, cpServiceId, labelId,
                effectiveTimeTotal, scrollTime, pageLoadDuring,
                staticClickTime == -999L ? null : new StaticClickReportData(leaveData, staticClickTime),
                mCollectionId, mCompState);
        mScrollDuration = 0L;
        mScrollStartTime = 0L;
        mHasReported = true;
        mIsScrolling = false;
        mStaticClickStartTime = -999L;
    }

    /**
     * Shows the network permission dialog with mPrivacyDialogCallback, creating the manager on
     * first use.
     */
    private void showPermissionGrantDialog() {
        LogUtils2.debug("WallPaperDetailFragment", "showPermissionGrantDialog");
        FragmentActivity activity = getActivity();
        if (activity == null) {
            LogUtils2.info("WallPaperDetailFragment", "[showNetPermissionInterface] getActivity is null!");
        }
        if (mPrivacyDialogManager == null) {
            mPrivacyDialogManager = new PrivacyDialogManager();
        }
        mPrivacyDialogManager.showDialog(activity, 2, 1, mPrivacyDialogCallback);
    }

    /**
     * Only animatable types prepare the image here. Type 4 keeps the pager invisible until the
     * default-scroll animation ends.
     */
    private void displayImageIfNeed() {
        LogUtils2.info("WallPaperDetailFragment", "displayImageIfNeed  mType  : " + mType);
        if (WallPaperDetailAnimHelper.isAnimatable(mType)) {
            if (mType != 4) {
                displayImage();
            } else {
                mImagePager.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns false so the message queue drops this idle handler after it runs once.
     */
    private boolean onIdleStartEnterAnim(int distance) {
        startEnterAnim(distance);
        return false;
    }

    /**
     * Goes to network settings through an unlock event with id 19 and records finish reason 1.
     */
    private void openNetworkSettings() {
        KeyguardUnlockReporter.getInstance().startUnlock(new BaseLimitUnlockEvent(19) {
            @Override
            public void run() {
                ActivityStackManager.gotoNetworkSettings(WallPaperDetailFragment.this.getActivity());
            }
        });
        mFinishFlag = 1;
    }

    /**
     * Back closes the most specific layer first: time-limit overlay, bottom menu, share menu, font
     * menu, web history, then a close that depends on the page kind. Rapid repeats are ignored.
     */
    private void handleBack() {
        if (ClickDebounceUtils.isRapidClickC()) {
            return;
        }
        if (mTimeManagerLayerLayout != null && mTimeManagerLayerLayout.getVisibility() == View.VISIBLE) {
            removeSelf();
        } else if (mBottomPresenter != null && mBottomPresenter.isMenuShowing()) {
            mBottomPresenter.hideMenu();
        } else if (mShareMenu != null && mShareMenu.isShowing()) {
            mShareMenu.dismiss();
        } else if (mFontSettingsMenu != null && mFontSettingsMenu.isShowing()) {
            mFontSettingsMenu.hideMenu();
        } else if (mWebViewController != null && mWebViewController.canGoBack() && !isErrorPageShowing()) {
            goBackOrShowNoNet();
        } else if (mIsSlideDetail || isStartFromLockscreen() || WebLauncher2.isWallpaperCollection(mWebBean.pageFrom)) {
            if (!mEnterFinished) {
                return;
            }
            closeWithScroll();
        } else if (mIsPictureDetail && mScrollView.getScrollY() == 0) {
            ViewUtil.setVisibility(mGradientBackground, View.VISIBLE);
            WallPaperDetailAnimHelper.fadeView(mGradientBackground, true);
            WallPaperDetailAnimHelper.animateScroll(0, (int) mScrollView.defaultScrollDistance(), getContext(), mScrollView, null);
        } else {
            startExitAnim(0.0F, 0.0F, 1.0f, 0);
        }
    }

    /**
     * For lockscreen launches, turns off ad clicks when the setting says the half-screen ad is not
     * clickable.
     */
    private void onHalfClickableResult(Boolean clickable) {
        LogUtils2.debug("WallPaperDetailFragment", "halfClickAble =" + clickable);
        if (mWebViewController != null && isStartFromLockscreen() && !clickable) {
            mWebViewController.setAdClickable(false);
        }
    }

    /**
     * Skipped when the device's usage time is out or no service delegate exists. Otherwise it
     * records the show and notifies the slide-bar controller.
     */
    private void showSlideBarAdView() {
        if (OutOfTimeStatus.getInstance(getContext()).isOutOfTimeAppStatus()) {
            LogUtils2.debug("WallPaperDetailFragment", "It's out of time for using healthy device and stop showSlideBarAdView.");
            return;
        } else if (mServiceDelegate == null) {
            LogUtils2.warn("WallPaperDetailFragment", "showSlideBarAdView MagazineServiceDelegate is null.");
            return;
        }
        mSlideBarAdShown = true;
        SlideBarAdViewController.INSTANCE.onEnterMagazineService();
        LogUtils2.debug("WallPaperDetailFragment", "startFromLockscreen and showSlideBarAdView");
    }

    /**
     * Animatable types scroll from the current position to 0 and call removeSelf when the
     * animation ends. Other types remove at once.
     */
    private void closeWithScroll() {
        if (mIsClosing) {
            return;
        }
        mIsClosing = true;
        mCloseRequested = true;
        if (mWebBridge != null) {
            mWebBridge.notifyListenerPause();
        }
        if (WallPaperDetailAnimHelper.isAnimatable(mType)) {
            // Positions past one screen height are first snapped to the default distance, so the
            // close animation covers at most that distance.
            if (mScrollView.getScrollY() > sScreenHeight) {
                mScrollView.scrollTo(0, (int) mScrollView.defaultScrollDistance());
            }
            mScrollView.setScrollEnable(false);
            WallPaperDetailAnimHelper.animateScroll(mScrollView.getScrollY(), -mScrollView.getScrollY(), getContext(), mScrollView,
                    new WallPaperDetailAnimHelper.AnimCallback() {
                @Override
                public void onAnimEnd() {
                    super.onAnimEnd();
                    removeSelf();
                    mIsClosing = false;
                }

                @Override
                public void onAnimStart() {
                    super.onAnimStart();
                    if (mIsCommunityFollow) {
                        clearBackgroundColors();
                        mTitleLayout.setTitleBackgroundColor(Color.TRANSPARENT);
                        mTitleLayout.setMoreIconVisible(false);
                    }
                    WallPaperDetailAnimHelper.fadeView(mGradientBackground, false);
                    WallPaperDetailAnimHelper.fadeView(mBottomLayout, false);
                    WallPaperDetailViewHelper.hideNavigationBar(WallPaperDetailFragment.this.getActivity());
                }
            });
        } else {
            removeSelf();
            mIsClosing = false;
        }
    }

    /**
     * Interpolates the child from scrollY down to 0 as the animated fraction goes from 0 to 1.
     */
    private static void applyScrollFraction(View child, int scrollY, ValueAnimator animator) {
        child.scrollTo(0, (int) ((1.0F - animator.getAnimatedFraction()) * scrollY));
    }

    private void showTimeManagerLayer() {
        WallPaperDetailViewHelper.setPlaceholderVisible(mWebViewPlaceHolder, false);
        mTimeManagerStub.setVisibility(View.VISIBLE);
        mTimeManagerLayerLayout.setVisibility(View.VISIBLE);
        mTimeManagerLayer.setVisibility(View.VISIBLE);
    }

    /**
     * State type 1 is ignored while the web view is full screen; every other state acts like back.
     */
    private void onBridgeStateChanged(int stateType) {
        if (stateType == 1 && mWebViewFullScreen) {
            LogUtils2.info("WallPaperDetailFragment", "WebView FullScreen");
            return;
        }
        handleBack();
    }

    /**
     * Runs at most once, and only while attached. Feedback urls get the FAQ title. Without a more
     * icon, the header and placeholder titles use font level 2.
     */
    private void initTitleOnce() {
        if (!isAdded()) {
            return;
        }
        if (mTitleInitialized) {
            return;
        }
        mTitleInitialized = true;
        if (mWebBean != null && SourceUtils.isFeedbackUrl(getPageUrl())) {
            mTitleLayout.setTitleText(getAppResources().getString(R.string.vivo_magazine_settings_faq_os15));
        }
        mMediaInfoLayout.updateTitleTextSize(mShowMoreIcon ? mWebViewController.getSavedFontLevel() : 2);
        mWebViewPlaceHolder.updateTitleTextSize(mShowMoreIcon ? mWebViewController.getSavedFontLevel() : 2);
    }

    /**
     * The app counts as out of time when the list contains the fixed package name. Work runs only
     * when that value changes: scrolling is locked and the time-limit overlay shown, or both are
     * undone.
     */
    private void onRunningAppsLoaded(List list) {
        boolean outOfTime = list.contains("com.vivo.magazine");
        if (mIsOutOfTime != outOfTime) {
            mIsOutOfTime = outOfTime;
            OutOfTimeStatus.getInstance(getActivity()).setOutOfTimeAppStatus(outOfTime);
            if (mScrollView != null) {
                mScrollView.setScrollEnable(!outOfTime);
                LogUtils2.debug("WallPaperDetailFragment", "  OutOfTimeStatus: ==  " + outOfTime);
                if (outOfTime) {
                    scrollToTopImmediately();
                }
            }
            if (outOfTime) {
                showTimeManagerLayer();
            } else {
                hideTimeManagerLayer();
            }
        }
    }

    /**
     * First brings the stored permission in line with mAllowNetWorkVisit, then either shows the
     * web view or asks for permission.
     */
    private void showWebViewIfNetPermissionAllow() {
        LogUtils2.info("WallPaperDetailFragment", "showWebViewIfNetPermissionAllow: mAllowNetWorkVisit=" + mAllowNetWorkVisit);
        if (NetPermissionHelper.hasPermission() != mAllowNetWorkVisit) {
            NetPermissionHelper.updateSpPermission(getContext(), mAllowNetWorkVisit, !NetPermissionHelper.hasPermission(),
                    "showWebViewIfNetPermissionAllow");
        }
        if (mAllowNetWorkVisit) {
            showWebView();
        } else {
            showPermissionGrantDialog();
        }
    }

    /**
     * Before any exit report it returns the finished scroll time, or the time since resume if none
     * was added yet. After a report it returns the running span while a scroll is in progress, and
     * the added total otherwise.
     */
    private long getScrollDuration() {
        if (!mHasReported) {
            return mScrollDuration == 0L ? System.currentTimeMillis() - mResumeTime : mScrollDuration;
        } else if (mIsScrolling) {
            return System.currentTimeMillis() - mScrollStartTime;
        } else {
            return mScrollDuration;
        }
    }

    /**
     * Runs on a worker thread and passes the list to the main thread for onRunningAppsLoaded.
     */
    private void checkOutOfTimeStatus() {
        List runningAppList = TimeManagerUtils.queryOutOfTimeApps(getActivity());
        ThreadDispatcher.getInstance().postMain(() -> onRunningAppsLoaded(runningAppList));
        LogUtils2.debug("WallPaperDetailFragment",
                "  ismOutOfTimeAppStatus: ==  " + OutOfTimeStatus.getInstance(getActivity()).isOutOfTimeAppStatus());
    }

    private boolean isStartFromLockscreen() {
        return WebLauncher2.isFromLockscreen(mWebBean.pageFrom);
    }

    /**
     * Reads the bitmap cache only in the custom-layout, preview or magazine-UI processes; any
     * other process gets null.
     */
    private Bitmap getCachedBitmap() {
        Bitmap bm = null;
        if (CommonUtil2.shouldUseCustomLayout(AppContextHolder.getApplication())) {
            bm = BitmapCache.getCachedBitmap(getImageUrl());
        } else if (CommonUtil2.isPreviewProcess(AppContextHolder.getApplication())) {
            bm = BitmapCache.getCachedBitmap(getImageUrl());
        } else if (CommonUtil2.isMagazineUiProcess(AppContextHolder.getApplication())) {
            bm = BitmapCache.getCachedBitmap(getImageUrl());
        }
        return bm;
    }

    private void updateTitleAlpha(float alpha) {
        mTitleAlpha = alpha;
        TeenModeMenuHelper.updateTeenModeMenu(mTitleLayout.getBbkTitleView(), getContext(), alpha, false, null);
    }

    /**
     * Runs once per fragment. The end callback settles the double column, network visibility,
     * image offset, content height (when the no-network view shows), status bar and title
     * dispatch, then marks the enter as finished.
     */
    private void startEnterAnim(int distance) {
        if (mEnterAnimStarted) {
            return;
        }
        mEnterAnimStarted = true;
        mIsEnterAnimRunning = true;
        WallPaperDetailAnimHelper.animateEnter(distance, mScrollView, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                notifyDoubleColumnIdle();
                mWebViewController.updateVisibilityByNetwork();
                syncImagePagerTranslation();
                if (mNoNetworkView.getVisibility() == View.VISIBLE) {
                    WallPaperDetailViewHelper.setMainContentHeight(mMainContent, mScrollView);
                }
                updateStatusBar();
                setTitleDispatchEvent(true);
                mIsEnterAnimRunning = false;
                mEnterFinished = true;
            }
        });
    }

    /**
     * Loads the thumbnail through Glide and stores it as the pager cover only if the fragment is
     * still attached when it arrives. Returns early for a missing or destroyed activity; errors
     * are logged.
     */
    private void getCacheCoverImage() {
        try {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                LogUtils2.info("WallPaperDetailFragment", "getCacheCoverImage activity is null ");
                return;
            }
            if (CommonUtil2.isActivityDestroyed(activity) || !isAdded()) {
                LogUtils2.info("WallPaperDetailFragment", "getCacheCoverImage activity is finish ");
                return;
            }
            Glide.with(activity).asBitmap().load(mImageDetailInfo.getThumbUrl()).into(new ImageTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    onBitmapReady(resource, transition);
                }

                public void onBitmapReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    LogUtils2.info("WallPaperDetailFragment", "onResourceReady  " + bitmap);
                    if (WallPaperDetailFragment.this.isAdded()) {
                        mCoverBitmap = bitmap;
                        mImagePager.setCoverImage(mCoverBitmap);
                    }
                }
            });
        } catch (Exception e) {
            LogUtils2.error("WallPaperDetailFragment", "getCacheCoverImage error " + e);
        }
    }

    /**
     * Reuses the delegate held by WallpaperHost, or creates and registers one. It adds the
     * listener and refreshes; the report helper is created only here, so earlier reports are
     * skipped by null checks.
     */
    private void initServiceDelegate() {
        if (WallpaperHost.getWallpaper() == null) {
            mServiceDelegate = new MagazineServiceDelegate2(getContext(), true, true, null, false);
            WallpaperHost.setWallpaper(mServiceDelegate);
        } else {
            mServiceDelegate = WallpaperHost.getWallpaper();
        }
        mServiceDelegate.addListener(mServiceListener);
        mServiceDelegate.refresh();
        mReportHelper = new WallpaperDetailReportHelper(mServiceDelegate);
    }

    /**
     * Gradient sources keep their gradient unless this is a community-follow page. Everything else
     * hides the gradient and paints the mask and content with the detail background color.
     */
    private void updateBackgroundColor() {
        if (WebLauncher2.isGradientSource(mWebBean.getPicSource()) && !mIsCommunityFollow) {
            return;
        }
        ViewUtil.setVisibility(mGradientBackground, View.GONE);
        mMaskView.setBackgroundColor(getResourcesSafe().getColor(R.color.vivo_magazine_wallpaper_detail_background_color));
        mMainContent.setBackgroundColor(getResourcesSafe().getColor(R.color.vivo_magazine_wallpaper_detail_background_color));
    }

    /**
     * Going back in web history needs the network; offline it shows the no-network state instead.
     */
    private void goBackOrShowNoNet() {
        if (NetworkUtils2.isNetworkConnected(AppContextHolder.getApplication())) {
            mWebViewController.setWebViewVisibility(View.VISIBLE);
            mWebViewController.goBack();
            updateNoNetState(false);
        } else {
            onNoNet();
        }
    }

    /**
     * The more icon shows once the mask is fully opaque, and always on community-follow pages.
     * Pages without it use font level 2.
     */
    private void updateMoreIconAndTextLevel() {
        mTitleLayout.setMoreIconVisible((mShowMoreIcon && mMaskView.getAlpha() >= 1.0f) || mIsCommunityFollow);
        mWebViewController.updateFontLevel(mShowMoreIcon ? mWebViewController.getSavedFontLevel() : 2);
    }

    /**
     * Uses the overridden getContext, so resources are available even when the fragment is
     * detached.
     */
    private Resources getAppResources() {
        return getContext().getResources();
    }

    /**
     * 加载url视图逻辑
     */
    private void loadPageUrl(String url, boolean updateVisible) {
        // Double-column and info-flow pages show the placeholder only when updateVisible is true;
        // other pages always hide it. Offline, the no-network state is shown instead of loading.
        LoadTrace.begin("LoadWeb", "WallPaperDetailFragment", "host-loadUrl");
        if (NetworkUtils2.isNetworkConnected(AppContextHolder.getApplication())) {
            WallPaperDetailWebHelper.setIdentifyCookie(url, AppContextHolder.getApplication());
            mWebViewController.loadUrl(url);
            WallpaperDetailReportHelper.reportUqidPosition(mWebViewController.getVisitId(), mWebBean.pageFrom);
            if (isDoubleColumnPage() || WebLauncher2.isInfoFlowPage(mWebBean.pageFrom)) {
                if (updateVisible) {
                    WallPaperDetailViewHelper.setPlaceholderVisible(mWebViewPlaceHolder, true);
                }
            } else {
                WallPaperDetailViewHelper.setPlaceholderVisible(mWebViewPlaceHolder, false);
            }
            updateNoNetState(false);
        } else {
            onNoNet();
        }
        LoadTrace.end("LoadWeb", "WallPaperDetailFragment", "host-loadUrl");
    }

    /**
     * Title touch forwarding is turned on or off only when the detail has more than one image.
     */
    private void setTitleDispatchEvent(boolean enabled) {
        if (mTitleLayout == null) {
            return;
        }
        if (mImageDetailInfo == null) {
            return;
        }
        if (mImageDetailInfo.getCount() <= 1) {
            return;
        }
        mTitleLayout.setNeedDispatchEvent(enabled);
    }

    /**
     * The parcel in the arguments takes priority; the bridge's detail info is used only when it is
     * missing.
     */
    private ImageDetailInfo getImageDetailInfo() {
        ImageDetailInfo imageDetailInfo = null;
        final Bundle bundle = getArguments();
        if (bundle != null) {
            imageDetailInfo = (ImageDetailInfo) IntentUtil.getParcelable(bundle, "image_detail_info");
        }
        if (imageDetailInfo == null && mWebBridge != null) {
            imageDetailInfo = mWebBridge.getImageDetailInfo();
        }
        return imageDetailInfo;
    }

    private void checkTimeStatusAsync() {
        LogUtils2.info("WallPaperDetailFragment", " isTimeStatus == " + mIsOutOfTime);
        ThreadDispatcher.getInstance().postWork(() -> checkOutOfTimeStatus());
    }

    /**
     * Falls back to the img_url argument when the bean has no image url; a failed read is logged
     * and null is returned.
     */
    private String getImageUrl() {
        String imageUrl = mWebBean.getImageUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            try {
                imageUrl = getArguments().getString("img_url");
            } catch (Exception e) {
                LogUtils2.warn("WallPaperDetailFragment", "getImageUrl err" + e);
            }
        }
        return imageUrl;
    }

    /**
     * True when the page is a picture, slide, lockscreen, recommend or topic page, and not a
     * community-follow page.
     */
    private boolean isDoubleColumnPage() {
        return !(!mIsPictureDetail && !mIsSlideDetail && !isStartFromLockscreen() && !WebLauncher2.isRecommendPage(mWebBean.pageFrom)
                && !WebLauncher2.isTopicPage(mWebBean.pageFrom)) && !mIsCommunityFollow;
    }

    /**
     * A missing night-mode value counts as day. The line treatment applies only to picture pages
     * that are not collections.
     */
    private void updateTitleByScroll(int scrollDistance) {
        boolean isNightMode = mIsNightMode == null ? false : mIsNightMode;
        boolean needLine = mIsPictureDetail && !WebLauncher2.isWallpaperCollection(mWebBean.getPicSource());
        WallPaperDetailAnimHelper.updateTitleAlpha(isNightMode, needLine, scrollDistance, mShowMoreIcon, mScrollView,
                mTitleLayout, mMaskView, alpha -> updateTitleAlpha(alpha));
    }

    /**
     * The static-click url takes priority over the link url.
     */
    private String getPageUrl() {
        String url = mWebBean.getStaticClick();
        return TextUtils.isEmpty(url) ? mWebBean.getLinkUrl() : url;
    }

    /**
     * Slide and lockscreen pages are always full screen; picture pages only while scrolled to 0.
     */
    private boolean isFullScreenMode() {
        return mIsSlideDetail || isStartFromLockscreen() || (mIsPictureDetail && mScrollView.getScrollY() == 0);
    }

    /**
     * Returns everything after the first "id=". For example, ".../a?id=42&t=1" gives "42&t=1", and
     * a url that ends in "id=" gives null.
     */
    private String getUrlId() {
        String url = getLoadUrl();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!url.contains("id=")) {
            return null;
        }
        int index = url.indexOf("id=") + "id=".length();
        if (index < 0 || index >= url.length()) {
            return null;
        }
        String id = url.substring(index);
        LogUtils2.info("data", "id = " + id);
        return id;
    }

    /**
     * Only lockscreen launches change whether the slide bar is enabled.
     */
    private void notifyEnterLockScreenWebPage(boolean startFromLockscreen, boolean canScroll) {
        if (!startFromLockscreen) {
            return;
        }
        LogUtils2.debug("WallPaperDetailFragment", "notifyEnterLockScreenWebPage: " + canScroll);
        SlideBarAdViewController.INSTANCE.setSlideBarEnabled(canScroll);
    }

    /**
     * Builds the url by chaining appends: resolve, JS SDK version, ad disable, version, page type
     * for horizontal flow, page-from and ad switch, and web ad config for static-click pages.
     * Community-follow pages skip the version, page-from and ad-config steps.
     */
    private String getLoadUrl() {
        String baseUrl = WallPaperDetailWebHelper.resolveUrl(getContext(), getPageUrl(), getArguments());
        String url = WallPaperDetailWebHelper.urlAppendJsSdkVersion(baseUrl);
        String newUrl = WallPaperDetailWebHelper.urlAppendDisableAd(getContext(), url);
        if (!mIsCommunityFollow) {
            newUrl = WallPaperDetailWebHelper.urlAppendVer(newUrl);
        }
        if (mIsHorizontalInformationFlow != null && mIsHorizontalInformationFlow) {
            newUrl = WallPaperDetailWebHelper.urlAppendPageType(newUrl, "horizontalInformationFlow");
        }
        // The ad visibility setting is read on the first call and reused, so later urls keep the
        // first answer.
        if (mRecommendState == null) {
            mRecommendState = MagazineSettingsManager.getInstance(AppContextHolder.getApplication())
                    .isWallpaperTopAdVisible(WebLauncher2.isFromPreview(mWebBean.pageFrom));
        }
        if (!mIsCommunityFollow) {
            newUrl = WallPaperDetailWebHelper.urlAppendPageFromAndAdSwitch(newUrl, mWebBean.pageFrom, mRecommendState);
            if (mWebBean != null && !TextUtils.isEmpty(mWebBean.getStaticClick())) {
                newUrl = WallPaperDetailWebHelper.urlAppendWebAdConfig(AppContextHolder.getApplication(), newUrl);
            }
        }
        return newUrl;
    }

    /**
     * 代表详情页完全消失的关闭处理
     */
    private void notifyWebViewFinish() {
        // A bridge failure is only logged, so teardown continues.
        if (mWebBridge == null) {
            return;
        }
        try {
            mWebBridge.notifyWebViewFinish();
        } catch (Exception e) {
            LogUtils2.warn("WallPaperDetailFragment", "Notify WebView finish: " + e.getMessage());
        }
    }

    /**
     * Opens the FAQ through an unlock event with id 15. The work is posted to the main thread, and
     * the bean position is set to 2 first.
     */
    private void openFaq() {
        KeyguardUnlockReporter.getInstance().startUnlock(new BaseLimitUnlockEvent(15) {
            private void openFaqPage() {
                mWebBean.setPosition(2);
                new ProcessActivityStarter(WallPaperDetailFragment.this.getActivity())
                        .openFaq(WallPaperDetailFragment.this.getActivity(), FAQActivityForPreview.FaqExtrasFactory.createExtras());
            }

            @Override
            public void run() {
                MainThreadDispatcher.getInstance().post(() -> openFaqPage());
            }
        });
    }

    /**
     * Duration is measured from the bean's start time to now and sent to the bridge with the click
     * and full-screen flags.
     */
    private void reportPageDuration() {
        if (mWebBridge == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long startClickTime = mWebBean.getStartTime();
        mWebBridge.reportFinishData(currentTime - startClickTime, mWebBean.getImgId(), getLoadUrl(), mWebBean.getAlgoId(),
                mHasClick, mWebViewFullScreen);
    }

    private void notifyNetTypeChangeAsync() {
        ThreadDispatcher.getInstance().postMain(() -> notifyNetTypeChange());
    }

    /**
     * Operation 9 carries the network permission and the download limit. Operation 7100 carries
     * the out-of-time state, which locks scrolling and shows the time-limit overlay. Other
     * operations are ignored.
     */
    private void handleStateChanged(Bundle data) {
        if (data == null) {
            return;
        }
        data.setClassLoader(getClass().getClassLoader());
        int notifyType = data.getInt("operation");
        switch (notifyType) {
            case 9:
                boolean hasNetPermission = data.getInt("permission") != 0;
                int maxDownload = data.getInt("maxDlCount");
                LogUtils2.info("WallPaperDetailFragment", "handleStateChanged, hasNetPerm=" + hasNetPermission + ", maxDownload="
                        + maxDownload);
                mWebViewController.setMaxDownloadCount(maxDownload);
                if (mIsAppDownH5) {
                    mWebViewController.notifyAdResumed();
                }
                break;
            case 7100:
                boolean isOut = data.getBoolean("outOfTimeState");
                mIsOutOfTime = isOut;
                OutOfTimeStatus.getInstance(getContext()).setOutOfTimeAppStatus(isOut);
                SlideBarAdViewController.INSTANCE.onTimeOutOfStatusChanged(isOut);
                LogUtils2.info("WallPaperDetailFragment", "  outOfTimeState: mOutOfStatus  ==  " + isOut);
                if (mScrollView != null) {
                    // Scrolling stays enabled only when the time is not out and the page is a
                    // double-column page.
                    mScrollView.setScrollEnable(!isOut && isDoubleColumnPage());
                    if (isOut) {
                        scrollToTopImmediately();
                    }
                }
                if (isOut) {
                    showTimeManagerLayer();
                } else {
                    hideTimeManagerLayer();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Watches the root view for the soft keyboard; the observer is detached in removeSelf and
     * releaseOnDestroy.
     */
    private void initKeyboardObserver() {
        (mKeyboardObserver = KeyboardObserver.attach(mRootView.findViewById(R.id.root_view))).setListener(new KeyboardObserver.KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                LogUtils2.info("WallPaperDetailFragment", "onKeyboardShow");
                handleKeyboardShow();
            }

            @Override
            public void onKeyboardHidden() {
                LogUtils2.info("WallPaperDetailFragment", "onKeyboardHide");
                handleKeyboardHide();
            }
        });
    }

    /**
     * Removes the favorite saved under the bean's landing url; the result goes to
     * mCancelCollectCallback.
     */
    private void onCancelCollectJoviClick() {
        LogUtils2.info("WallPaperDetailFragment", "onCancelCollectJoviClick");
        if (mWebBean == null) {
            return;
        }
        String landingUrl = mWebBean.landingUrl;
        JoviFavoriteBridge.getInstance().removeFavorite(landingUrl, mCancelCollectCallback);
    }

    private void hideTimeManagerLayer() {
        mTimeManagerLayer.setVisibility(View.GONE);
        mTimeManagerLayerLayout.setVisibility(View.GONE);
    }

    /**
     * Saves the landing url with the landing title as its label and the bean's source url.
     */
    private void onCollectJoviClick() {
        LogUtils2.info("WallPaperDetailFragment", "onCollectJoviClick");
        if (mWebBean == null) {
            return;
        }
        String markStr = mWebBean.landingTitle;
        String uploadUrl = mWebBean.landingUrl;
        String sourceUrl = mWebBean.sourceUrl;
        JoviFavoriteBridge.getInstance().addToFavorite(uploadUrl, markStr, sourceUrl, mCollectCallback);
    }

    /**
     * Reads the bean and related values from the arguments. It runs in both onCreate and
     * onCreateView, so the second pass parses again. A failed or missing parcel keeps the current
     * bean, which starts as an empty WebIntentBean.
     */
    private void inflateWebBean() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        WebIntentBean intentBean;
        try {
            bundle.setClassLoader(getClass().getClassLoader());
            intentBean = (WebIntentBean) bundle.getParcelable("web_bean");
        } catch (Exception e) {
            LogUtils2.error("WallPaperDetailFragment", "inflateWebBean, exception. " + e);
            intentBean = null;
        }
        if (intentBean != null) {
            mWebBean = intentBean;
            intentBean.setPosition(bundle.getInt("web_position", 0));
        }
        // Ad group number and position are read only when the bean has ad group info.
        if (mWebBean.adGroupInfo != null) {
            mAdGroupNum = bundle.getInt("ad_group_num");
            mAdGroupPos = bundle.getInt("ad_group_pos");
        }
        mIsAppDownH5 = bundle.getBoolean("app_down_h5");
        mStartTime = bundle.getLong("start_time");
        mExposeTime = bundle.getLong("expose_time");
        mContentId = bundle.getString("content_id");
        mActivitySource = bundle.getString("activity_source");
        ImageDetailInfo info = getImageDetailInfo();
        mImageDetailInfo = info;
        if (info != null && info.getCollectionBean() != null) {
            mCollectionId = mImageDetailInfo.getCollectionBean().getId();
            mCompState = ReportDataConverter.getInstance().getCompState(mImageDetailInfo.getCollectionBean().isSubscribed());
        } else {
            mCollectionId = -1;
            mCompState = 2;
        }
        String colId = bundle.getString("key_wallpaper_collection_id");
        if (!TextUtils.isEmpty(colId)) {
            // A non-zero id in key_wallpaper_collection_id overrides the detail info's id; 0, or
            // text that does not parse to a non-zero id, leaves it unchanged.
            int collectionId = NumberUtil.parseInt(colId);
            if (collectionId != 0) {
                mCollectionId = collectionId;
            }
        }
        // For a known collection, the subscription state is recomputed on a worker thread and
        // written into mCompState later.
        if (mCollectionId != -1) {
            ThreadDispatcher.getInstance().postWork(new Runnable() {
                @Override
                public void run() {
                    mCompState = ReportDataConverter.getInstance().getCompState(getContext(), mCollectionId, mWebBean.getImgId());
                }
            });
        }
        mIsSlideDetail = WebLauncher2.isSlideDetailPage(mWebBean.pageFrom);
        mShowMoreIcon = !SourceUtils.isFeedbackUrl(getLoadUrl()) && !hasAppDownloadInfo();
        mIsPictureDetail = WebLauncher2.isPictureDetailPage(mWebBean.pageFrom);
        mIsOutOfTime = bundle.getBoolean("is_out_of_time", false);
        if (mIsPictureDetail && mImageDetailInfo != null) {
            mShareType = mImageDetailInfo.getShareType();
        }
        // Must run after mIsSlideDetail is set, because the preview padding depends on it.
        parseRange();
        // The progress clock falls back to now when the bean has no start time.
        mProgressStartTime = mWebBean.getStartTime();
        if (mProgressStartTime <= 0L) {
            mProgressStartTime = System.currentTimeMillis();
        }
        LogUtils2.debug("WallPaperDetailFragment", "inflateWebBean: ,mScrollOffset:" + mScrollOffset + ",mPicSynScrollPercent:"
                + mPicSynScrollPercent + ",mProgressStartTime:" + mProgressStartTime + ",getStartTime:" + mWebBean.getStartTime()
                + ",getStaticClick:" + mWebBean.getStaticClick() + ",getLinkUrl:" + mWebBean.getLinkUrl());
    }

    /**
     * 请求无网错误
     */
    private void onNoNet() {
        // Ignored when detached. Otherwise it hides the web view, clears the title, shows the
        // blank view, turns off pull-to-exit and colors the title for the current night mode.
        if (!isAdded()) {
            LogUtils2.info("WallPaperDetailFragment", "onNoNet Activity is not attached.");
            return;
        }
        mEnterFinished = true;
        mFinishFlag = 1;
        mWebViewController.setWebViewVisibility(View.GONE);
        mTitleLayout.setTitleText("");
        updateNoNetState(true);
        mTitleLayout.setMoreIconVisible(false);
        mScrollView.setSupportPullExitFromTop(false);
        boolean isNightMode = NightModeUtil.isNightModeUsed(getContext());
        mTitleLayout.setBackButtonIconTint(isNightMode ? Color.WHITE : Color.BLACK);
        mTitleLayout.setTitleBackgroundColor(getContext().getColor(R.color.vivo_magazine_wallpaper_detail_background_color));
        mTitleLayout.setDividerLineVisible(false);
    }

    /**
     * Without a back text or back package, the default label and the preview deep link are used.
     * The dismiss binder is passed on when arguments exist.
     */
    private void initBackInfo() {
        if (mWebBean == null || mWebViewController == null) {
            return;
        }
        mWebViewController.setBtnName(TextUtils.isEmpty(mWebBean.getBackText())
                ? getContext().getString(R.string.vivo_magazine_back_to_magazine) : mWebBean.getBackText());
        mWebViewController.setBackUrl(TextUtils.isEmpty(mWebBean.getBackPackage())
                ? DeepLinkUtil2.getPreviewUrl() : mWebBean.getBackPackage());
        if (getArguments() != null) {
            mWebViewController.setDismissBinder(getArguments().getBinder("dismiss_controller"));
        }
    }

    /**
     * Called with the controller's leave data from onPause.
     */
    public static void handleLeavePageData(WallPaperDetailFragment fragment, boolean hasDoubleColumnData, String cpServiceId,
                                           String labelId, String leaveData) {
        fragment.reportPageExit(hasDoubleColumnData, cpServiceId, labelId, leaveData);
    }

    /**
     * The more button opens the share menu in mode 1 for double-column pages and 11 otherwise.
     * Item 1000 opens teen mode only while its menu item is visible (alpha above 0).
     */
    private void initMenu() {
        mTitleLayout.addMoreBtn();
        mTitleLayout.setOnMoreClickListener(new VToolbarInternal.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == mTitleLayout.getIconMoreMenuId()) {
                    showMenu(isDoubleColumnPage() ? 1 : 11);
                } else if (item.getItemId() == 1000) {
                    if (mTitleLayout.getBbkTitleView() != null && mTitleLayout.getBbkTitleView().getMenuItemAlpha(1000) > 0.0F) {
                        ZenveNixWrapper.Companion.getInstance().openTeenMode(getContext(), 0);
                    }
                }
                return true;
            }
        });
        mShareMenu = new MagazineShareMenu(getContext(), mMenuActionListener);
        // Without both a title and a description, the menu uses share type 1.
        if (mWebBean != null && (!TextUtils.isEmpty(mWebBean.getTitle()) && !TextUtils.isEmpty(mWebBean.getDescription()))) {
            mShareMenu.setShareType(mShareType);
        } else {
            mShareMenu.setShareType(1);
        }
        mShareMenu.setShareFlag(mShareFlag);
        // The menu makes room for the navigation bar only outside slide and lockscreen pages.
        if ((VNavigationBarUtils.isNavigationBarShow(getActivity())) && (!mIsSlideDetail && !isStartFromLockscreen())) {
            mShareMenu.adjustForNavigationBar();
        }
        FrameLayout parentView = (FrameLayout) mRootView.findViewById(R.id.root_view);
        mShareMenu.setParentView(parentView);
        mShareMenu.setMenuDismissListener(mMenuDismissCallback);
        mShareMenu.setUrl(mWebBean.landingUrl);
        mShareMenu.setMediaId(mWebBean.mediaId);
        mShareMenu.setRequestId(mWebBean.reportRequestId);
        mFontSettingsMenu = new FontSettingsMenuController(parentView, mFontLevelListener);
        mFontSettingsMenu.setDismissListener(() -> onFontMenuDismiss());
    }

    /**
     * Sets up the no-network blank view: retry reloads, and settings reloads or opens network
     * settings.
     */
    private void initBlankView() {
        final Context context = getContext();
        mNoNetworkView = (VBlankView) mRootView.findViewById(R.id.no_network_view);
        mBlankViewManager = new VBlankViewManager(context);
        mBlankViewManager.showNoNetworkView(mNoNetworkView, view -> onBlankRetryClick(view), view -> onBlankSettingClick(view),
                R.string.vv_base_origin_net_error_tips);
    }

    /**
     * The two height terms add up to half the screen, so the ratio is about 0.5 for any size. For
     * example, height 2400 with a top of 200 gives (2400 - 100 - 1200) / 2200 = 0.5.
     */
    private void parseRange() {
        int height = sScreenHeight;
        mScrollOffset = com.vivo.preview_module.util.ActivityUtils.getPreviewPadding(getContext(), !mIsSlideDetail);
        int topHeight = CommonUtil2.getStatusBarHeight(getContext()) + CommonUtil2.getToolbarHeight(getContext());
        int screenHeight = sScreenHeight;
        mPicSynScrollPercent = (screenHeight - topHeight / 2.0F - (height * 0.67f / 2.0F + height * 0.33f / 2.0F))
                / (screenHeight - topHeight);
        LogUtils2.debug("WallPaperDetailFragment", "parseRange set mScrollOffset = " + mScrollOffset
                + "  mPicSynScrollPercent = " + mPicSynScrollPercent);
    }

    /**
     * Adds the web view and the double column; both calls guard against being repeated.
     */
    private void showWebView() {
        mTitleLayout.setMoreIconVisible(mShowMoreIcon && mMaskView.getAlpha() >= 1.0f);
        if (mIsAppDownH5) {
            mWebViewController.notifyAdResumed();
        }
        addWebView();
        addDoubleColumnView();
    }

    /**
     * Paints the root white while the keyboard is up and lets the anim helper shift the web
     * container.
     */
    private void handleKeyboardShow() {
        mRootView.setBackgroundColor(Color.WHITE);
        WallPaperDetailAnimHelper.adjustForKeyboard(mWebViewContainer);
    }

    /**
     * Needs the bridge, views and bean to be ready. It builds the controller on the decor view and
     * marks it double-column except for horizontal flow, then starts the ad web view with ids,
     * callbacks and timings and restores ad state from the arguments.
     */
    private void initWebViewController() {
        View decor = ActivityUtils.getDecorView(getActivity());
        if (decor instanceof ViewGroup) {
            mDecorContentView = (ViewGroup) decor;
        }
        mWebViewController = new WebViewController(mWebBridge, getContext(), mWebViewContainer, mDecorContentView, mWebViewHost,
                mCommonLinkPage, enableWebViewInit(), getPreloadedWebView());
        mWebViewController.setDoubleColumn(isDoubleColumnPage()
                && (mIsHorizontalInformationFlow == null || !mIsHorizontalInformationFlow));
        initBackInfo();
        mWebViewController.setFrom(mWebBean.getPicSource());
        mWebViewController.initAdWebView(getLoadUrl(), mWebBean.getImgId(), JsFeedbackHelper.TYPE_LINK, mFeedbackListener,
                mRecommendationCallback, mWebBean.getCpId(), mWebInitTime, isStartFromLockscreen(),
                mIsHorizontalInformationFlow, mExposeTime, WallPaperDetailViewHelper.shouldDismissBeforeOpenLink(getArguments()));
        mWebViewController.setRecall(mIsCommunityFollow);
        mWebViewController.restoreAdInfo(getArguments());
    }

    /**
     * Runs on the first resume only. The enter scroll runs only when every condition holds: not
     * community follow, time not out, an animatable type, an image shown, no keyguard and a
     * network. Otherwise it jumps to the top.
     */
    private void startEnterIfNeed() {
        if (mResumedOnce) {
            return;
        }
        mResumedOnce = true;
        if (!mIsCommunityFollow && !mIsOutOfTime && WallPaperDetailAnimHelper.isAnimatable(mType) && !mImageNotDisplayed
                && !WallPaperDetailViewHelper.isKeyguardShowing(getArguments())
                && NetworkUtils2.isNetworkConnected(AppContextHolder.getApplication())) {
            scrollToDefault();
        } else {
            scrollToTopImmediately();
        }
        updateStatusBar();
    }

    private void initNetworkMonitor() {
        mNetworkChangeMonitor = new NetworkChangeMonitor(getContext());
        mNetworkChangeMonitor.register();
        mNetworkChangeMonitor.addListener(mNetworkStateListener);
    }

    /**
     * Types 1 and 4 start the enter animation from an idle handler, after pending layout work.
     * Other types jump to the default distance and fetch the half-screen ad setting.
     */
    private void scrollToDefault() {
        int type = mType;
        boolean needShowMaskView = type == 1 || type == 4;
        final int loadingViewHeight = (int) mScrollView.defaultScrollDistance();
        if (mWebViewPlaceHolder != null) {
            mWebViewPlaceHolder.setLoadingViewShowingHeight(loadingViewHeight);
        }
        if (needShowMaskView) {
            mHandler.getLooper().getQueue().addIdleHandler(() -> onIdleStartEnterAnim(loadingViewHeight));
        } else {
            mScrollView.scrollTo(0, loadingViewHeight);
            mWebViewController.updateVisibilityByNetwork();
            MagazineSettingsManager.getInstance(getContext())
                    .fetchHalfScreenAdClickable((MSResult<Boolean>) clickable -> onHalfClickableResult(clickable));
        }
    }

    private boolean hasAppDownloadInfo() {
        return !TextUtils.isEmpty(mWebBean.getAppDownloadInfo());
    }

    /**
     * Online it resets the title, scroll and timing state, loads the url when the controller has
     * none or reloads otherwise, and shows the placeholder. Offline it shows the no-network state.
     */
    private void reload() {
        if (NetworkUtils2.isNetworkConnected(AppContextHolder.getApplication())) {
            // Horizontal flow shows the placeholder and scrolls its container back to 0 before
            // reloading.
            if (NumberUtil.isTrue(mIsHorizontalInformationFlow)) {
                WallPaperDetailViewHelper.setPlaceholderVisible(mWebViewPlaceHolder, true);
                if (mWebViewContainer != null) {
                    mWebViewContainer.scrollTo(0, 0);
                }
            }
            mScrollView.setSupportPullExitFromTop((isStartFromLockscreen() || mIsSlideDetail || mIsPictureDetail) && !mIsCommunityFollow);
            if (!mIsCommunityFollow) {
                updateTitleByScroll(mScrollView.getScrollY());
                mTitleLayout.setTitleBackgroundColor(Color.TRANSPARENT);
            }
            mTitleLayout.setDividerLineVisible(false);
            mStaticClickStartTime = System.currentTimeMillis();
            mWebScrollInfoRequested = false;
            mWebViewController.setWebViewVisibility(View.VISIBLE);
            mWaitWebViewScrollReady = true;
            mScrollView.resetScrollToDefault();
            updateTitleForNonPullExit();
            if (TextUtils.isEmpty(mWebViewController.getCurrentUrl())) {
                loadPageUrl(getLoadUrl(), !isStartFromLockscreen());
            } else {
                mWebViewController.reloadWebView();
            }
            updateNoNetState(false);
            addDoubleColumnView();
            WallPaperDetailViewHelper.setPlaceholderVisible(mWebViewPlaceHolder, true);
        } else {
            onNoNet();
        }
    }

    /**
     * True while the fallback page is loading or the 404 view is visible.
     */
    private boolean isErrorPageShowing() {
        return (mLoadingCommonLinkPage || (mWebView404Page != null && mWebView404Page.getVisibility() == View.VISIBLE));
    }

    /**
     * Final teardown. It clears handler messages, tells the bridge the page is finished, closes
     * any dialog, and unhooks the network monitor, share helper, keyboard observer and service
     * listener. It also disconnects the favorite SDK and turns off screen-off monitoring.
     */
    private void releaseOnDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        notifyWebViewFinish();
        releaseWebBridge();
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            DialogFragment dialog = DialogUtils.findDialogFragment(activity);
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
        }
        if (mWebBridge != null) {
            mWebBridge.setScrollListener(null);
            mWebBridge.notifyListenerStop();
        }
        if (mNetworkChangeMonitor != null) {
            mNetworkChangeMonitor.destroy();
        }
        if (mWebShareHelper != null) {
            mWebShareHelper.release();
        }
        if (mKeyboardObserver != null) {
            mKeyboardObserver.detach();
        }
        if (mServiceDelegate != null) {
            mServiceDelegate.removeListener(mServiceListener);
        }
        JoviFavoriteBridge.getInstance().disconnectFavoriteSDK();
        ScreenOffHelper.getInstance(getContext()).restartScreenOffTimer();
        ScreenOffHelper.getInstance(getContext()).setMonitorEnabled(false);
    }

    /**
     * View teardown. It schedules the controller destroy, clears listeners, destroys the double
     * column and releases the menus, scroll view and pager. The container, cover and presenter
     * fields are set to null.
     */
    private void releaseOnViewDestroy() {
        refreshWebLayoutDelayed();
        if (mBottomLayout != null) {
            mBottomLayout.unRegisterLikeObserver();
        }
        if (mMediaInfoLayout != null) {
            mMediaInfoLayout.setOnItemClickListener(null);
        }
        if (mImagePager != null) {
            mImagePager.setImageChangeListener(null);
        }
        LogUtils2.debug("WallPaperDetailFragment", "releaseOnViewDestroy: ,mUgcSdkDoubleColumnDefaultView:" + mDoubleColumnView);
        if (mDoubleColumnView != null) {
            mDoubleColumnView.setIUgcSdkDoubleColumnInterface(null);
            mDoubleColumnContainer.removeView(mDoubleColumnView);
            mDoubleColumnView.setDoubleColumnViewVisible(false);
            mDoubleColumnView.setDoubleColumnViewVisibleNew(false);
            mDoubleColumnView.setListener(null);
            mDoubleColumnView.onDestroy();
            mDoubleColumnView = null;
        }
        mWebViewContainer = null;
        mCoverBitmap = null;
        mBottomPresenter = null;
        if (mShareMenu != null) {
            mShareMenu.release();
            mShareMenu.setMenuDismissListener(null);
        }
        if (mFontSettingsMenu != null) {
            mFontSettingsMenu.dismissMenu();
        }
        if (mScrollView != null) {
            mScrollView.release();
        }
        if (mImagePager != null) {
            mImagePager.clear();
        }
    }

    /**
     * True only for lockscreen launches that have not hidden the slide bar yet and have a service
     * delegate.
     */
    private boolean needHideSlideBar() {
        return mNeedHideSlideBar && mServiceDelegate != null;
    }

    private void releaseKeyboardObserver() {
        if (mKeyboardObserver != null) {
            mKeyboardObserver.detach();
        }
    }

    private boolean canDoubleColumnScroll() {
        return mScrollView != null && mScrollView.isDoubleColumnCanScroll();
    }

    /**
     * Signals finish through the bridge and detaches the keyboard observer; every exit path ends
     * here.
     */
    private void removeSelf() {
        LogUtils2.debug("WallPaperDetailFragment", "removeSelf...");
        if (mWebBridge != null) {
            mWebBridge.notifyWebViewFinish();
        }
        releaseKeyboardObserver();
    }

    private void refreshWebLayout() {
        if (mWebViewController != null) {
            mWebViewController.destroy();
        }
    }

    /**
     * With no detail info the entrance is a plain column source. A numeric page (defaulting to 2
     * when parsing fails) selects the mode-based report; otherwise the entrance itself is
     * reported.
     */
    private void reportClick(int click) {
        if (TextUtils.isEmpty(mPage)) {
            mPage = IntentUtil.getString(getArguments(), "page", "");
        }
        DoubleColumnHostEntrance.EntranceSource entrance;
        if (mImageDetailInfo == null) {
            entrance = DoubleColumnHostEntrance.obtainSource("column", false);
        } else {
            if (mWebBean != null && !TextUtils.isEmpty(mWebBean.getGroupId())) {
                mImageDetailInfo.setGroupId(mWebBean.getGroupId());
            }
            entrance = mImageDetailInfo.getEntrance();
        }
        if (!TextUtils.isEmpty(mPage) && entrance != null) {
            WallpaperDetailReportHelper.reportClick(mWebBean.getImgId(), entrance.getMode(),
                    NumberUtil.parseIntOrDefaultLogged(mPage, 2, "reportClick mPage parseInt error"), click, mCollectionId, mCompState);
        } else {
            WallpaperDetailReportHelper.reportClickFromEntrance(mWebBean.getImgId(), entrance, click, mCollectionId, mCompState);
        }
    }

    private void initExtraViews() {
    }

    private static void onPlaceholderClick(View view) {
        LogUtils2.debug("WallPaperDetailFragment", "mWebViewPlaceHolder onclick");
    }

    /**
     * Only lockscreen and slide pages report load time and result, with source 33 for lockscreen
     * and 1 for slide.
     */
    private void reportDoubleColumnLoad(long startTime, boolean isSuccess) {
        if (!isStartFromLockscreen() && !mIsSlideDetail) {
            return;
        }
        CollectionReporter.reportDoubleRowLoad(String.valueOf(System.currentTimeMillis() - startTime), isSuccess ? "1" : "0",
                isStartFromLockscreen() ? "33" : "1");
    }

    /**
     * Posts focus to the back icon and its first child after 100 ms, puts the child before the
     * info title in traversal order, and hides the pager from accessibility.
     */
    private void initAccessibility() {
        View view = mTitleLayout.getBackIconView();
        if (view != null) {
            View child = null;
            if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
                child = ((ViewGroup) view).getChildAt(0);
            }
            AccessibilityUtils.postFocusEventDelayed(view, 100L);
            AccessibilityUtils.postFocusEventDelayed(child, 100L);
            AccessibilityUtils.setTraversalBefore(child, R.id.info_title);
        }
        mImagePager.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    /**
     * The divider shows once the layout is scrolled past 0 and the scroll view reports it is
     * ready.
     */
    private void onContinueScrollChanged(WallpaperDetailWebScrollView scrollView, View child, int offset, int top, int oldTop) {
        mVerticalScrollOffset = offset;
        boolean topLine = offset > 0 && scrollView.isScrollReady();
        mTitleLayout.setDividerLineVisible(topLine);
    }

    /**
     * Picture source 1 maps to page type 2, sources 3, 9 to 14, 20 and 29 map to 3, source 7 maps
     * to 4, and all others keep 1. The album flag is 1 when the detail has a group id.
     */
    private void reportMediaClick(int type) {
        if (mImageDetailInfo == null) {
            return;
        }
        int hasAlbum = TextUtils.isEmpty(mImageDetailInfo.getGroupId()) ? 0 : 1;
        int pageType = 1;
        int picSource = mWebBean.getPicSource();
        switch (picSource) {
            case 1:
                pageType = 2;
                break;
            case 3:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 20:
            case 29:
                pageType = 3;
                break;
            case 7:
                pageType = 4;
                break;
            default:
                break;
        }
        new MediaNumberReporter().reportMediaClick(mImageDetailInfo.getCpServiceId(), mImageDetailInfo.getImageId(),
                "" + hasAlbum, pageType, type, mCollectionId, mCompState, 2);
    }

    /**
     * Non-double-column pages lock scrolling, show only the web view and hide the column title and
     * the media info. Double-column pages build the column once, online, and not in the
     * continuous-scroll layout.
     */
    private void addDoubleColumnView() {
        if (!isDoubleColumnPage()) {
            mScrollView.setScrollEnable(false);
            if (!WebLauncher2.isWpConstructPage(mWebBean.pageFrom)) {
                mWebViewController.updateLayoutParams(mIsCommunityFollow, mWebBean.pageFrom == 25);
            }
            mWebViewController.setWebViewVisibility(View.VISIBLE);
            View title = mDoubleColumnTitle;
            if (title != null) {
                title.setVisibility(View.GONE);
            }
            mMediaInfoLayout.setVisibility(View.GONE);
            LogUtils2.debug("WallPaperDetailFragment", "no need addDoubleColumnView");
            return;
        }
        if (NetworkUtils2.isNetworkConnected(AppContextHolder.getApplication()) && !mDoubleColumnAdded
                && !(mScrollView instanceof WallpaperDetailWebScrollView)) {
            LogUtils2.debug("WallPaperDetailFragment", "addDoubleColumnView.");
            mDoubleColumnAdded = true;
            String id = mImageDetailInfo != null ? mImageDetailInfo.getImageId() : "";
            // Start time for the load report, shared by both the success and the error callbacks.
            final long start = System.currentTimeMillis();
            if (isStartFromLockscreen() || mIsSlideDetail) {
                CollectionReporter.reportPageShow(isStartFromLockscreen() ? "33" : "1", id,
                        String.valueOf(ReportDataConverter.getInstance().getWpContentType(mImageDetailInfo)), String.valueOf(start));
            }
            mDoubleColumnView = DoubleColumnHelper.createDoubleColumnView(mRootView, mWebBean.pageFrom,
                    SourceUtils.buildSourceId(mWebBean.getCpId(), mWebBean.getStaticClick()), id,
                    new UgcSdkDoubleColumnBaseView.IUgcSdkDoubleColumnInterface() {
                @Override
                public void onCanScrollVerticallyChange(boolean canScrollVertically) {
                    // The outer scroll follows the column's scroll state, but stays locked while
                    // the time is out.
                    mScrollView.setScrollEnable(canScrollVertically && !mIsOutOfTime);
                }
            }, new UgcSdkDoubleColumnJsSdkListener() {
                @Override
                public boolean isJsSdkExposure() {
                    boolean isJsSdkExposure = mWebViewController != null && mWebViewController.isAdPlaying();
                    LogUtils2.info("WallPaperDetailFragment", "isJsSdkExposure " + isJsSdkExposure);
                    return isJsSdkExposure;
                }

                @Override
                public void onPlayStatusChanged(boolean play) {
                    LogUtils2.info("WallPaperDetailFragment", "onPlayStatusChanged " + play);
                    if (mWebViewController != null) {
                        mWebViewController.onAdPlayStatusChange(!play);
                    }
                }
            }, () -> canDoubleColumnScroll());
            // This second interface only reports loading: error-page changes as failure and
            // pre-data as success.
            mDoubleColumnView.setIUgcSdkDoubleColumnInterface(new UgcSdkDoubleColumnBaseView.IUgcSdkDoubleColumnInterface() {
                @Override
                public void notifyNetErrorPageVisibleChange(int visible) {
                    UgcSdkDoubleColumnBaseView.IUgcSdkDoubleColumnInterface.super.notifyNetErrorPageVisibleChange(visible);
                    reportDoubleColumnLoad(start, false);
                }

                @Override
                public void onCanScrollVerticallyChange(boolean canScrollVertically) {
                }

                @Override
                public void onPreDataSuccess() {
                    reportDoubleColumnLoad(start, true);
                }
            });
            mScrollView.setDoubleColumnView(mDoubleColumnView.getRecyclerView());
        }
    }

    private void updateTopHeight(final WallpaperDetailWebScrollView scrollView) {
        scrollView.setTopHeight(mTitleLayout.getHeight());
    }

    private void handleKeyboardHide() {
        mRootView.setBackgroundColor(Color.TRANSPARENT);
        if (mWebViewContainer != null) {
            mWebViewContainer.scrollTo(0, 0);
        }
    }

    /**
     * Inflates the time-limit stub, wires both buttons to onClick, and applies the current
     * out-of-time state to scrolling and to the overlay.
     */
    private void initTimeManagerView() {
        View view = (mTimeManagerStub = (ViewStub) mRootView.findViewById(R.id.time_manager_control)).inflate();
        mTimeManagerStub.setVisibility(View.GONE);
        mTimeManagerLayer = (LinearLayout) view.findViewById(R.id.frm_layer);
        View ok = view.findViewById(R.id.time_manager_ok);
        View delay = view.findViewById(R.id.time_manager_delay_use);
        mTimeManagerLayerLayout = view.findViewById(R.id.frm_layer_layout);
        ok.setOnClickListener(this);
        delay.setOnClickListener(this);
        mScrollView.setScrollEnable(!mIsOutOfTime && isDoubleColumnPage());
        if (mIsOutOfTime) {
            showTimeManagerLayer();
        } else {
            hideTimeManagerLayer();
        }
    }

    /**
     * Pushes web scroll info on each scroll once the page has asked for it and the web content is
     * scrolling.
     */
    private void onScrollViewChanged(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (isDoubleColumnPage() && mWebScrollInfoRequested && mWebViewController != null && mScrollView.isWebScroll()) {
            mWebViewController.updateLoadParams(mScrollView.getWebViewScrollInfo());
        }
    }

    /**
     * Without pull-to-exit, the title is drawn as if scrolled past the top alpha distance, with a
     * solid background and no divider.
     */
    private void updateTitleForNonPullExit() {
        if (!mScrollView.isSupportPullExitFromTop()) {
            updateTitleByScroll(mScrollView.getTopAutoScrollLocation() + mScrollView.getTopAlphaDistance());
            mTitleLayout.setTitleBackgroundColor(getContext().getColor(R.color.vivo_magazine_wallpaper_detail_background_color));
            mTitleLayout.setDividerLineVisible(false);
        }
    }

    /**
     * Only when the web view is full screen or the slide bar is enabled. If a delay dialog is
     * needed, it either delays the pending deep link through the service or opens it at once.
     */
    public void cancelUnlockShowSlideBarAdView() {
        if (mServiceDelegate == null) {
            LogUtils2.warn("WallPaperDetailFragment", "cancelUnlockShowSlideBarAdView MagazineServiceDelegate is null.");
            return;
        }
        boolean isWebViewFullScreen = mWebViewFullScreen;
        SlideBarAdViewController slideBarAdViewController = SlideBarAdViewController.INSTANCE;
        LogUtils2.debug("WallPaperDetailFragment", "cancelUnlockShowSlideBarAdView: " + isWebViewFullScreen
                + ", getMWebViewFullScreen = " + slideBarAdViewController.isSlideBarEnabled());
        if (mWebViewFullScreen || slideBarAdViewController.isSlideBarEnabled()) {
            DeepLinkOpenDelayUtil openDelayUtil = DeepLinkOpenDelayUtil.INSTANCE;
            boolean needDialog = openDelayUtil.needShowOpenDelayDialog();
            LogUtils2.debug("WallPaperDetailFragment", "needShowOpenDelayDialog = " + needDialog);
            if (needDialog) {
                boolean shouldDelayOpenDpLink = mServiceDelegate.hasDelayOpenDeepLink();
                LogUtils2.debug("WallPaperDetailFragment", "disableKeyguard, shouldDelayOpenDpLink=" + shouldDelayOpenDpLink);
                if (shouldDelayOpenDpLink) {
                    openDelayUtil.delayOpenDpLink(mServiceDelegate);
                } else {
                    openDelayUtil.openDpLinkNow();
                }
            }
        }
    }

    /**
     * The status bar shows once the scroll reaches the top scroll distance; the bar is kept off
     * screen in full-screen mode.
     */
    public void updateStatusBar() {
        if (mScrollView != null) {
            boolean showStatusBar = mScrollView.getScrollY() >= mScrollView.topScrollDistance();
            WallPaperDetailViewHelper.applySystemUiFlags(getActivity(), !isFullScreenMode(), showStatusBar);
        }
    }

    /**
     * Storage is requested only once network use is allowed and storage is not granted yet. A
     * granted runnable goes through the bridge's keyguard dismiss; a refusal shows a tip and
     * closes the page.
     */
    public void checkStoragePermission() {
        LogUtils2.info("WallPaperDetailFragment", "checkStoragePermission: " + mAllowNetWorkVisit);
        if (!mAllowNetWorkVisit) {
            return;
        }
        if (mStoragePermissionChecker.hasStoragePermission(getContext())) {
            return;
        }
        mStoragePermissionChecker.requestStoragePermission(getActivity(), 7080, new RunnableCallback() {
            @Override
            public void runAfterGrant(Runnable runnable) {
                mWebBridge.runAfterDismissKeyguard(runnable, SystemDefault.isSecureUnlockNeeded() && isStartFromLockscreen());
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    SystemManager.showPermissionDeniedTip(getActivity());
                    removeSelf();
                }
            }
        });
    }

    /**
     * Also routes the bridge's state changes to onBridgeStateChanged; releaseOnDestroy clears the
     * listener.
     */
    public void setWebBridge(ActivityWebBridge webBridge) {
        mWebBridge = webBridge;
        webBridge.setScrollListener(stateType -> onBridgeStateChanged(stateType));
    }

    /**
     * 清除点击状态
     */
    public void clearClickTouchEvent() {
        if (mScrollView != null) {
            mScrollView.clearClickTouchEvent();
        }
    }

    /**
     * Runs once until it finishes. A non-zero type first dismisses the open menu. Cover-animated
     * pages with a start cover width animate back to the cover; others hide the slide bar and
     * close at once.
     */
    public void startExitAnim(float x, float y, float scale, int type) {
        if (mIsExiting) {
            return;
        }
        mIsExiting = true;
        if (type != 0) {
            if (mBottomPresenter != null && mBottomPresenter.isMenuShowing()) {
                mBottomPresenter.hideMenu();
            } else if (mShareMenu != null && mShareMenu.isShowing()) {
                mShareMenu.dismissImmediately();
            } else if (mFontSettingsMenu != null && mFontSettingsMenu.isShowing()) {
                mFontSettingsMenu.dismissMenu();
            }
        }
        if (mImageDetailInfo != null && (mIsPictureDetail || WebLauncher2.isCoverAnimPage(mWebBean.pageFrom))
                && mImageDetailInfo.getStartCoverWidth() > 0) {
            SystemManager.setStatusBarColor(getActivity(), 0);
            // Only type 0 also clears the navigation bar color.
            if (type == 0) {
                SystemManager.setNavigationBarColor(getActivity(), 0);
            }
            if (mScrollView != null) {
                mScrollView.setExiting(true);
            }
            ImageView animImageView = (ImageView) mRootView.findViewById(R.id.anim_image);
            WallPaperDetailAnimHelper.animateExit(mRootContentView, animImageView, mImageDetailInfo,
                    new WallPaperDetailAnimHelper.AnimCallback() {
                @Override
                protected void onAnimEnd() {
                    removeSelf();
                    mIsExiting = false;
                }
            }, x, y, scale, type, false);
        } else {
            hideSlideBar();
            mIsExiting = false;
            removeSelf();
        }
    }

    /**
     * 是否拦截返回键
     */
    @Override
    public boolean isBackInterceptEnabled() {
        // At the default position, slide, lockscreen and collection pages close and return false.
        // Otherwise the content scrolls to the top (continuous layout, double column or plain web
        // view) and true is returned.
        if ((mIsSlideDetail || isStartFromLockscreen() || WebLauncher2.isWallpaperCollection(mWebBean.getPicSource()))
                && mScrollView.isDefaultScrollLocation()) {
            closeWithScroll();
            return false;
        }
        LogUtils2.debug("WallPaperDetailFragment", "[scrollTop] mIsHorInforFlow: " + mIsHorizontalInformationFlow);
        if (NumberUtil.isTrue(mIsHorizontalInformationFlow) && mWebViewController != null
                && mWebViewController.getWebView() != null) {
            if (mVerticalScrollOffset != 0 && mContinueScrollLayout != null) {
                mContinueScrollLayout.stopScroll();
                ObjectAnimator animator = startScrollTopAnimator(mContinueScrollLayout, mVerticalScrollOffset);
                mContinueScrollLayout.setTopAnimator(animator);
            }
        } else if (isDoubleColumnPage()) {
            mScrollView.scrollTop();
        } else if (mWebViewController != null && mWebViewController.getWebView() != null
                && mWebViewController.getWebView().getWebView() != null) {
            mWebViewController.getWebView().flingScroll(0, 0);
            ObjectAnimator animator = startScrollTopAnimator(mWebViewController.getWebView().getWebView(),
                    mWebViewController.getWebView().getWebView().getScrollY());
            mScrollView.setTopAnimator(animator);
        }
        return true;
    }

    /**
     * Maps the tapped drawable to an action and a report code, then reports the click with that
     * code when a report helper and a web view exist.
     */
    public void handleMenuItem(int resId, int reason, int nameId, String reqId, String menuType) {
        if (resId == R.drawable.magazine_menu_item_font) {
            showFontSettings();
            mMenuClickType = 11;
        } else if (resId == R.drawable.magazine_menu_item_copy) {
            mMenuClickType = 12;
            // Reason 1 means sharing is not allowed, so copying shows a no-permission toast
            // instead.
            if (reason == 1) {
                ToastUtil2.showNoPermissionToast(getContext(), nameId, R.string.vivo_magazine_no_share_permission_msg);
            } else {
                WallPaperDetailWebHelper.copyToClipboard(getActivity(), getLoadUrl());
            }
        } else if (resId == R.drawable.magazine_menu_item_night) {
            LogUtils2.debug("WallPaperDetailFragment", "resId == R.drawable.magazine_menu_item_night");
        } else if (resId == R.drawable.magazine_menu_item_feedback) {
            // Feedback reports 5, or 13 when a content id is present.
            mMenuClickType = 5;
            if (!TextUtils.isEmpty(mContentId)) {
                mMenuClickType = 13;
            }
            openFaq();
        } else if (resId == R.drawable.magazine_menu_item_refresh) {
            refreshPage();
            mMenuClickType = 14;
        } else if (resId == R.drawable.vivo_keyguard_magazine_yuetu_open) {
            mMenuClickType = 6;
            mMagazineSettingsHelper.toggleEntrance();
        } else if (resId == R.drawable.vivo_keyguard_magazine_yuetu_close) {
            mMenuClickType = 7;
            mMagazineSettingsHelper.toggleEntrance();
        } else if (resId == R.drawable.magazine_menu_item_update_gallery) {
            mMenuClickType = 3;
            // The gallery update branch reports type 3.
            mMagazineSettingsHelper.updateGallery();
        } else if (resId == R.drawable.magazine_collect_jovi) {
            mMenuClickType = 15;
            if (reason == 1) {
                ToastUtil2.showNoPermissionToast(getContext(), nameId, R.string.vivo_magazine_no_share_permission_msg);
            } else {
                onCollectJoviClick();
            }
        } else if (resId == R.drawable.vivo_magazine_cancel_collect_jovi) {
            onCancelCollectJoviClick();
        } else if (resId == R.drawable.magazine_menu_item_setting) {
            mMenuClickType = 8;
            KeyguardUnlockReporter.getInstance().startUnlock(new BaseLimitUnlockEvent(19) {
                @Override
                public void run() {
                    if (mWebBridge != null) {
                        mWebBridge.goToSetting();
                    }
                }
            });
        } else if (resId == R.drawable.magazine_menu_item_save) {
            mMenuClickType = 4;
            if (mBottomPresenter != null) {
                mBottomPresenter.saveWallpaper();
            }
        }
        if (mReportHelper != null && mWebViewController.getWebView() != null) {
            String picUrl = TextUtils.isEmpty(mContentId) ? "" : getLoadUrl();
            mReportHelper.reportFunctionButtonClick(mMenuClickType, mWebBean, mWebViewController.getWebView().getTitle(), getUrlId(),
                    mContentId, picUrl, reqId, menuType);
        }
    }

    /**
     * Looks up and wires all views. It must run after inflateWebBean, since it reads the bean, the
     * detail info and the page flags, and before initWebViewController, which needs the web
     * container.
     */
    protected void initViews() {
        mRootContentView = mRootView.findViewById(R.id.root_content_view);
        mMainContent = (RelativeLayout) mRootView.findViewById(R.id.main_content);
        mTitleLayout = (SubPageTitleLayout) mRootView.findViewById(R.id.wall_paper_detail_title_layout);
        mTitleLayout.setTitleBackgroundColor(Color.TRANSPARENT);
        if (mTitleLayout.getBackIconView() != null) {
            // The back icon starts fully transparent.
            mTitleLayout.getBackIconView().setAlpha(0.0F);
        }
        mTitleLayout.addTeenBtnInVisible();
        mTitleLayout.setOnBackClickListener(view -> onBackClick(view));
        mTitleLayout.setOnClickListener(view -> onTitleClick(view));
        initMenu();
        mH5BottomButton = (VButton) mRootView.findViewById(R.id.h5_bottom_btn);
        mH5BottomButton.setOnClickListener(view -> onH5ButtonClick(view));
        initBlankView();
        mSegmentProgressBar = (SegmentProgressBar) mRootView.findViewById(R.id.segment_progress);
        mImagePager = (WallPaperDetailTopImagePager) mRootView.findViewById(R.id.image_group_pager);
        if (mImageDetailInfo != null && mImageDetailInfo.getEntrance() != null) {
            final int from = mImageDetailInfo.getEntrance().getEntranceId();
            // Entrances 9, 13 and 10 make the pager report its own exposures.
            if (from == 9 || from == 13 || from == 10) {
                mImagePager.setIsNeedReport(true);
                mImagePager.setEntrance(from);
                mImagePager.setImageId(mImageDetailInfo.getImageId());
                mImagePager.setContent(mImageDetailInfo.getContent());
            }
        }
        // Lockscreen and picture pages give the pager a full screen height.
        if (isStartFromLockscreen() || mIsPictureDetail) {
            ViewGroup.LayoutParams param = mImagePager.getLayoutParams();
            param.height = sScreenHeight;
            mImagePager.setLayoutParams(param);
        }
        mMediaInfoLayout = (WallPaperDetailTitleLayout) mRootView.findViewById(R.id.title_info_layout);
        mMediaInfoLayout.setVisibility(View.GONE);
        if (mImageDetailInfo != null) {
            mMediaInfoLayout.setDetailInfo(mImageDetailInfo);
        } else {
            mMediaInfoLayout.setTitle(mWebBean.getTitle());
        }
        mMediaInfoLayout.setOnItemClickListener(new WallPaperDetailTitleLayout.OnItemClickListener() {
            @Override
            public void onMediaClick(int type) {
                if (mWebBridge != null) {
                    mWebBridge.scrollToMediaInfo(!mIsPictureDetail && !isStartFromLockscreen());
                    reportMediaClick(type);
                }
            }

            @Override
            public void onTitleClick() {
                if (mIsEnterAnimRunning) {
                    return;
                }
                if (mIsSlideDetail || isStartFromLockscreen() || WebLauncher2.isWallpaperCollection(mWebBean.getPicSource())) {
                    closeWithScroll();
                }
            }
        });
        mCloseImage = (ImageView) mRootView.findViewById(R.id.image_close);
        ViewAlphaUtil.setTouchAlphaListener(mCloseImage);
        CommonUtil2.setTopMarginToStatusBar(mCloseImage, AppContextHolder.getApplication());
        mCloseImage.setOnClickListener(view -> onCloseImageClick(view));
        mBottomLayout = (WallPaperDetailBottomLayout) mRootView.findViewById(R.id.bottom_layout);
        mBottomLayout.setVisibility(View.GONE);
        if (mCollectionId != -1 && mCollectionId != 0) {
            mBottomLayout.setCollectionId(String.valueOf(mCollectionId));
        }
        mBottomLayout.setDetailPageFrom(mWebBean.pageFrom);
        mBottomLayout.setItemClickListener(new WallPaperDetailBottomLayout.ItemClickListener() {
            @Override
            public void onMoreMenuClick() {
                showMenu(10);
            }

            @Override
            public void onMediaClick(int type) {
                if (mWebBridge != null) {
                    mWebBridge.scrollToMediaInfo(!mIsPictureDetail);
                    reportMediaClick(type);
                }
            }
        });
        mWebViewContainer = (ViewGroup) mRootView.findViewById(R.id.webview_container);
        mScrollView = (WallPaperDetailScrollView) mRootView.findViewById(R.id.main_body);
        mScrollView.updateScrollOffset(mScrollOffset, mIsPictureDetail);
        mScrollView.setSyncScrollView(mImagePager);
        mScrollView.setMediaInfoLayout(mMediaInfoLayout);
        mScrollView.setSupportPullExitFromTop((isStartFromLockscreen() || mIsSlideDetail || mIsPictureDetail) && !mIsCommunityFollow);
        try {
            mWebViewPlaceHolder = (WebLoadingPlaceholderView) mRootView.findViewById(R.id.wevbiew_placeholder);
            mWebViewPlaceHolder.setOnClickListener(view -> onPlaceholderClick(view));
            WallPaperDetailViewHelper.setPlaceholderHeight(mWebViewPlaceHolder, mScrollView, isDoubleColumnPage());
            if (!WebLauncher2.isInfoFlowPage(mWebBean.pageFrom) && !mIsCommunityFollow) {
                mWebViewPlaceHolder.setTitleInfo(mImageDetailInfo);
            }
            LogUtils2.info("WallPaperDetailFragment", "mWebViewPlaceHolder mIsOutOfTime " + mIsOutOfTime);
            mWebViewPlaceHolder.updateTitleVisibility(mIsOutOfTime ? View.INVISIBLE : View.VISIBLE);
            mWebViewPlaceHolder.setShouldDelayShowLoading(!isStartFromLockscreen() && mWebBean != null
                    && !TextUtils.isEmpty(mWebBean.getStaticClick()));
            mWebViewPlaceHolder.setOnItemClickListener(new WallPaperDetailTitleLayout.OnItemClickListener() {
                @Override
                public void onMediaClick(int type) {
                    if (mWebBridge != null) {
                        mWebBridge.scrollToMediaInfo(!mIsPictureDetail);
                        reportMediaClick(type);
                    }
                }

                @Override
                public void onTitleClick() {
                    if (mIsSlideDetail || isStartFromLockscreen() || WebLauncher2.isWallpaperCollection(mWebBean.getPicSource())) {
                        closeWithScroll();
                    }
                }
            });
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("WallPaperDetailFragment", "addWebViewPlaceHolder exception!", e);
        }
        // The continuous-scroll scroll view drives the container as a DetailContinueScrollLayout.
        // Any other scroll view reports plain scroll changes. Both post a height update until
        // after layout.
        View scrollChild = mScrollView;
        if (scrollChild instanceof WallpaperDetailWebScrollView) {
            WallpaperDetailWebScrollView scrollView = (WallpaperDetailWebScrollView) scrollChild;
            scrollView.setScrollView(mContinueScrollLayout = (DetailContinueScrollLayout) mWebViewContainer);
            mContinueScrollLayout.setOnVerticalScrollChangeListener(
                    (child, offset, top, oldTop) -> onContinueScrollChanged(scrollView, child, offset, top, oldTop));
            mTitleLayout.post(() -> updateTopHeight(scrollView));
        } else {
            scrollChild.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY)
                    -> onScrollViewChanged(view, scrollX, scrollY, oldScrollX, oldScrollY));
            mTitleLayout.post(() -> updateTitleHeight());
        }
        // Scroll view events: animations to the default, top and bottom positions, scroll end,
        // every position change and top-state changes.
        mScrollView.setListener(new WallPaperDetailScrollView.ScrollListener() {
            @Override
            public void animateToDefault(int fromY, int toY) {
                if (isStartFromLockscreen()) {
                    // On the lockscreen, popups that open ad apps are blocked while at the default
                    // position and unblocked at the top.
                    OpenAdAppPopupManager.getInstance().setProcessForceBlock(true, "startScrollToDefault");
                }
                WallPaperDetailAnimHelper.animateScroll(fromY, toY, getContext(), mScrollView,
                        new WallPaperDetailAnimHelper.AnimCallback() {
                    @Override
                    protected void onAnimEnd() {
                        setTitleDispatchEvent(true);
                        notifyDoubleColumnIdle();
                        if (mImagePager != null) {
                            mImagePager.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onAnimStart() {
                        if (!isStartFromLockscreen() && !mIsSlideDetail) {
                            WallPaperDetailViewHelper.applySystemUiFlags(WallPaperDetailFragment.this.getActivity(), true, false);
                        }
                        ViewUtil.setVisibility(mGradientBackground, View.VISIBLE);
                        WallPaperDetailAnimHelper.fadeView(mGradientBackground, true);
                    }
                });
            }

            @Override
            public void animateToTop(int fromY, int toY) {
                if (isStartFromLockscreen()) {
                    OpenAdAppPopupManager.getInstance().setProcessForceBlock(false, "startScrollToTop");
                }
                WallPaperDetailAnimHelper.animateScroll(fromY, toY, getContext(), mScrollView,
                        new WallPaperDetailAnimHelper.AnimCallback() {
                    @Override
                    protected void onAnimEnd() {
                        notifyDoubleColumnIdle();
                    }

                    @Override
                    protected void onAnimStart() {
                        super.onAnimStart();
                        ViewUtil.setVisibility(mGradientBackground, View.VISIBLE);
                    }
                });
            }

            @Override
            public void animateToBottom(int fromY, int toY) {
                if (mIsEnterAnimRunning) {
                    return;
                }
                if (mHalfAnimBridge != null) {
                    mHalfAnimBridge.prepareScrollBack();
                }
                if (mWebBridge != null) {
                    mWebBridge.notifyListenerPause();
                }
                WallPaperDetailAnimHelper.animateScroll(fromY, toY, getContext(), mScrollView,
                        new WallPaperDetailAnimHelper.AnimCallback() {
                    @Override
                    public void onAnimEnd() {
                        reportClick(0);
                        // Scrolling to the bottom closes slide, lockscreen and collection pages.
                        if (mIsSlideDetail || isStartFromLockscreen() || WebLauncher2.isWallpaperCollection(mWebBean.getPicSource())) {
                            removeSelf();
                        }
                        notifyDoubleColumnIdle();
                        setTitleDispatchEvent(true);
                    }

                    @Override
                    public void onAnimStart() {
                        if (isStartFromLockscreen() || mIsSlideDetail) {
                            WallPaperDetailAnimHelper.fadeView(mGradientBackground, false);
                        }
                        ViewUtil.setVisibility(mTitleLayout.getBackIconView(), View.GONE);
                        if (WebLauncher2.isWallpaperCollection(mWebBean.getPicSource())) {
                            WallPaperDetailAnimHelper.fadeView(mBottomLayout, false);
                        }
                        WallPaperDetailAnimHelper.fadeView(mGradientBackground, false);
                        WallPaperDetailViewHelper.applySystemUiFlags(WallPaperDetailFragment.this.getActivity(), false, false);
                        WallPaperDetailViewHelper.setHeight(mDoubleColumnContainer, mTransparentView,
                                mNoNetworkView, mMainContent, mScrollView, isFullScreenMode());
                    }
                });
            }

            @Override
            public void onScrollEnd() {
                notifyDoubleColumnIdle();
            }

            @Override
            public void onScrollYChanged(int scrollY) {
                if (WebLauncher2.isBottomLayoutSource(mWebBean.getPicSource()) || mIsPictureDetail) {
                    // The bottom bar shows below 60 dp and hides above it; exactly 60 dp leaves it
                    // as it is.
                    if (scrollY < DimenUtil2.dp2px(getContext(), 60.0F) && mBottomLayout.getVisibility() != View.VISIBLE) {
                        mBottomLayout.setVisibility(View.VISIBLE);
                    } else if (scrollY > DimenUtil2.dp2px(getContext(), 60.0F) && mBottomLayout.getVisibility() != View.GONE) {
                        mBottomLayout.setVisibility(View.GONE);
                    }
                }
                updateDoubleColumnVisible(mScrollView.isDoubleColumnVisible());
                updateDoubleColumnVisibleNew(mScrollView.isDoubleColumnVisible());
                // A scroll below the maximum opens a timing span; reaching the maximum adds the
                // span to mScrollDuration and clears it.
                if (scrollY < mScrollView.getMaxScrollDistance()) {
                    if (mScrollStartTime == 0L) {
                        mScrollStartTime = System.currentTimeMillis();
                        mIsScrolling = true;
                    }
                    if (mFirstScrollTime == 0L) {
                        mFirstScrollTime = System.currentTimeMillis();
                    }
                } else if (mScrollStartTime != 0L) {
                    long time = System.currentTimeMillis() - mScrollStartTime;
                    mScrollDuration += time;
                    mScrollStartTime = 0L;
                    mIsScrolling = false;
                }
                int target = scrollY;
                // Pages that are neither lockscreen nor slide keep the image still for the first
                // 300 pixels. For example, scrollY 800 with a percent of 0.5 gives a target of 500
                // and a translate of -250.
                if (!isStartFromLockscreen() && !mIsSlideDetail) {
                    target = Math.max(scrollY - 300, 0);
                }
                float translate = -target * mPicSynScrollPercent;
                sImageTranslateOffset = (int) (mScrollView.defaultScrollDistance() * mPicSynScrollPercent);
                float distance = target;
                // 超过默认位置后图片与内容同步滚动
                if (distance > mScrollView.defaultScrollDistance()) {
                    // With a default distance of 1000 and a target of 1500, translate is -(500 +
                    // 500) = -1000.
                    translate = -(mScrollView.defaultScrollDistance() * mPicSynScrollPercent + distance
                            - mScrollView.defaultScrollDistance());
                }
                if (mHalfAnimBridge != null && isAdded()) {
                    mHalfAnimBridge.updateLinkageView(translate);
                }
                mImagePager.setTranslationY(translate);
                if (mIsSlideDetail && mImagePager.getVisibility() == View.VISIBLE) {
                    mImagePager.setVisibility(View.INVISIBLE);
                }
                if (mScrollView.isSupportPullExitFromTop()) {
                    WallPaperDetailAnimHelper.updateScrollViews(scrollY, mIsSlideDetail, mIsPictureDetail, mSegmentProgressBar,
                            mScrollView, mBottomLayout, mImageDetailInfo);
                    updateTitleByScroll(scrollY);
                } else {
                    mTitleLayout.setDividerLineVisible(scrollY > mScrollView.defaultScrollDistance());
                }
                if (mCloseImage != null && !WebLauncher2.isWallpaperCollection(mWebBean.getPicSource())
                        && !WebLauncher2.isBottomLayoutSource(mWebBean.getPicSource())) {
                    boolean isPictureDetail = mIsPictureDetail;
                }
                if (mBottomPresenter != null && mBottomPresenter.isMenuShowing()) {
                    mBottomPresenter.hideMenu();
                }
            }

            @Override
            public void onTopStateChanged(boolean ready) {
                // Reaching the top enters full screen once. It shows the slide-bar ad, allows ad
                // clicks, stops title forwarding, sets immersive mode and resizes. Leaving the top
                // reverses this and restores the system UI unless a close was requested.
                if (ready && mWaitWebViewScrollReady) {
                    checkShowSlideBarAdView();
                    mWebViewFullScreen = true;
                    mWaitWebViewScrollReady = false;
                    LogUtils2.debug("WallPaperDetailFragment", "onWebViewScrollReady ready ");
                    if (mWebViewController != null) {
                        mWebViewController.setAdClickable(true);
                    }
                    setTitleDispatchEvent(false);
                    WallPaperDetailViewHelper.setImmersive(getActivity(), !(isStartFromLockscreen() || mIsSlideDetail));
                    if (!isStartFromLockscreen() && !mIsSlideDetail) {
                        WallPaperDetailViewHelper.clearNavigationBarColor(getActivity());
                    }
                    WallPaperDetailViewHelper.setHeight(mDoubleColumnContainer, mTransparentView, mNoNetworkView,
                            mMainContent, mScrollView, isFullScreenMode());
                } else if (!ready && !mWaitWebViewScrollReady) {
                    if (mWebViewController != null && isStartFromLockscreen()
                            && !MagazineSettingsManager.getInstance(getContext()).isHalfScreenAdClickable()) {
                        mWebViewController.setAdClickable(false);
                    }
                    mWebViewFullScreen = false;
                    mWaitWebViewScrollReady = true;
                    LogUtils2.debug("WallPaperDetailFragment", "onWebViewScrollReady not  ready ");
                    // One fixed flag set is used for pages that are neither lockscreen nor slide,
                    // and another for those two kinds.
                    int flags = !isStartFromLockscreen() && !mIsSlideDetail ? 1280 : 5890;
                    if (!mCloseRequested) {
                        SystemManager.setSystemUiVisibility(getActivity(), flags);
                        SystemManager.setNavigationBarColor(getActivity(), getActivity().getColor(R.color.vivo_magazine_bbktitle_color));
                    }
                    WallPaperDetailViewHelper.setHeight(mDoubleColumnContainer, mTransparentView, mNoNetworkView,
                            mMainContent, mScrollView, isFullScreenMode());
                }
            }
        });
        // The bottom presenter and image-change wiring exist only with detail info; tap gestures
        // only on picture pages.
        if (mImageDetailInfo != null) {
            mBottomPresenter = new WallPaperBottomPresenter(mHandler, mBottomLayout, mScrollView, (ViewGroup) mRootView, mImageDetailInfo);
            if (mIsPictureDetail) {
                mScrollView.setClickListener(new GestureHost(getContext(), mBottomPresenter, mHandler));
            }
            mImagePager.setImageChangeListener(new WallPaperDetailTopImagePager.ImageChangeListener() {
                @Override
                public void onImageIdChanged(String key) {
                    if (mBottomPresenter != null) {
                        mBottomPresenter.setImageId(key);
                    }
                    mBottomLayout.setImageInfo(mImageDetailInfo);
                }
            });
            // Title touches are forwarded to the pager only when there are several images.
            if (mImageDetailInfo.getCount() > 1) {
                mTitleLayout.setTitleTouchListener((view, event) -> onTitleTouch(view, event));
            }
        }
        mScrollView.setWebViewContainer(mWebViewContainer);
        mDecorView = (ViewGroup) getActivity().getWindow().getDecorView();
        mWebView404Page = mRootView.findViewById(R.id.wevbiew_404_page);
        mTransparentView = mRootView.findViewById(R.id.transparent);
        mMaskView = mRootView.findViewById(R.id.mask_view);
        mDoubleColumnContainer = (DoubleColumnContainerLayout) mRootView.findViewById(R.id.double_column_container);
        WallPaperDetailViewHelper.setHeight(mDoubleColumnContainer, mTransparentView, mNoNetworkView,
                mMainContent, mScrollView, isFullScreenMode());
        mDoubleColumnContainer.setDispatchTouchListener(event -> onDoubleColumnTouch(event));
        mDoubleColumnTitle = mRootView.findViewById(R.id.double_column_title);
        mScrollView.setDoubleColumnTitle(mDoubleColumnTitle);
        if (mIsPictureDetail || WebLauncher2.isCoverAnimPage(mWebBean.pageFrom)) {
            WallPaperDetailViewHelper.initAnimImage(mRootView, mImageDetailInfo);
        }
        updateNoNetState(false);
        GradientBackgroundLayout gradientLayout = (GradientBackgroundLayout) mRootView.findViewById(R.id.gradient_container);
        mGradientBackground = gradientLayout;
        if (gradientLayout != null) {
            gradientLayout.updateDrawable(false, false);
        }
        updateBackgroundColor();
    }

    /**
     * Horizontal information flow uses the landscape layout.
     */
    protected int getLayoutId() {
        if (mIsHorizontalInformationFlow != null && mIsHorizontalInformationFlow) {
            return R.layout.activity_webview_land;
        }
        return R.layout.activity_webview;
    }

    /**
     * Hook for subclasses; both values go to the WebViewController constructor.
     */
    protected boolean enableWebViewInit() {
        return true;
    }

    protected CommonWebView getPreloadedWebView() {
        return null;
    }

    public void enableRecommendation() {
        if (mWebViewController != null) {
            mWebViewController.notifyRecommendationState(true);
        }
    }

    /**
     * After an unlock on a lockscreen launch that still has its slide bar, starts the delayed deep
     * link and clears the unlock notice.
     */
    public void notifyStartDelayDpLink(final boolean unlocked) {
        LogUtils2.debug("WallPaperDetailFragment", "notifyStartDelayDpLink: isUnlocked = " + unlocked);
        if (!unlocked) {
            return;
        }
        if (!needHideSlideBar()) {
            return;
        }
        mServiceDelegate.startDelayDpLink(System.currentTimeMillis(), true);
        UnlockManager.getInstance().setNotifyUnlocked(false);
    }

    /**
     * Falls back to the application context when detached, so the helpers above can still get
     * resources.
     */
    @Override
    public Context getContext() {
        Context context = super.getContext();
        if (context == null) {
            context = AppContextHolder.getApplication();
            LogUtils2.info("WallPaperDetailFragment", "use application context: " + context);
        }
        return context;
    }

    /**
     * Runs once for a lockscreen launch. It hides the slide-bar ad, unsubscribes from events and
     * tells the popup manager the app went to the background.
     */
    public void hideSlideBar() {
        if (needHideSlideBar()) {
            LogUtils2.debug("WallPaperDetailFragment", "Really hide Slide Bar.");
            mNeedHideSlideBar = false;
            SlideBarAdViewController.INSTANCE.handleAdSlideBarView(View.INVISIBLE);
            EventBus.unregisterAll(this);
            OpenAdAppPopupManager.getInstance().onAppEnterBack();
        }
    }

    /**
     * Lets the double column react to the end of scrolling, only while it is visible.
     */
    public void notifyDoubleColumnIdle() {
        if (mDoubleColumnView != null && mScrollView.isDoubleColumnVisible()) {
            mDoubleColumnView.onScrollStateIdle();
        }
    }

    public void onVisibleChanged(boolean visible) {
        updateStatusBar();
    }

    /**
     * OK acts like back; the time-limit overlay is visible, so back removes the page. Delay use
     * starts an external activity with the package extra.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.time_manager_ok) {
            LogUtils2.info("WallPaperDetailFragment", "mOutOfStatus   click ");
            handleBack();
        } else if (view.getId() == R.id.time_manager_delay_use) {
            Intent intent = new Intent();
            intent.putExtra("packagename", "com.vivo.magazine");
            intent.setComponent(new ComponentName("com.vivo.familycare.local", "com.vivo.familycare.local.view.DelayUseActivity"));
            ActivityStarter2.startActivitySafely(getActivity(), intent);
        }
    }

    /**
     * Screen size and timing are set before inflateWebBean, because parseRange reads the screen
     * height. Lockscreen launches block popups, load share apps, subscribe to messages 1001 and
     * 1002 and disable the slide bar. super.onCreate runs after these setup steps.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LoadTrace.begin("LoadWeb", "WallPaperDetailFragment", "onCreate");
        mResumeTime = System.currentTimeMillis();
        mStaticClickStartTime = System.currentTimeMillis();
        mCreateTime = System.currentTimeMillis();
        sScreenWidth = CommonUtil2.getScreenSize(getContext())[0];
        sScreenHeight = CommonUtil2.getScreenSize(getContext())[1];
        inflateWebBean();
        LoadTrace.start(getContext(), (mWebBean != null) ? mWebBean.getStartTime() : System.currentTimeMillis());
        mIsHorizontalInformationFlow = WallPaperDetailWebHelper.isHorizontalInformationFlow(getContext(),
                WallPaperDetailWebHelper.resolveUrl(getContext(), getPageUrl(), getArguments()));
        LogUtils2.debug("WallPaperDetailFragment", "onCreate: ,this:" + this
                + ",saveInstance:" + savedInstanceState + ",mIsHorizontalInformationFlow:" + mIsHorizontalInformationFlow);
        mWebInitTime = System.currentTimeMillis();
        if (mWebBean != null) {
            mIsCommunityFollow = (mWebBean.configId == -1);
            mUrlId = getUrlId();
            // Without a page url, the type comes from the pop_type argument.
            if (TextUtils.isEmpty(getPageUrl())) {
                try {
                    mType = getArguments().getInt("pop_type");
                } catch (Exception e) {
                    LogUtils2.warn("WallPaperDetailFragment", "SET TYPE ERR" + e);
                }
            } else {
                mType = mWebBean.getType();
            }
            mShareType = mWebBean.getShareType();
            mShareFlag = mWebBean.getShareFlag();
            mHandler = new Handler(Looper.getMainLooper());
            SystemManager.setStatusBarColor(getActivity(), getContext().getColor(R.color.vivo_magazine_bbktitle_color));
            mWebShareHelper = new WebShareHelper(getActivity());
            mPreviewShareHelper = new PreviewShareHelper(getActivity(), null);
            mMagazineSettingsHelper = new MagazineSettingsHelper(getContext(),
                    WallPaperDetailViewHelper.getDismissController(getArguments()), WallpaperHost.getWallpaper());
            WallPaperDetailViewHelper.setRequestedOrientation(mWebBean.pageFrom, getActivity());
            if (!mIsSlideDetail) {
                SystemManager.setSystemUiVisibility(getActivity(), 1280);
            }
            if (isStartFromLockscreen() || mIsSlideDetail) {
                WallPaperDetailViewHelper.enterFullScreen(getActivity());
            }
            if (isStartFromLockscreen()) {
                mNeedHideSlideBar = true;
                OpenAdAppPopupManager.getInstance().setProcessForceBlock(true, "WallPaperDetailFragment.oncreate");
                new ShareAppLoadTask(getContext()).execute();
                EventBus.registerAll(this, this, 1001, 1002);
                notifyEnterLockScreenWebPage(true, false);
            }
            initNetworkMonitor();
            super.onCreate(savedInstanceState);
            JoviFavoriteBridge.getInstance().initFavoriteSDK(getContext());
            JoviFavoriteBridge.getInstance().connectFavoriteSDK();
            mCommonLinkPage = new UiProcessDataSaver(AppContextHolder.getApplication()).getString("common_link_page");
            LogUtils2.debug("WallPaperDetailFragment", "onCreate, mCommonLinkPage=" + mCommonLinkPage);
            LogUtils2.infoRomDev("WallPaperDetailFragment", "onCreate success");
        } else {
            removeSelf();
        }
        if (mIsCommunityFollow) {
            mIsHorizontalInformationFlow = Boolean.FALSE;
            GuideContentReporter reporter = new GuideContentReporter();
            reporter.reportGuideContent(mWebBean.landingTitle);
        }
        LoadTrace.end("LoadWeb", "WallPaperDetailFragment", "onCreate");
    }

    /**
     * inflateWebBean runs again here, then the view setup order matters. initViews needs the bean,
     * the controller needs the views, and showing the web view needs the controller.
     * initServiceDelegate runs after them and creates the report helper.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateWebBean();
        LoadTrace.begin("LoadWeb", "WallPaperDetailFragment", "onCreateView");
        mRootView = inflater.inflate(getLayoutId(), null);
        mRootView.setOnClickListener(view -> onContentViewClick(view));
        // Out-of-time is true if either the argument or the shared status says so.
        mIsOutOfTime = (mIsOutOfTime || OutOfTimeStatus.getInstance(getActivity()).isOutOfTimeAppStatus());
        initViews();
        initExtraViews();
        initWebViewController();
        showWebViewIfNetPermissionAllow();
        initServiceDelegate();
        displayImageIfNeed();
        initKeyboardObserver();
        initTimeManagerView();
        mCreateViewTime = System.currentTimeMillis();
        checkTimeStatusAsync();
        PreviewSourceManager.INSTANCE.addPage("magazine_wallpaper_recommend_" + this.hashCode());
        if (WebLauncher2.isWpConstructPage(mWebBean.pageFrom)) {
            new WpConstructPreloader().preload(getContext());
        }
        LoadTrace.end("LoadWeb", "WallPaperDetailFragment", "onCreateView");
        return mRootView;
    }

    /**
     * When the double column was shown, the collection subscription is reported first, with page
     * 35 reported as 44 and the time since onCreate. Then the slide bar is hidden and resources
     * are released.
     */
    @Override
    public void onDestroy() {
        if (mDoubleColumnShown && mImageDetailInfo != null) {
            if (TextUtils.isEmpty(mPage)) {
                mPage = IntentUtil.getString(getArguments(), "page", "");
            }
            if (TextUtils.equals(mPage, "35")) {
                mPage = "44";
            }
            CollectionReporter reporter = new CollectionReporter();
            reporter.reportCollectionSubscribe(ReportDataConverter.getInstance().getPage("2", mPage), mImageDetailInfo.getImageId(),
                    "" + ReportDataConverter.getInstance().getWpContentType(mImageDetailInfo), "",
                    WebLauncher2.isMagazineHomePage(mWebBean.pageFrom) ? null : "2-1",
                    mImageDetailInfo.getCollectionBean(), false, "", System.currentTimeMillis() - mCreateTime, "");
        }
        super.onDestroy();
        hideSlideBar();
        releaseOnDestroy();
        if (mBlankViewManager != null) {
            mBlankViewManager.clearNoNetworkView();
        }
        LogUtils2.info("WallPaperDetailFragment", "onDestroy" + this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        reportPageDuration();
        releaseOnViewDestroy();
        PreviewSourceManager.INSTANCE.removePage("magazine_wallpaper_recommend_" + this.hashCode());
    }

    /**
     * Info-flow pages report their show time directly and reset the activity source to other.
     * Other pages ask the controller for leave data, and the callback builds the exit report.
     */
    @Override
    public void onPause() {
        LogUtils2.debug("WallPaperDetailFragment", "onPause ");
        notifyEnterLockScreenWebPage(isStartFromLockscreen(), true);
        mWebViewController.onPause();
        if (mReportHelper != null) {
            if (WebLauncher2.isInfoFlowPage(mWebBean.pageFrom)) {
                mReportHelper.reportDoubleWebViewShowtime(getLoadUrl(), mPageStartTime, mContentId, mActivitySource, mWebBean.pageFrom,
                        mStartTime, mPageFinishedTime, mFirstExposeDuration, mExposeIds, mWebBean.getAlgoId(),
                        mWebBean.getRequestId());
                mActivitySource = "other";
            } else {
                UgcSdkDoubleColumnBaseView doubleColumnView = mDoubleColumnView;
                // The exit report counts double-column data only when the column's adapter has at
                // least one item.
                boolean hasDoubleColumnData = doubleColumnView != null && doubleColumnView.getRecyclerView().getAdapter() != null
                        && mDoubleColumnView.getRecyclerView().getAdapter().getItemCount() > 0;
                String cpServiceId = mImageDetailInfo != null ? mImageDetailInfo.getCpServiceId() : "";
                String labelId = mBottomLayout != null ? mBottomLayout.getLabelId() : "";
                mWebViewController.getLeavePageData(given -> handleLeavePageData(this, hasDoubleColumnData, cpServiceId, labelId,
                        (String) given));
            }
        }
        updateDoubleColumnVisible(false);
        updateDoubleColumnVisibleNew(false);
        super.onPause();
    }

    /**
     * Runs the one-time enter, recolors for night mode and resumes the controller. Lockscreen
     * launches wait for the attached layout before resuming the controller. The enter report is
     * sent on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        LoadTrace.begin("LoadWeb", "WallPaperDetailFragment", "onResume");
        mResumeTime = System.currentTimeMillis();
        LogUtils2.info("WallPaperDetailFragment",
                "onResume: ,duration:" + Math.abs(System.currentTimeMillis() - mWebBean.getStartTime()));
        VToolbar bbkTitleView = mTitleLayout.getBbkTitleView();
        TeenModeMenuHelper.updateTeenModeMenu(bbkTitleView, getContext(), mTitleAlpha, true, null);
        checkNightModeChanged();
        startEnterIfNeed();
        ScreenOffHelper.getInstance(getContext()).restartScreenOffTimer();
        if (!isStartFromLockscreen() || mIsWebViewLayoutReady) {
            mWebViewController.onResume();
        }
        updateDoubleColumnVisible(true);
        updateDoubleColumnVisibleNew(true);
        WallPaperDetailViewHelper.setupWindowStyle(getActivity());
        if (mReportHelper != null) {
            mReportHelper.reportEnterWebView(getLoadUrl(), mWebBean, mAdGroupNum, mAdGroupPos, mCollectionId, mCompState);
        }
        // The first resume times the page from the bean's start time; later resumes restart the
        // page clock at now.
        if (0L == mPageStartTime && mWebBean != null) {
            mPageStartTime = mWebBean.getStartTime();
        } else {
            mPageStartTime = System.currentTimeMillis();
        }
        // Once the pager has moved past its start, the status and navigation bars stay visible.
        boolean enteredWebView = mWebBridge != null && !mWebBridge.isPagerAtStart();
        WallPaperDetailViewHelper.applySystemUiFlags(getActivity(), enteredWebView || !isFullScreenMode(),
                enteredWebView || mWebViewFullScreen);
        initTitleOnce();
        initAccessibility();
        LoadTrace.end("LoadWeb", "WallPaperDetailFragment", "onResume");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Lockscreen launches enable the slide bar when the web view is at its ready top or the ad has
     * been shown.
     */
    @Override
    public void onStart() {
        notifyEnterLockScreenWebPage(isStartFromLockscreen(),
                (mScrollView != null && mScrollView.isWebViewScrollReady()) || mSlideBarAdShown);
        super.onStart();
    }

    @Override
    public void onStop() {
        LogUtils2.debug("WallPaperDetailFragment", "onStop");
        super.onStop();
        // Sends the controller's cached H5 data when the page stops.
        if (mReportHelper != null) {
            mReportHelper.reportH5Data(isStartFromLockscreen(), mWebViewController.getReportCache());
        }
    }

    public boolean isBottomPresenterShowing() {
        return mBottomPresenter != null && mBottomPresenter.isMenuShowing();
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so type stays 4 only when the argument holds 4 or
     * reading throws. Type 4 creates the HalfAnimBridge used by the scroll callbacks.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            int type = 4;
            try {
                type = args.getInt("anim_type");
                mAllowNetWorkVisit = args.getBoolean("allow_net_work_visit", true);
            } catch (Exception e) {
                LogUtils2.warn("WallPaperDetailFragment", "Get allow_net_work_visit exception, " + e);
            }
            LogUtils2.info("WallPaperDetailFragment", "allow net work permission." + mAllowNetWorkVisit);
            if (type == 4) {
                mHalfAnimBridge = new HalfAnimBridge(args);
            }
        }
    }

    /**
     * Message 1001 stores deep link info for a delayed open; message 1002 checks whether to show
     * the slide-bar ad.
     */
    @Override
    public void onMessage(Message msg) {
        if (msg == null) {
            return;
        }
        int what = msg.what;
        if (what == 1001) {
            LogUtils2.debug("WallPaperDetailFragment", "onReceive\u30101003\u3011saveDpLinkInfo");
            DeepLinkOpenDelayUtil.INSTANCE.saveDpLinkInfo(msg.getData());
        } else if (what == 1002) {
            LogUtils2.debug("WallPaperDetailFragment", "onReceive\u30101005\u3011checkShowSlideBarAdView");
            checkShowSlideBarAdView();
        }
    }
}
