/*
 * Shows the app's open source license notice in a web view under a title bar that blurs as the
 * content scrolls. onCreate picks the background mode, then runs initViews, bindListeners and
 * setupWebView in that order, since the last two use views the first one looks up. setupWebView
 * either loads a URL built from the app version, locale and night mode, or shows a blank view with
 * retry and network settings actions. Links followed inside the page are handed to other apps by
 * intent, while back and navigation clicks step through web history before closing the screen.
 */
package com.vivo.preview_module.about;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;

import ui.edge.EdgeToEdgeUtils;

import com.torviria.core.blur.ScrollBlurCallback;
import com.torviria.core.blur.ScrollViewScrollBlur;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DialogUtils;
import com.vivo.base_library.utils.EntranceUtils;
import com.vivo.base_library.utils.NetworkHelper;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.ThemeConstants;
import app.magazine.ui.MagazineThemeHelper;
import app.webview.DefaultWebViewClient;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.webkit.WebSettings;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.webview.view.VBlankViewManager;
import com.vivo.preview_module.ui.SettingFragmentActivity;
import com.vivo.preview_module.ui.dialogs.NoNetworkDialog;
import com.vivo.preview_module.view.TitleBar;

import java.util.Locale;

/**
 * 开源声明页面
 */
public class OpenCodeSourceActivity extends SettingFragmentActivity {
    /**
     * Released and set to null in onDestroy; the other users check it for null.
     */
    private CommonWebView webView;
    private TitleBar titleBar;
    private ScrollView scrollView;

    /**
     * Visible only while the page loads; onPageFinished hides it.
     */
    private VProgressBar loadingBar;
    /**
     * Created only when the no-network view is first shown, which is the only place retryLoad can
     * be triggered from.
     */
    private VBlankViewManager networkErrorView;
    /**
     * Set from BuildFeatures.isRomAtLeast15(); turns on the page colour behind the content and the
     * custom toolbar background in the scroll blur.
     */
    private boolean useCustomBackground;

    /**
     * 构建开源声明页面的baseUrl，并添加参数
     * @return baseUrl
     */
    private String buildLicenseUrl() {
        // Language and country are joined with an underscore, so a zh/CN locale gives
        // language=zh_CN.
        String country = Locale.getDefault().getCountry();
        String language = Locale.getDefault().getLanguage();

        String baseUrl = "https://license.example/outer/license/v2/detail?name=com.vivo.magazine&type=inner" +
                "&platform=phone&version=" + CommonUtil2.getVersionName() +
                "&language=" + language + "_" + country;
        // Night mode adds skin=night to the query; otherwise no skin parameter is sent.
        boolean nightMode = NightModeUtil.isNightModeUsed(AppContextHolder.getApplication());
        if (nightMode) {
            baseUrl += "&skin=night";
        }
        return baseUrl;
    }

