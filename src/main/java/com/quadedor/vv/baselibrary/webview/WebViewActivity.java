/*
 * Shows a web page in a CommonWebView that sits inside a rebound layout, with the URL and title
 * taken from intent extras. initNetworkLayout builds the web view, calls initWebView to attach the
 * client, callbacks, settings and JS bridges, and then loads the URL. WebViewCallback drives the
 * progress bar, the title and the network-error layout. The header's right button opens a menu to
 * refresh, copy the URL or open it in a browser. evaluateScript stores a JS function name and
 * starts a login; when the login is cancelled, the page reloads and, after the next page finish,
 * that function is called with 1.
 */
package com.quadedor.vv.baselibrary.webview;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.listener.WebViewHost;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.ui.view.TitleBar2;
import com.quadedor.vv.baselibrary.utils.CoreVersionUtils;
import com.quadedor.vv.baselibrary.utils.JsBridge;
import com.quadedor.vv.baselibrary.utils.NavBarUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.UriUtils;
import com.quadedor.vv.baselibrary.utils.UserAgentUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.multiwebview.HtmlWebChromeClient;
import com.vivo.ic.multiwebview.WebCallBack;
import com.vivo.ic.multiwebview.multi.WebChecker;
import com.vivo.ic.rebound.widget.ReboundLayout;
import com.vivo.ic.webkit.WebView;
import com.vivo.v5.webkit.V5Loader;

public class WebViewActivity extends BaseActivity implements WebViewHost {
    private static final String TAG = "WebViewActivity";
    /**
     * Read from the "web_view_url" extra. Loaded in initNetworkLayout and onNetworkRetry, and
     * passed to each JsBridge when it is created.
     */
    public String url;
    public LibWebViewClient webViewClient;
    public CommonWebView webView;
    protected String title;
    protected String loginFrom;
    private ViewGroup rootContainer;
    private TextView titleView;
    private View contentView;
    private KeyboardAdjuster layoutHelper;
    private LayoutChangeListener layoutListener;
    private boolean keyboardShown;
    private ReboundLayout reboundLayout;
    private WebProgressBar progressBar;
    /**
     * Highest progress shown for the current page, so the bar never moves backwards; onPageStarted
     * resets it to 0.
     */
    private int maxProgress;
    /**
     * Set once progress reaches 100; later progress events are ignored until onPageStarted clears
     * it.
     */
    private boolean pageLoaded;
    private Handler handler2 = new Handler(Looper.getMainLooper());
    /**
     * Set by onLoginCancel just before a reload and consumed by the next onPageFinished, which
     * then posts reloadRunnable once.
     */
    private boolean pendingJsCallback;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity. loadUrl also
     * uses this method, so each loadUrl call opens a new instance.
     */
    public static void startWebView(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("web_view_url", url);
        intent.putExtra("web_view_title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_base_lib_activity_webview;
    }

    @Override
    public void readPageKeyFromIntent() {
        super.readPageKeyFromIntent();
        parseIntent(null);
    }

    private void resetWindowAlpha() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 1f;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * A null intent falls back to getIntent(). Both fields are overwritten, and a missing extra
     * becomes null. Nothing is loaded here.
     */
    private void parseIntent(Intent intent) {
        if (intent == null) {
            intent = getIntent();
        }
        if (intent == null) {
            return;
        }
        title = intent.getStringExtra("web_view_title");
        url = intent.getStringExtra("web_view_url");
    }

    /**
     * The error layout is hidden before the reload so the reloaded page can be seen. The popup is
     * dismissed even when there is no web view.
     */
    private void refreshPage(PopupWindow popupWindow, View view) {
        hideNetworkError();
        if (webView != null) {
            webView.reload();
        }
        popupWindow.dismiss();
    }

    /**
     * The toast is shown and the popup is dismissed even when there is no web view and nothing was
     * copied.
     */
    private void copyUrl(PopupWindow popupWindow, View view) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (webView != null) {
            clipboardManager.setText(webView.getUrl());
        }
        ToastUtils.showResourceToast(R.string.vv_base_copy_successful);
        popupWindow.dismiss();
    }

    /**
     * Without a web view the intent carries no data. Any failure to start an activity is only
     * logged, and the popup is dismissed either way.
     */
    private void openInBrowser(PopupWindow popupWindow, View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        if (webView != null) {
            intent.setData(UriUtils.parse(webView.getUrl()));
        }
        try {
            startActivity(intent);
        } catch (Exception e) {
            VideoLog.warn(TAG, "Open in browser failed.");
        }
        popupWindow.dismiss();
    }

