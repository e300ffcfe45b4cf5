/*
 * Builds and wires an ad landing-page web view, together with a no-network overlay and an optional
 * bottom download bar. The constructor sets up the supplied web view: chrome and view clients, an
 * error listener that swaps in the overlay, JavaScript bridges registered under several names,
 * settings, cookies, a download listener, and the bottom bar when the first ad button's status is
 * 0. After construction the host may call the setters, then getWebViewContainer to get the layout
 * tree. It forwards lifecycle events through onPause, onResume and onActivityResult, and calls
 * clear to tear everything down. H5AdManager attach and detach follow the web view's window
 * attachment through the listener interface this class implements.
 */
package com.vivo.adsdk.common.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.ads.api.IDownloadCondition;
import com.vivo.adsdk.ads.api.IDownloadProgressListener;
import com.vivo.adsdk.ads.api.IProgressListener;
import com.vivo.adsdk.ads.api.bean.DownloadBtnInfo;
import com.vivo.adsdk.common.absInterfaces.IStartActivityListener;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.AdButtonInfo;
import com.vivo.adsdk.common.util.AndroidBug5497Workaround;
import com.vivo.adsdk.common.util.ClassUtil;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.MMKVUtils;
import com.vivo.adsdk.ads.unified.nativead.view.video.NetUtils;
import com.vivo.adsdk.common.util.ToastUtil;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.web.h5.H5AdManager;
import com.vivo.adsdk.common.web.h5.AdInfoBridge;
import com.vivo.adsdk.common.web.h5.ShareBridge;
import com.vivo.adsdk.common.web.whitelist.WhiteListManager;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.multiwebview.HtmlWebChromeClient;
import com.vivo.ic.multiwebview.multi.WebChecker;
import com.vivo.ic.webkit.CookieManager;
import com.vivo.ic.webkit.WebSettings;
import com.vivo.ic.webkit.WebView;

import java.util.List;

public class WebViewHepler implements View.OnAttachStateChangeListener {

    private static final String TAG = "WebViewHepler";
    /**
     * Tags set on the web view, the content view and the root view in the constructor, so that
     * other code can find these views by tag.
     */
    public static final String WEBVIEW_TAG = "vWebView";
    public static final String CONTENT_VIEW_TAG = "contentView";
    public static final String WEBVIEW_ROOT_TAG = "webViewRoot";
    /**
     * Holds the activity passed to the constructor, and stays null if the constructor returns
     * early.
     */
    private Context mContext;
    private CommonWebView mWebview;
    private ADModel mADModel;
    private boolean isWebViewPreload;
    private AccountJsBridge mAccountJsBridge;
    private RelativeLayout mNoNetworkLayout;
    private TextView mEmptyRefreshTv;
    private TextView mEmptySettingTv;
    private TextView mEmptyTextTv;
    private ImageView mIconEmptyIv;
    private ImageView mNoNetworkBackIv;
    private BottomButtonLayout mBottomDownloadLayout;
    private String reqId;
    /**
     * Kept so that onActivityResult and setProgressListener can reach the chrome client after
     * construction.
     */
    private AdHtmlWebChromeClient mAdHtmlWebChromeClient;
    private AdHtmlWebViewClient adHtmlWebViewClient;
    /**
     * Updated by the global-layout listener registered on the root view; it becomes true when the
     * root view fills the window below the title bar.
     */
    private boolean isFullScreen;
    private IActionDismiss mActionDismiss;
    private IActionSwitch mActionSwitch;
    private H5AdManager mH5AdvertManager;
    private DownloadBtnInfo mDownloadBtnInfo;
    /**
     * Container for the web view and the no-network overlay; the view client also uses it as jump
     * guard, and the H5 manager and download listener receive it too.
     */
    private WebInterceptLayout webInterceptLayout;
    private DefaultDownloadListener defaultDownloadListener;
    /**
     * Held so that a listener set after construction can still be handed to a bottom bar; the
     * download listener gets it again in setDownloadProgressListener.
     */
    private IDownloadProgressListener iDownloadProgressListener;