    /**
     * 绑定各种监听器
     */
    private void bindListeners() {
        EdgeToEdgeUtils.disableNavBarContrast(this);
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page history comes first, so the arrow closes the screen only once the web view
                // cannot go back.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            // The blur helper and its callback are held by the listener, so they are created once
            // rather than on every scroll event.
            private final ScrollViewScrollBlur mScrollViewScrollBlur = new ScrollViewScrollBlur();
            private final ScrollBlurCallback mScrollBlurCallback = new ScrollBlurCallback() {
                @Override
                public void onScrollTopCalculated(float blurAlpha) {
                    // Only in custom background mode is the page-coloured toolbar background
                    // reapplied with the new alpha; otherwise the callback does nothing.
                    if (useCustomBackground) {
                        titleBar.setVToolbarBlurAlpha(blurAlpha);
                        titleBar.setSupportCustomBackgroundBlur(true);
                        titleBar.setCustomVToolBarBackground(new ColorDrawable(getColor(R.color.vivo_magazine_page_color)));
                    }
                }

                @Override
                public void onScrollBottomCalculated(float blurAlpha) {
                }
            };

            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                mScrollViewScrollBlur.calculateScroll(scrollView, ThemeConstants.cornerRadiusPx, 0, titleBar, null, mScrollBlurCallback);
                // The divider appears as soon as the content leaves the top: scrollY 1 shows it
                // and 0 hides it.
                titleBar.setTitleDividerVisibility(scrollView.getScrollY() > 0);
            }
        });
    }
    /**
     * 初始化视图
     */
    private void initViews() {
        View contentView = findViewById(R.id.content_layout);
        if (useCustomBackground) {
            contentView.setBackgroundColor(getResources().getColor(R.color.vivo_magazine_page_color));
        }
        titleBar = findViewById(R.id.toolbar);
        webView = findViewById(R.id.web_content);
        scrollView = findViewById(R.id.scroll_view);
        loadingBar = findViewById(R.id.loading);
        // Posted so it runs after layout, when the title bar has a measured height.
        scrollView.post(() -> adjustScrollPadding());
        if (useCustomBackground) {
            titleBar.setSupportCustomBackgroundBlur(true);
            titleBar.setCustomVToolBarBackground(new ColorDrawable(getColor(R.color.vivo_magazine_page_color)));
        }
        titleBar.setOnTitleClickListener(v -> onTitleClicked(v));
        // On Android 15 and later the content gets bottom padding equal to the navigation bar
        // height, but only with gesture navigation; otherwise the padding is 0.
        if (BuildFeatures.isAtLeastAndroid15()) {
            contentView.setPadding(0, 0,
                    0,
                    CommonUtil2.isGestureNavigationOn(this) ? CommonUtil2.getNavigationBarHeight(this) : 0);
        }
        // Text zoom follows the font level read here; webView has already been found, so the null
        // check in setWebContentStyle passes.
        int contentStyle = EntranceUtils.getCurFontLevel(this);
        setWebContentStyle(contentStyle);
    }

    /**
     * 初始化WebView
     */
    private void setupWebView() {
        // Both the wrapper and the underlying view are made transparent, and the underlying one is
        // reached only when it really is an android.webkit.WebView.
        webView.setBackgroundColor(Color.TRANSPARENT);
        if (webView.getWebView() instanceof WebView) {
            WebView webViewNative = (WebView) webView.getWebView();
            webViewNative.setBackgroundColor(Color.TRANSPARENT);
            NightModeUtil.resetNightMode(webViewNative);
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // File access is off, while JavaScript and DOM storage are on.
        settings.setAllowFileAccess(false);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(0);
        // Both long-click listeners consume the event and haptics are off, so a long press on the
        // page does nothing.
        webView.setOnLongClickListener(v -> onWebContentLongClick(v));
        if (webView.getWebView() != null) {
            webView.getWebView().setHapticFeedbackEnabled(false);
            webView.getWebView().setOnLongClickListener(v -> onWebViewLongClick(v));
        }
        webView.setWebViewClient(new DefaultWebViewClient(webView) {
            @Override
            public void onPageFinished(com.vivo.ic.webkit.WebView view, String url) {
                super.onPageFinished(view, url);
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(com.vivo.ic.webkit.WebView view, String url) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        // The initial check uses isNetworkConnected; without a connection the loading bar stays
        // hidden and the blank view appears instead of a load.
        if (NetworkHelper.isNetworkConnected(this)) {
            loadingBar.setVisibility(View.VISIBLE);
            loadLicensePage();
        } else {
            loadingBar.setVisibility(View.GONE);
            showNoNetworkView();
        }
    }

    /**
     * 调整滚动内容边距
     */
    private void adjustScrollPadding() {
        // Example: a visible title with measured height 150 gives top padding 150; clipToPadding
        // false lets content scroll under the bar, and scrollBy(0, -150) keeps the first line
        // below it. A hidden title gives 0 and leaves the position unchanged.
        int paddingTop = 0;
        if (titleBar.getTitleView().getVisibility() == View.VISIBLE) {
            paddingTop = titleBar.getMeasureHeight();
        }
        scrollView.setClipToPadding(false);
        scrollView.setPadding(scrollView.getPaddingStart(), paddingTop, scrollView.getPaddingEnd(), scrollView.getPaddingBottom());
        scrollView.scrollBy(0,-paddingTop);
    }

    /**
     * 标题点击事件处理
     */
    private void onTitleClicked(View v) {
        // Android 13 and later use the shared scroll-to-top helper; older versions smooth-scroll
        // to 0,0.
        if (BuildFeatures.isAtLeastAndroid13()) {
            CommonUtil2.scrollToTop(scrollView);
        } else {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    private static boolean onWebContentLongClick(View v) {
        return true;
    }

    private static boolean onWebViewLongClick(View v) {
        return true;
    }

    /**
     * 加载开源声明页面
     */
    private void loadLicensePage() {
        String url = buildLicenseUrl();
       webView.loadUrl(url);
    }

    /**
     * 重试加载内容
     */
    private void retryLoad() {
        // Retry checks isNetworkAvailable; on success the blank view is hidden and the page
        // reloaded, otherwise the blank view is shown again.
        boolean result = NetworkHelper.isNetworkAvailable(this);
        if (result) {
            networkErrorView.hideNoNetworkView();
            loadLicensePage();
        } else {
            networkErrorView.postShowNoNetworkView();
        }
    }

    /**
     * 设置WebView样式
     * @param contentStyle 内容样式
     */
    private void setWebContentStyle(int contentStyle) {
        if (webView != null) {
            EntranceUtils.setWebViewTextZoom(webView, contentStyle);
        }
    }

    /**
     * 显示网络设置对话框
     */
    private void showNoNetworkDialog() {
        NoNetworkDialog noNetworkDialog = new NoNetworkDialog();
        DialogUtils.showDialogFragment(this, noNetworkDialog);
    }

    /**
     * 显示无网络视图
     */
    private void showNoNetworkView() {
        // Each call creates a new VBlankViewManager, binding its first action to retryLoad and its
        // second to the network settings dialog.
        VBlankView noNetworkView = findViewById(R.id.no_network_view);
        networkErrorView = new VBlankViewManager(this);
        networkErrorView.showNoNetworkView(noNetworkView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoNetworkDialog();
            }
        }, R.string.vv_base_origin_net_error_tips);
        networkErrorView.postShowNoNetworkView();
    }

    @Override
    public void onBackPressed() {
        // System back follows the same rule as the toolbar arrow.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and before the layout is built, because initViews and the
        // scroll callback read it.
        this.useCustomBackground = BuildFeatures.isRomAtLeast15();
        super.onCreate(savedInstanceState);
        MagazineThemeHelper.applySettingsTheme(this);
        setContentView(R.layout.activity_open_source_policy);
        initViews();
        bindListeners();
        setupWebView();
    }

    @Override
    protected void onDestroy() {
        // The web view is detached from its parent before destroy and then nulled, so the later
        // checks skip it.
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

}