    // Clamps the progress to 1..100 and only ever moves the bar forward.
    private void updateProgress(int progress) {
        if (progress <= 0) {
            progress = 1;
        } else if (progress > 100) {
            progress = 100;
        }
        // For example, progress events 30, 20 and 150 show 30, 30 and then 100, because 20 is
        // below the stored maximum and 150 is clamped.
        if (maxProgress < progress) {
            maxProgress = progress;
        }
        progressBar.setProgress(maxProgress);
    }

    @Override
    public boolean useStatusBar() {
        return true;
    }

    @Override
    public void onNetworkRetry() {
        hideNetworkError();
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public final boolean hasNetworkErrorLayout() {
        return true;
    }

    @Override
    public final TitleBar2 createHeader() {
        return new WebViewTitleBar(this);
    }

    @Override
    public boolean hasHeader() {
        return true;
    }

    /**
     * Order matters here: initWebView must assign webViewClient before the font lookup uses it,
     * and the client and settings must be in place before loadUrl.
     */
    @Override
    public void initNetworkLayout() {
        super.initNetworkLayout();
        try {
            // A failure to create the cookie sync manager is logged, and the setup goes on.
            CookieSyncManager.createInstance(this);
        } catch (Exception webViewException) {
            VideoLog.printStackTrace(webViewException);
        }
        layoutHelper = new KeyboardAdjuster(this);
        // ADJUST_RESIZE makes the window resize for the soft keyboard, and LayoutChangeListener
        // and KeyboardAdjuster react to that resize.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rootContainer = findViewById(R.id.lib_webview_container);
        reboundLayout = findViewById(R.id.webview_container_rebound_layout);

        // An existing web view, for example one a subclass set up earlier, is reused rather than
        // replaced.
        if (webView == null) {
            webView = new CommonWebView(this);
        }
        // Inserting at index 0 puts the web view first in the rebound layout's child order, below
        // any children declared in the layout.
        reboundLayout.addView(webView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        reboundLayout.setReboundView(webView);
        progressBar = (WebProgressBar) findViewById(R.id.lib_web_pb_loading);
        progressBar.setVisibility(View.VISIBLE);
        initWebView();

        // Any exception from reading font information out of the URL is logged, so the page still
        // loads.
        if (!StringUtils2.isEmpty(url)) {
            try {
                webViewClient.extractFontMultipleInfoFromUrl(url);
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }
        }
        if (webView != null) {
            webView.loadUrl(url);
        }
        layoutListener = new LayoutChangeListener();
        // Removed again in onDestroy.
        rootContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Paired with setActive(false) in onDestroy once the web view is torn down.
        UserAgentUtils.setActive(true);
        VideoLog.info(TAG, "[initContentView]--[loadUrl]: url -- " + url);
    }

    @Override
    public void initHeader() {
        super.initHeader();

        TitleBar2 headerLayout = header;
        if (headerLayout != null) {
            titleView = headerLayout.getTitleView();
            contentView = headerLayout.getLeftView();
            if (contentView != null) {
                // The back view steps back through the page history before it closes the activity,
                // unlike onHeaderLeftClick, which finishes at once.
                ViewUtils2.setPressFadeClickListener(contentView, contentView, new BackClickListener(this));
            }
            String newTitle = title;
            // An empty title keeps the header's current text until onReceivedTitle supplies one.
            if (!StringUtils2.isEmpty(newTitle) && titleView != null) {
                titleView.setText(newTitle);
            }
        }
    }

    @Override
    public void onInitFinished() {
        super.onInitFinished();
        // Registered here and removed in onDestroy. loginFrom is read here because evaluateScript
        // passes it to AccountFacade.login.
        AccountFacade.addAccountListener(loginListener);
        loginFrom = getIntent().getStringExtra("login_from");
    }

    @Override
    public final void onHeaderLeftClick() {
        super.onHeaderLeftClick();
        finish();
    }

    /**
     * The popup is anchored at the top end, offset below the header height plus the status bar.
     * The window is dimmed to alpha 0.7 while it shows, and the dismiss listener restores 1.
     */
    @Override
    public final void onHeaderRightClick() {
        super.onHeaderRightClick();
        final Activity activity = this;
        View popupView = LayoutInflater.from(activity).inflate(R.layout.lib_webview_menu_view, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, activity.getResources().getDimensionPixelSize(R.dimen.lib_webview_menu_width), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(rootView, Gravity.TOP | Gravity.END, activity.getResources().getDimensionPixelSize(R.dimen.lib_webview_menu_margin_end),
                activity.getResources().getDimensionPixelSize(R.dimen.lib_webview_header_height) + NavBarUtils.getStatusBarHeight());
        popupView.findViewById(R.id.menu_refresh).setOnClickListener(view -> refreshPage(popupWindow, view));
        popupView.findViewById(R.id.menu_copy).setOnClickListener((View view) -> copyUrl(popupWindow, view));
        popupView.findViewById(R.id.menu_open_in_browser).setOnClickListener(view -> openInBrowser(popupWindow, view));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = .7f;
        getWindow().setAttributes(layoutParams);
        popupWindow.setOnDismissListener(() -> resetWindowAlpha());
    }

    /**
     * Hook that subclasses can override. Returning null makes initWebView skip all web view setup.
     */
    protected LibWebViewClient createWebViewClient() {
        if (webView == null) {
            return null;
        }
        return new LibWebViewClient(this, webView, webView);
    }

    public void initWebView() {
        webViewClient = createWebViewClient();
        if (webViewClient == null) {
            return;
        }
        // The system font scale is passed to the client together with the fixed value 1.88.
        float fontMultiple = GlobalContext.get().getResources().getConfiguration().fontScale;
        webViewClient.setFontMultiple(true, fontMultiple, 1.88f);
        HtmlWebChromeClient webChromeClient = new HtmlWebChromeClient(this);
        if (webView == null) {
            return;
        }
        webView.setWebViewClient(webViewClient);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebChromeClient(webChromeClient);
        webView.setWebCallBack(new WebViewCallback());
        webView.setDrawingCacheBackgroundColor(0xFFFFFFFF);
        webView.setFocusableInTouchMode(true);
        webView.setFocusable(true);
        webView.setDrawingCacheEnabled(false);
        webView.setWillNotCacheDrawing(true);
        // File access from file URLs is turned off, both for same-origin and for universal access.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        com.vivo.ic.webkit.WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // App cache files go to the app-private "webcache" directory, opened in mode 0.
        String appCachePath = getDir("webcache", 0).getPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setLayoutAlgorithm(com.vivo.ic.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        // The same bridge class is exposed under two JavaScript names, as two separate instances.
        // Each one holds the url value as it stands at this point, along with this activity as its
        // WebViewHost.
        webView.addJavascriptInterface(new JsBridge(url, this), "AccountInfo");
        webView.addJavascriptInterface(new JsBridge(url, this), "H5Interface");
    }

    /**
     * Receives page events from the web view and maps them onto the progress bar, the title, the
     * error layout and the pending JS callback.
     */
    public final class WebViewCallback implements WebCallBack {

        @Override
        public final void onProgressChanged(int newProgress) {
            // Late progress events after a page has reached 100 would otherwise be ignored anyway
            // by the maximum, but this also keeps pageLoaded stable.
            if (pageLoaded) {
                return;
            }
            updateProgress(newProgress);
            if (newProgress >= 100) {
                pageLoaded = true;
            }
        }

        @Override
        public final void onPageStarted(String url) {
            VideoLog.info("LibWebViewClient", "onPageStarted url is :" + url);
            // The maximum must be cleared before updateProgress(1); otherwise the previous page's
            // 100 would keep the bar full.
            maxProgress = 0;
            updateProgress(1);
            pageLoaded = false;
        }

        @Override
        public final void onPageFinished(String url) {
            // The flag is cleared before posting, so only the first page finish after a cancelled
            // login runs the JS callback.
            if (pendingJsCallback) {
                pendingJsCallback = false;
                handler2.post(reloadRunnable);
            }
        }

        @Override
        public final void onReceivedTitle(String title) {
            if (titleView == null || webView == null) {
                return;
            }
            // 标题一样，就不是为了改变标题的
            boolean titleChanged = !TextUtils.equals(stripScheme(title), stripScheme(webView.getUrl()));
            if (titleChanged && shouldUpdateTitle()) {
                titleView.setText(title);
            }
        }

        @Override
        public final void onReceiverdError(String error) {
            showNetworkError();
        }

        @Override
        public final void onBackToLastEmptyPage() {

        }

        @Override
        public final boolean onVideoStart(String videoUrl) {
            // 视频播放
            return false;
        }

        @Override
        public final void onGoBack() {

        }

        @Override
        public final boolean shouldHandleUrl(String url) {
            return false;
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String pageUrl) {
            return false;
        }
    }

    public static String stripScheme(final String url) {
        return url.replace("http://", "").replace("https://", "");
    }

    /**
     * Subclasses can return false to keep the header title fixed.
     */
    public boolean shouldUpdateTitle() {
        return true;
    }

    /**
     * Results are forwarded so that the web view can finish flows it started through this
     * activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Page history is used up before the activity itself handles back.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The singularity mode is enabled only when the core version is at least 20000, differs
        // from both excluded values, and the loader's error code is -1.
        long coreVersion = CoreVersionUtils.getCoreVersion();
        if (coreVersion >= 20000L && coreVersion != 2147483647L && coreVersion != Long.MAX_VALUE
                && V5Loader.getErrorCode() == -1) {
            WebChecker.setSingularityEnable(this, true);
        }

        if (WebViewFlags.getEnabled()) {
            UserAgentUtils.init();
        }

        // Both settings are applied before super.onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // All teardown runs inside one try block: if a step throws, the remaining steps, including
        // super.onDestroy, are skipped and the exception is only logged.
        try {
            VideoLog.info(TAG, "[onDestroy]--[loadUrl]: url -- " + url);
            if (webView != null) {
                // Attachment is read before removeAllViews, so that destroy runs only for a web
                // view that was attached beforehand.
                boolean attached = webView.isAttachedToWindow();
                rootContainer.removeAllViews();
                if (attached) {
                    webView.destroy();
                }
                // Clearing the field makes later callbacks, such as the reload runnable or the
                // login listener, skip their web view work.
                webView = null;
                UserAgentUtils.setActive(false);
            }
            rootContainer.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            if (layoutHelper != null) {
                // The KeyboardAdjuster's own layout listener is detached as well, if it registered
                // one.
                View childView = layoutHelper.contentView;
                if (childView != null && layoutHelper.layoutListener != null) {
                    childView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutHelper.layoutListener);
                }
            }
            if (handler2 != null) {
                // Drops a JS callback that is still queued, so it cannot run after teardown.
                handler2.removeCallbacks(reloadRunnable);
            }
            AccountFacade.removeAccountListener(loginListener);
            super.onDestroy();
        } catch (Exception webViewException) {
            VideoLog.printStackTrace(webViewException);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
    }

    /**
     * If the keyboard adjuster has shrunk the content, its height is restored before pausing. For
     * example, with an original height of 2000 and a current height of 1200, the height is set
     * back to 2000 and a layout is requested.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            if (layoutHelper != null) {
                View childView = layoutHelper.contentView;
                if (childView != null) {
                    FrameLayout.LayoutParams frameLayoutParams = layoutHelper.contentLayoutParams;
                    if (frameLayoutParams != null) {
                        int originalHeight = layoutHelper.originalHeight;
                        if (frameLayoutParams.height < originalHeight) {
                            frameLayoutParams.height = originalHeight;
                            childView.requestLayout();
                        }
                    }
                }
            }
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * The root view's shape is used as the keyboard signal: width greater than height marks it
     * shown. When it is shown and the width becomes smaller than the height, focus is cleared
     * once. Equal sides change nothing.
     */
    final class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public final void onGlobalLayout() {
            if (rootContainer == null) {
                return;
            }
            View rootView = rootContainer.getRootView();
            if (rootView == null) {
                return;
            }
            int viewWidth = rootView.getWidth();
            int viewHeight = rootView.getHeight();
            if (viewWidth > viewHeight) {
                keyboardShown = true;
            } else {
                if (keyboardShown && viewWidth < viewHeight) {
                    keyboardShown = false;
                    rootContainer.clearFocus();
                }
            }
        }
    }

    /**
     * Only a cancelled login does anything; the other events are ignored.
     */
    protected AccountFacade.AccountListener loginListener = new AccountFacade.AccountListener() {
        @Override
        public final void onLoginSuccess() {
        }

        @Override
        public final void onInfoUpdated() {
        }

        @Override
        public final void onLoginCancel() {
            // Base cookies for url are reapplied only when the web view already has a non-empty
            // current URL.
            if (webViewClient != null && webView != null && !TextUtils.isEmpty(webView.getUrl())) {
                webViewClient.setBaseCookies(url);
            }
            if (null != webView) {
                // The flag must be set before reload so that this reload's onPageFinished posts
                // the JS callback.
                pendingJsCallback = true;
                webView.reload();
            }

        }

        @Override
        public final void onLogout() {
        }
    };

    /**
     * Defaults to "onResume" and is replaced by evaluateScript whenever it is given a non-empty
     * name.
     */
    protected String jsCallbackName = "onResume";
    private Runnable reloadRunnable = new Runnable() {
        @Override
        public final void run() {
            if (webView != null) {
                // For example, with jsCallbackName set to "onLogin", this loads
                // "javascript:onLogin(1)".
                webView.loadUrl("javascript:" + jsCallbackName + "(1)");
            }
        }
    };


    @Override
    public final Activity getActivity() {
        return this;
    }

    /**
     * Does not run the script at once: it stores the function name and starts a login. In the code
     * shown, the function is called only after onLoginCancel's reload finishes.
     */
    @Override
    public void evaluateScript(String jsFunction) {
        if (!TextUtils.isEmpty(jsFunction)) {
            jsCallbackName = jsFunction;
        }
        AccountFacade.login(this, loginFrom);
    }

    /**
     * Always reports an empty string, not the web view's current URL.
     */
    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    /**
     * Opens a new WebViewActivity with an empty title instead of loading into this activity's web
     * view.
     */
    @Override
    public final void loadUrl(String url) {
        WebViewActivity.startWebView(this, url, "");
    }

}