    /**
     * Shared callback given to the view client, H5AdManager and the bottom bar; it runs JavaScript
     * results back in the page and routes dismiss requests to the host.
     */
    private H5AdManager.ActionListener mH5Callback = new H5AdManager.ActionListener() {
        @Override
        public void onResult(String js) {
            // The web view field is read on each call, so after clear sets it to null the results
            // are dropped; exceptions from evaluation are swallowed.
            if (mWebview != null) {
                try {
                    mWebview.evaluateJavascript(js, null);
                } catch (Exception e) {
                    //ignore
                }
            }
        }

        @Override
        public void doActionDismiss(Runnable finish, int width, Bundle bundle) {
            try {
                // mActionDismiss is read at call time, so a handler set after construction is
                // used; without one, finish runs at once so the caller's completion step is not
                // lost.
                if (mActionDismiss != null) {
                    mActionDismiss.doActionDismiss(finish, width, bundle);
                } else if (finish != null) {
                    finish.run();
                }
            } catch (Exception e) {
                VOpenLog.w(TAG, "doActionDismiss" + e.getMessage());
            }
        }
    };

    /**
     * Wrapper handed to the view client during construction; it reads mActionSwitch on each check,
     * so a switch set later through setActionSwitch takes effect, and until then it reports false.
     */
    private IActionSwitch mIActionSwitch = new IActionSwitch() {
        @Override
        public boolean isSwitchOpen() {
            if (mActionSwitch != null) {
                return mActionSwitch.isSwitchOpen();
            }
            return false;
        }
    };

    /**
     * 初始化一些webview的属性，便于直接使用
     */
    public WebViewHepler(Activity activity, final ADModel adInfoVo, View contentView, final View bottomView,
                         final TextView titleView, IStartActivityListener stListener, long referTime) {
        // Creates a fresh CommonWebView on the activity and delegates to the full constructor with
        // the given refer time.
        this(activity, new CommonWebView(activity), adInfoVo, contentView, bottomView, titleView, stListener, referTime);
    }

    /**
     * Builds the container with the bottom bar kept inside it rather than merged into an outer
     * layout.
     */
    public View getWebViewContainer() {
        return getWebViewContainer(false, null);
    }

    public WebViewHepler(Activity activity, final ADModel adInfoVo, View contentView, final View bottomView,
                         final TextView titleView, IStartActivityListener stListener) {
        // Same as above but without a refer time; the delegated constructor falls back to the
        // current time.
        this(activity, new CommonWebView(activity), adInfoVo, contentView, bottomView, titleView, stListener);
    }


    /**
     * Assembles the view tree: webInterceptLayout stacks the web view and the no-network overlay,
     * sits in a vertical LinearLayout that may also hold the bottom bar, and all of it sits in a
     * RelativeLayout. Because the web view and overlay are added to webInterceptLayout here, call
     * this once per instance, since a second call would add views that already have a parent. When
     * isMergeBtn is true, adMainLayout must be non-null because it receives the bottom bar.
     */
    public View getWebViewContainer(boolean isMergeBtn, LinearLayout adMainLayout) {
        RelativeLayout mainLayout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(mainParams);

        LinearLayout layout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);

        webInterceptLayout.addView(mWebview);
        webInterceptLayout.addView(mNoNetworkLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Network state is sampled once here to pick the first visible view: with no network the
        // overlay shows and the web view is hidden. Later changes are handled by the refresh
        // button and NoNetworkListener.
        boolean netAviable = NetUtils.isNetworkAvailable(mContext);
        mNoNetworkLayout.setVisibility(netAviable ? View.GONE : View.VISIBLE);
        mWebview.setVisibility(netAviable ? View.VISIBLE : View.GONE);

        // Weight 1 lets the web area take the height left over after the fixed 66dp bottom bar.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layout.addView(webInterceptLayout, linearParams);

        if (mBottomDownloadLayout != null) {
            LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(mContext, 66));
            bottomParams.gravity = Gravity.CENTER;
            if (isMergeBtn) {
                adMainLayout.addView(mBottomDownloadLayout, bottomParams);
            } else {
                layout.addView(mBottomDownloadLayout, bottomParams);
            }
            mainLayout.addView(layout);

            // A 50dp mask drawn over the web content with a 66dp bottom margin, so it sits right
            // above a 66dp bar; it is added only when a bottom bar exists.
            ImageView transparentMaskIv = new ImageView(mContext);
            transparentMaskIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.transparent_mask_img));
            RelativeLayout.LayoutParams maskParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 50)));
            maskParams.bottomMargin = DensityUtils.dp2px(mContext, 66);
            maskParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mainLayout.addView(transparentMaskIv, maskParams);
        } else {
            mainLayout.addView(layout);
        }

        return mainLayout;
    }

    public WebViewHepler(Activity activity, CommonWebView commonWebView, final ADModel adInfoVo, View contentView, final View bottomView,
                         final TextView titleView, IStartActivityListener stListener) {
        // The refer time defaults to the current time in milliseconds.
        this(activity, commonWebView, adInfoVo, contentView, bottomView, titleView, stListener, System.currentTimeMillis());
    }

    public WebViewHepler(Activity activity, CommonWebView commonWebView, final ADModel adInfoVo, View contentView, final View bottomView,
                         final TextView titleView, IStartActivityListener stListener, long referTime) {
        // Keyboard layout assistance is turned on by default.
        this(activity, commonWebView, adInfoVo, contentView, bottomView, titleView, stListener, referTime, true);
    }

    /**
     * @param assistKeyboard 是否需要AndroidBug5497Workaround辅助键盘界面适配
     */
    public WebViewHepler(Activity activity, CommonWebView commonWebView, final ADModel adInfoVo, View contentView,
                         final View rootView, final TextView titleView, IStartActivityListener stListener, long referTime, boolean assistKeyboard) {
        // With no activity, model or web view the constructor returns with every field unset, and
        // the null-guarded methods then do nothing.
        if (activity == null || adInfoVo == null || commonWebView == null) {
            VOpenLog.e(TAG, "context is null or webViewBean is null");
            return;
        }
        // Created before the try block, so it exists even if later setup throws.
        webInterceptLayout = new WebInterceptLayout(activity, adInfoVo.getPositionID());
        // Any exception in the rest of setup is only logged at the end, leaving the instance
        // partly built, with the fields after the failing step still null.
        try {
            // The refer time is stored on the model as its decimal string.
            adInfoVo.setReferrerClickTimestampSeconds(String.valueOf(referTime));
            this.mADModel = adInfoVo;
            this.mContext = activity;
            WebChecker.setSingularityEnable(activity, true);
            this.mWebview = commonWebView;
            // Lets onViewAttachedToWindow and onViewDetachedFromWindow drive H5AdManager attach
            // and detach.
            commonWebView.addOnAttachStateChangeListener(this);

            // 无网布局
            mNoNetworkLayout = new RelativeLayout(activity);
            mNoNetworkLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

            mNoNetworkBackIv = new ImageView(activity);
            RelativeLayout.LayoutParams mNoNetworkBackIvParams = new RelativeLayout.LayoutParams(
                    DensityUtils.dp2px(activity, 24), DensityUtils.dp2px(activity, 24));
            mNoNetworkBackIvParams.leftMargin = DensityUtils.dp2px(activity, 20);
            mNoNetworkBackIvParams.topMargin = DensityUtils.dp2px(activity, 22);
            mNoNetworkLayout.addView(mNoNetworkBackIv, mNoNetworkBackIvParams);

            LinearLayout mEmptyDataLayout = new LinearLayout(activity);
            RelativeLayout.LayoutParams emptyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            emptyParams.addRule(RelativeLayout.CENTER_VERTICAL);
            emptyParams.topMargin = DensityUtils.dp2px(activity, 14);
            mEmptyDataLayout.setGravity(Gravity.CENTER);
            mEmptyDataLayout.setOrientation(LinearLayout.VERTICAL);
            mNoNetworkLayout.addView(mEmptyDataLayout, emptyParams);

            // 图标
            mIconEmptyIv = new ImageView(activity);
            LinearLayout.LayoutParams mIconParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(activity, 108), DensityUtils.dp2px(activity, 108));
            mIconEmptyIv.setImageDrawable(activity.getDrawable(R.drawable.icon_ad_no_network));
            mEmptyDataLayout.addView(mIconEmptyIv, mIconParams);

            // 描述
            mEmptyTextTv = new TextView(activity);
            LinearLayout.LayoutParams mEmptyTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mEmptyTextTv.setText("网络异常，请检查网络连接。");
            mEmptyTextTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mEmptyTextTv.setIncludeFontPadding(false);
            mEmptyTextParams.topMargin = DensityUtils.dp2px(activity, 8);
            mEmptyDataLayout.addView(mEmptyTextTv, mEmptyTextParams);

            // 刷新
            mEmptyRefreshTv = new TextView(activity);
            LinearLayout.LayoutParams mEmptyRefreshParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(activity, 72), DensityUtils.dp2px(activity, 24));
            mEmptyRefreshParams.topMargin = DensityUtils.dp2px(activity, 24);
            mEmptyRefreshTv.setBackgroundResource(R.drawable.vivo_ad_no_network_drawable);
            mEmptyRefreshTv.setGravity(Gravity.CENTER);
            mEmptyRefreshTv.setIncludeFontPadding(false);
            mEmptyRefreshTv.setText("刷新");
            mEmptyRefreshTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mEmptyRefreshTv.setTextColor(Color.parseColor("#456FFF"));
            mEmptyDataLayout.addView(mEmptyRefreshTv, mEmptyRefreshParams);

            // 设置网络
            mEmptySettingTv = new TextView(activity);
            LinearLayout.LayoutParams mEmptySettingParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(activity, 72), DensityUtils.dp2px(activity, 24));
            mEmptySettingParams.topMargin = DensityUtils.dp2px(activity, 16);
            mEmptySettingTv.setBackgroundResource(R.drawable.vivo_ad_no_network_drawable);
            mEmptySettingTv.setGravity(Gravity.CENTER);
            mEmptySettingTv.setIncludeFontPadding(false);
            mEmptySettingTv.setText("设置网络");
            mEmptySettingTv.setTextColor(Color.parseColor("#456FFF"));
            mEmptySettingTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mEmptyDataLayout.addView(mEmptySettingTv, mEmptySettingParams);
            // Refresh reloads only when the network is back: it hides the overlay, shows the web
            // view and loads the model's link URL, not any URL passed later to loadUrl. With no
            // network, a toast asks the user to set up the network instead.
            mEmptyRefreshTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetUtils.isNetworkAvailable(mContext)) {
                        if (mNoNetworkLayout == null || mWebview == null) {
                            return;
                        }
                        mNoNetworkLayout.setVisibility(View.GONE);
                        mWebview.setVisibility(View.VISIBLE);
                        if (mWebview != null) {
                            mWebview.loadUrl(adInfoVo.getLinkUrl());
                        }
                    } else {
                        ToastUtil.showToast(mContext, "无网络，请设置网络", Toast.LENGTH_SHORT);
                    }
                }
            });

            mEmptySettingTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.openWifiSetting(mContext);
                }
            });

            // The chrome client updates the given title view; it is also kept in a field for
            // result and progress forwarding.
            this.mAdHtmlWebChromeClient = new AdHtmlWebChromeClient(activity, titleView);
            this.mWebview.setWebChromeClient(this.mAdHtmlWebChromeClient);
            // A null listener leaves whatever listener the model already holds.
            if (null != stListener) {
                adInfoVo.setIStartActivityListener(stListener);
            }


            // Top-view ads use the screen material ID and all other ads use the material UUID; the
            // chosen value goes to the view client.
            String materialId;
            // 判断是否为联屏素材
            if (ADModel.isTopView(adInfoVo.getFileTag())) {
                materialId = adInfoVo.getMaterialIdOfScreen();
            } else {
                materialId = adInfoVo.getMaterialUUID();
            }
            this.adHtmlWebViewClient = new AdHtmlWebViewClient(activity,
                    mWebview, mWebview, adInfoVo.getToken(), adInfoVo.getAdUUID(),
                    adInfoVo.getPositionID(), materialId, adInfoVo);
            // The same webInterceptLayout instance also goes to H5AdManager and the download
            // listener.
            this.adHtmlWebViewClient.setJumpGuard(webInterceptLayout);
            // 加载出错时显示无网布局
            this.adHtmlWebViewClient.setErrorListener(new NoNetworkListener());
            // 提供给H5的广告下载回调
            this.adHtmlWebViewClient.setActionHandler(mH5Callback);
            this.adHtmlWebViewClient.setActionSwitch(mIActionSwitch);
            this.adHtmlWebViewClient.setTitleView(titleView);
            this.mWebview.setWebViewClient(this.adHtmlWebViewClient);

            // 处理javascript调用
            mH5AdvertManager = new H5AdManager(activity, adInfoVo, reqId, mWebview, webInterceptLayout, false);
            mH5AdvertManager.setListener(mH5Callback);
            // One download helper is exposed under two JavaScript names, and the account bridge
            // below under two more, so pages using either name reach the same object; clear
            // removes all six registered names.
            this.mWebview.addJavascriptInterface(mH5AdvertManager.getDownloadHelper(), "downloadAdScript");
            this.mWebview.addJavascriptInterface(mH5AdvertManager.getDownloadHelper(), "AppWebClient");
            AdInfoBridge adInfoBridge = new AdInfoBridge(adInfoVo);
            this.mWebview.addJavascriptInterface(adInfoBridge, "vivoAdvertiseMent");

            // 账号信息
            mAccountJsBridge = new AccountJsBridge(activity, this.mWebview, adInfoVo.getLinkUrl(), false);
            this.mWebview.addJavascriptInterface(mAccountJsBridge, "AccountInfo");
            this.mWebview.addJavascriptInterface(mAccountJsBridge, "H5Interface");

            // H5交互分享
            if (ClassUtil.isExistClass("com.tencent.mm.opensdk.openapi.IWXAPI")) {
                this.mWebview.addJavascriptInterface(new ShareBridge(this.mWebview, adInfoVo, mContext, mActionDismiss,
                        reqId, false), "vivoAdJsInterface");
            }

            this.mWebview.setTag(WEBVIEW_TAG);
            // The root view is tagged only together with a non-null content view.
            if (null != contentView) {
                contentView.setTag(CONTENT_VIEW_TAG);
                rootView.setTag(WEBVIEW_ROOT_TAG);
            }

            WebSettings ws = this.mWebview.getSettings();
            ws.setMediaPlaybackRequiresUserGesture(false);
            ws.setDatabaseEnabled(true);
            // The geolocation database lives in an app-private directory named "v_geo_db".
            ws.setGeolocationEnabled(true);
            ws.setGeolocationDatabasePath(activity.getApplicationContext().getDir("v_geo_db",
                    Context.MODE_PRIVATE).getPath());
            //自定义web控件,开启JS支持
            ws.setJavaScriptEnabled(true);
            //将图片调整到适合webview的大小
            ws.setUseWideViewPort(true);
            // 缩放至屏幕的大小
            ws.setLoadWithOverviewMode(true);
            //支持缩放
            ws.setSupportZoom(true);
            //设置出现缩放工具
            ws.setBuiltInZoomControls(true);
            // 屏蔽webview自带的缩放按钮
            ws.setDisplayZoomControls(false);

            // Cookies are accepted, including third-party cookies for this web view.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(this.mWebview, true);

            // The root view is made non-focusable, and the layout listener below clears its focus
            // when it shrinks.
            rootView.setFocusable(false);
            rootView.setFocusableInTouchMode(false);
            // Example: window height 2000px and title 100px, so a 1900px root view sets
            // isFullScreen. If the keyboard then shrinks the root view to 1200px, the flag drops
            // and focus is cleared once, because the flag must be true first. With no title view
            // the flag is just kept true.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (titleView == null) {
                        isFullScreen = true;
                        return;
                    }
                    if (rootView.getHeight() == (rootView.getRootView().getHeight() - titleView.getHeight())) {
                        isFullScreen = true;
                    } else if (isFullScreen && (rootView.getHeight() < (rootView.getRootView().getHeight() - titleView
                            .getHeight()))) {
                        isFullScreen = false;
                        rootView.clearFocus();
                    }
                }
            });
            if (assistKeyboard) {
                AndroidBug5497Workaround.assistActivity(activity);
            }

            // The progress listener field is still unset during construction, so
            // setDownloadProgressListener pushes a listener to this object later.
            defaultDownloadListener = new DefaultDownloadListener(activity, adInfoVo,
                    mWebview, mH5AdvertManager, reqId, webInterceptLayout);
            defaultDownloadListener.setProgressListener(iDownloadProgressListener);
            mWebview.setDownloadListener(defaultDownloadListener);
            //底部下载栏
            List<AdButtonInfo> adButtonInfos = mADModel.getButtons();
            // Only the first button decides the bottom bar, and only status 0 creates one. An
            // empty list or any other status leaves mBottomDownloadLayout null, so
            // getWebViewContainer skips both the bar and the mask.
            if (adButtonInfos != null && !adButtonInfos.isEmpty()) {
                AdButtonInfo adBtnInfo = adButtonInfos.get(0);
                int btnType = adBtnInfo.getStatus();
                if (btnType == 0) {
                    mBottomDownloadLayout = new BottomButtonLayout(activity);
                    mBottomDownloadLayout.setBackgroundColor(activity.getResources().getColor(R.color.Write));
                    mBottomDownloadLayout.setADModel(mADModel);
                    mBottomDownloadLayout.setReqId(reqId);
                    mBottomDownloadLayout.setH5Callback(mH5Callback);
                    if (iDownloadProgressListener != null) {
                        mBottomDownloadLayout.setiDownloadProgressListener(iDownloadProgressListener);
                    }
                    mBottomDownloadLayout.setVisibility(View.VISIBLE);
                    mBottomDownloadLayout.bindButtonInfo(adBtnInfo);
                }
            }
            // The whitelist is requested only while the manager still holds its default list.
            if (WhiteListManager.getInstance().isDefaultList()) {
                WhiteListManager.getInstance().startRequestWhitelist(activity);
            }
        } catch (Exception e) {
            VADLog.e(TAG, "init webview error", e);
        }

    }

    /**
     * Static entry point that hands the preload to the WebViewPreloadHelper singleton and touches
     * no instance state.
     */
    public static void startPreloadWebView(Activity activity, ADModel adModel) {
        WebViewPreloadHelper.getInstance().startPreloadWebView(activity, adModel);
    }

    /**
     * Does nothing when no bottom bar was created.
     */
    public void adapterBottomDownloadLayout(boolean hasNavigationBar) {
        if (mBottomDownloadLayout != null) {
            mBottomDownloadLayout.adaptNavigation(hasNavigationBar);
        }
    }

    public boolean canGoBack() {
        if (mWebview != null) {
            return mWebview.canGoBack();
        } else {
            return false;
        }
    }

    /**
     * Tears down in order: the bottom bar, a report for an unfinished load, the web view, the H5
     * manager, the model's listener, the download listener, then two preference migrations. Call
     * it once when the page closes; afterwards mWebview is null and the null-guarded methods do
     * nothing.
     */
    public void clear() {
        if (mBottomDownloadLayout != null) {
            mBottomDownloadLayout.destroy();
        }

        if (adHtmlWebViewClient != null) {
            // If the page is still loading, it reports result "-1" with the elapsed time: a load
            // that started at 1000 ms, closed at 3500 ms, gives "2500".
            boolean isLoading = adHtmlWebViewClient.isLoading();
            long startLoadTime = adHtmlWebViewClient.getLoadStartTime();
            if (isLoading) {
                DataReportUtil.loadLandingResult(reqId, mADModel, "-1",
                        String.valueOf(System.currentTimeMillis() - startLoadTime), "未加载完成离开关闭");
            }
        }

        if (mWebview != null) {
            CommonWebView webView = mWebview;
            // These names match the ones registered in the constructor.
            webView.removeJavascriptInterface("downloadAdScript");
            webView.removeJavascriptInterface("AppWebClient");
            webView.removeJavascriptInterface("vivoAdvertiseMent");
            webView.removeJavascriptInterface("AccountInfo");
            webView.removeJavascriptInterface("H5Interface");
            webView.removeJavascriptInterface("vivoAdJsInterface");

            // The web view is removed from its parent before destroy, so the hierarchy no longer
            // holds it.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView.onPause();
            webView.removeOnAttachStateChangeListener(this);
            // Nulling the field makes the JavaScript callback, the lifecycle forwards and
            // getCommonWebView all see no web view.
            mWebview = null;
        }


        if (mH5AdvertManager != null) {
            mH5AdvertManager.release();
        }
        if (mADModel != null) {
            mADModel.setIStartActivityListener(null);
        }

        if (defaultDownloadListener != null) {
            defaultDownloadListener.cancel();
        }

        if (mWebview != null) {
            mWebview.removeOnAttachStateChangeListener(this);
        }

        // Migrates the two named preference stores to MMKV, using the context saved at
        // construction.
        MMKVUtils.getInstance().migrateSp2MMKV(mContext, "video_pref");
        MMKVUtils.getInstance().migrateSp2MMKV(mContext, "add_desk_top_pref");

    }


    /**
     * Returns null after clear or when the constructor returned early.
     */
    public WebView getCommonWebView() {
        return mWebview;
    }

    public void goBack() {
        if (mWebview != null) {
            mWebview.goBack();
        }
    }

    /**
     * The view client is given the landing URL before loading starts. A landing visit is reported
     * even when there is no web view.
     */
    public void loadUrl(String url) {
        if (adHtmlWebViewClient != null) {
            adHtmlWebViewClient.setLandingUrl(url);
        }
        if (mWebview != null) {
            mWebview.loadUrl(url);
        }
        DataReportUtil.visitLanding(reqId, mADModel, url);
    }


    /**
     * Registered as the view client's error listener: on a load error it shows the no-network
     * overlay and hides the web view, the reverse of what the refresh button does.
     */
    private class NoNetworkListener implements WebErrorListener {
        @Override
        public void onError() {
            if (mNoNetworkLayout == null || mWebview == null) {
                return;
            }
            mNoNetworkLayout.setVisibility(View.VISIBLE);
            mWebview.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards activity results to the chrome client; they are dropped if the chrome client was
     * never created.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        HtmlWebChromeClient webChromeClient = mAdHtmlWebChromeClient;
        if (webChromeClient != null) {
            webChromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Pauses the web view. Timers are paused too, but only when the SDK flag says so, and any
     * Throwable from that is logged rather than thrown.
     */
    public void onPause() {
        WebView webView = mWebview;
        if (webView != null) {
            webView.onPause();
            if (VivoADSDKImp.getInstance().isUseWebViewTimers()) {
                try {
                    VOpenLog.w(TAG, "Webview puauseTimers ");
                    webView.pauseTimers();
                } catch (Throwable e) {
                    VOpenLog.w(TAG, "Webview.pauseTimers " + e.getMessage());
                }
            }
        }
    }

    /**
     * Mirror of onPause. Afterwards the account bridge receives the web view and view client, even
     * when the web view is already null.
     */
    public void onResume() {
        WebView webView = mWebview;
        if (webView != null) {
            webView.onResume();
            if (VivoADSDKImp.getInstance().isUseWebViewTimers()) {
                try {
                    VOpenLog.w(TAG, "Webview resumeTimers ");
                    webView.resumeTimers();
                } catch (Throwable e) {
                    VOpenLog.w(TAG, "Webview.resumeTimers " + e.getMessage());
                }
            }
        }

        if (mAccountJsBridge != null) {
            mAccountJsBridge.onResume(webView, adHtmlWebViewClient);
        }
    }

    /**
     * Called because the constructor registered this instance on the web view.
     */
    @Override
    public void onViewAttachedToWindow(View v) {
        if (mH5AdvertManager != null) {
            mH5AdvertManager.attach();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (mH5AdvertManager != null) {
            mH5AdvertManager.detach();
        }
    }

    /**
     * Read at call time by mH5Callback, so it can be set after construction.
     */
    public void setActionDismiss(IActionDismiss mActionDismiss) {
        this.mActionDismiss = mActionDismiss;
    }

    /**
     * Read through the mIActionSwitch wrapper on each check, so late setting works.
     */
    public void setActionSwitch(IActionSwitch mActionSwitch) {
        this.mActionSwitch = mActionSwitch;
    }

    /**
     * Has no effect if construction failed before H5AdManager was created.
     */
    public void setDownloadCondition(IDownloadCondition condition) {
        if (mH5AdvertManager != null) {
            mH5AdvertManager.setDownloadCondition(condition);
        }
    }

    public void setProgressListener(IProgressListener iProgressListener) {
        if (mAdHtmlWebChromeClient != null) {
            mAdHtmlWebChromeClient.setProgressListener(iProgressListener);
        }
    }

    /**
     * Only updates the field, which loadUrl and clear use in their reports.
     */
    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    /**
     * Forwards the flag to the view client's lock-screen setting; ignored if no view client
     * exists.
     */
    public void setIntercept(boolean intercept) {
        if (adHtmlWebViewClient != null) {
            adHtmlWebViewClient.setLockScreenEnabled(intercept);
        }
    }

    /**
     * Forwards the count as the view client's lock page count; ignored if no view client exists.
     */
    public void setMaxJumps(int maxCount) {
        if (adHtmlWebViewClient != null) {
            adHtmlWebViewClient.setLockPageCount(maxCount);
        }
    }

    /**
     * Forwards the flag as the view client's user-confirmed setting; ignored if no view client
     * exists.
     */
    public void setShouldOverrideUrlLoading(boolean shouldOverrideUrlLoading) {
        if (adHtmlWebViewClient != null) {
            adHtmlWebViewClient.setUserConfirmed(shouldOverrideUrlLoading);
        }
    }

    /**
     * Stores the listener and pushes it to the objects built during construction. A null listener
     * is passed on to the download listener but not to the bottom bar.
     */
    public void setDownloadProgressListener(IDownloadProgressListener iDownloadProgressListener) {
        this.iDownloadProgressListener = iDownloadProgressListener;
        if (defaultDownloadListener != null) {
            defaultDownloadListener.setProgressListener(iDownloadProgressListener);
        }
        if (mBottomDownloadLayout != null && iDownloadProgressListener != null) {
            mBottomDownloadLayout.setiDownloadProgressListener(iDownloadProgressListener);
        }
    }

    /**
     * Stored in the field and applied at once when a bottom bar exists.
     */
    public void setDownloadBtnInfo(DownloadBtnInfo downloadBtnInfo) {
        this.mDownloadBtnInfo = downloadBtnInfo;
        if (mBottomDownloadLayout != null) {
            mBottomDownloadLayout.applyDownloadBtnInfo(mDownloadBtnInfo);
        }
    }
}
