/*
 * Shows either the privacy policy or the user service statement, chosen by the "isPrivacy" intent
 * extra (privacy by default), as a bundled HTML asset in a web view that sits inside a scroll view
 * under a title bar. onCreate reads the intent extras, inflates the layout, and then calls
 * initViews, setupListeners and setupWebView in that order, because the later two use the views
 * that initViews looks up. Scroll changes drive the title bar's blur and divider. Link taps inside
 * the page wait for a keyguard unlock event and are then opened through OuterJumper. onDestroy
 * reports how long the page was shown.
 */
package com.vivo.preview_module.privacypolicy;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ui.edge.EdgeToEdgeUtils;

import com.torviria.core.blur.ScrollBlurCallback;
import com.torviria.core.blur.ScrollViewScrollBlur;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DensityUtil;
import com.vivo.base_library.utils.EntranceUtils;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.IntentExtras;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.OuterJumper;
import com.vivo.base_library.utils.RegionUtils;
import com.vivo.base_library.utils.StringUtils2;
import com.vivo.base_library.utils.ThemeConstants;
import com.vivo.base_library.utils.ViewUtil;
import app.magazine.ui.MagazineThemeHelper;
import app.keyguard.KeyguardUnlockReporter;
import app.webview.DefaultWebViewClient;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.webkit.CookieSyncManager;
import com.vivo.ic.webkit.WebResourceRequest;
import com.vivo.ic.webkit.WebSettings;
import com.vivo.preview_module.R;
import com.vivo.preview_module.activity.ShownWhenLockedActivity;
import com.vivo.preview_module.util.SettingsReporter;
import com.vivo.preview_module.view.TitleBar;

import java.util.Locale;

public class PrivacyPolicyActivity extends ShownWhenLockedActivity {
    private ScrollView scrollView;
    private CommonWebView webContent;
    private TitleBar titleBar;
    /**
     * Set in onCreate and read in onDestroy, so the reported leave event covers the whole time the
     * activity existed.
     */
    private long startTime;
    private boolean isSetupWizard;
    /**
     * Stays true unless the intent says otherwise; it picks the title, icon, asset name and top
     * margin in every later step.
     */
    private boolean isPrivacy = true;
    /**
     * True on ROM 15 and later; it switches the page background, the title bar's custom blur
     * background and the web view's day-mode colour.
     */
    private boolean useNightTheme;
    /**
     * Taken from the "from" extra, or 2 when that extra is absent, and passed to the leave report.
     */
    private int sourceFrom;
    private String previewTag;
    private View contentLayout;

    // Blurs the title bar against the scrolled content and toggles its divider.
    private class TitleBlurScrollListener implements View.OnScrollChangeListener {
        private final ScrollViewScrollBlur scrollBlur = new ScrollViewScrollBlur();
        /**
         * Only the top edge matters; the bottom callback is left empty, and the top one changes
         * the bar only under the ROM 15 theme.
         */
        private final ScrollBlurCallback blurCallback = new ScrollBlurCallback() {
            @Override
            public void onScrollTopCalculated(float alpha) {
                if (PrivacyPolicyActivity.this.useNightTheme) {
                    PrivacyPolicyActivity.this.titleBar.setVToolbarBlurAlpha(alpha);
                    PrivacyPolicyActivity.this.titleBar.setSupportCustomBackgroundBlur(true);
                    PrivacyPolicyActivity.this.titleBar.setCustomVToolBarBackground(new ColorDrawable(PrivacyPolicyActivity.this.getColor(R.color.vivo_magazine_page_color)));
                }
            }

            @Override
            public void onScrollBottomCalculated(float alpha) {
            }
        };

        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Runs on every scroll step, so blur alpha follows the scroll position, and the
            // divider appears as soon as the view has scrolled even one pixel from the top.
            this.scrollBlur.calculateScroll(PrivacyPolicyActivity.this.scrollView, ThemeConstants.cornerRadiusPx, 0, PrivacyPolicyActivity.this.titleBar, null, this.blurCallback);
            PrivacyPolicyActivity.this.titleBar.setTitleDividerVisibility(PrivacyPolicyActivity.this.scrollView.getScrollY() > 0);
        }
    }

    /**
     * Returning true consumes the long press, so the inner web view starts no selection or context
     * menu.
     */
    private static boolean onWebViewLongClick(View v) {
        return true;
    }

    /**
     * Consumes long presses on the wrapper view in the same way as the inner web view.
     */
    private static boolean onWebContentLongClick(View v) {
        return true;
    }

    /**
     * Below ROM 13 the bar shows the document title; on ROM 13 and later it changes only while
     * TalkBack is on, when it uses R.string.vivo_magazine_mepty_title, and otherwise keeps the
     * layout's title.
     */
    private void setupListeners() {
        if (!BuildFeatures.isRomAtLeast13()) {
            this.titleBar.setTitle(getString(this.isPrivacy ? R.string.vivo_magazine_privacy_policy_title_bar : R.string.vivo_magazine_user_service_title));
        } else if (AccessibilityUtils.isTalkBackActive(getApplicationContext())) {
            this.titleBar.setTitle(getResources().getString(R.string.vivo_magazine_mepty_title));
        }
        EdgeToEdgeUtils.disableNavBarContrast(this);
        this.titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyPolicyActivity.this.finish();
            }
        });
        // A new listener per call; it reads scrollView and titleBar, so initViews must already
        // have assigned them.
        this.scrollView.setOnScrollChangeListener(new TitleBlurScrollListener());
    }

    private void initViews() {
        RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        if (this.useNightTheme) {
            contentLayout.setBackgroundColor(getResources().getColor(R.color.vivo_magazine_page_color));
        }
        this.titleBar = (TitleBar) findViewById(R.id.toolbar);
        this.webContent = (CommonWebView) findViewById(R.id.web_content);
        this.scrollView = (ScrollView) findViewById(R.id.scroll_view);
        ImageView topIcon = (ImageView) findViewById(R.id.top_icon);
        topIcon.setImageResource(this.isPrivacy ? R.drawable.user_service_statement_icon : R.drawable.user_service_icon);
        TextView titleText = (TextView) findViewById(R.id.title_privacy);
        titleText.setText(this.isPrivacy ? R.string.vivo_magazine_privacy_policy_title_bar : R.string.vivo_magazine_user_service_title);
        // The user service variant adds a 12dp top margin above the web content.
        if (!this.isPrivacy) {
            CommonWebView webView = (CommonWebView) findViewById(R.id.web_content);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();
            params.topMargin = DensityUtil.dpToPx(this, 12.0f);
            webView.setLayoutParams(params);
        }
        // Posted so the padding is recomputed after layout, when the title bar's height and title
        // visibility are known; the setPadding call just below gives an immediate value.
        this.scrollView.post(() -> {
            adjustScrollPadding();
        });
        this.scrollView.setPadding(0, this.titleBar.getMeasureHeight(), 0, CommonUtil2.getNavigationBarHeight(this));
        loadTopIcon(topIcon);
        if (this.useNightTheme) {
            this.titleBar.setSupportCustomBackgroundBlur(true);
            this.titleBar.setCustomVToolBarBackground(new ColorDrawable(getColor(R.color.vivo_magazine_page_color)));
        }
        this.titleBar.setOnTitleClickListener(view -> {
            scrollToTop(view);
        });
        this.contentLayout = findViewById(R.id.content_layout);
        // On Android 15 and later, outside the setup wizard, the content is padded by the
        // navigation bar height only when gesture navigation is on; with button navigation the
        // padding is zero.
        if (BuildFeatures.isAtLeastAndroid15() && !this.isSetupWizard) {
            int bottomPadding = CommonUtil2.isGestureNavigationOn(this) ? CommonUtil2.getNavigationBarHeight(this) : 0;
            this.contentLayout.setPadding(0, 0, 0, bottomPadding);
        }
        applyTopInset(EntranceUtils.getTopInset(this));
    }

    /**
     * The scroll view's top padding matches the title bar height, or 0 when the title view is not
     * visible. Turning clip-to-padding off lets content scroll underneath the bar so it can be
     * blurred. The scrollBy then moves the view back by that height, so the content starts below
     * the bar; for example, a 180px bar gives 180px padding and a scroll of -180.
     */
    private void adjustScrollPadding() {
        int titleHeight = 0;
        // A hidden title contributes no top padding.
        if (this.titleBar.getTitleView().getVisibility() == View.VISIBLE) {
            titleHeight = this.titleBar.getMeasureHeight();
        }
        this.scrollView.setClipToPadding(false);
        this.scrollView.setPadding(this.scrollView.getPaddingStart(), titleHeight, this.scrollView.getPaddingEnd(), this.scrollView.getPaddingBottom());
        this.scrollView.scrollBy(0, -titleHeight);
    }

    private void setupWebView() {
        WebSettings webSettings = this.webContent.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Web view settings: scripts and DOM storage are on, file access is off, and the page is
        // laid out to the wide viewport in overview mode.
        webSettings.setMixedContentMode(0);
        this.webContent.setOnLongClickListener(view -> {
            return onWebContentLongClick(view);
        });
        if (this.webContent.getWebView() != null) {
            this.webContent.getWebView().setHapticFeedbackEnabled(false);
            this.webContent.getWebView().setOnLongClickListener(view -> {
                return onWebViewLongClick(view);
            });
            this.webContent.getWebView().setVerticalScrollBarEnabled(false);
        }
        // Both overrides return true, so the web view never navigates by itself. The link is
        // opened only inside the unlock event's run, after the keyguard unlock. A null request
        // opens nothing.
        this.webContent.setWebViewClient(new DefaultWebViewClient(this.webContent) {
            @Override
            public boolean shouldOverrideUrlLoading(com.vivo.ic.webkit.WebView view, String url) {
                KeyguardUnlockReporter.getInstance().startUnlock(new BaseLimitUnlockEvent(38) {
                    @Override
                    public void run() {
                        LogUtils2.debug("PrivacyPolicyActivity", "shouldOverrideUrlLoading: ,url:" + url);
                        OuterJumper outJumpUtils = new OuterJumper();
                        outJumpUtils.openUrl(url, PrivacyPolicyActivity.this);
                    }
                });
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(com.vivo.ic.webkit.WebView view, WebResourceRequest request) {
                KeyguardUnlockReporter.getInstance().startUnlock(new BaseLimitUnlockEvent(38) {
                    @Override
                    public void run() {
                        if (request != null) {
                            LogUtils2.debug("PrivacyPolicyActivity", "shouldOverrideUrlLoading: ,getUrl:" + request.getUrl());
                            OuterJumper outJumpUtils = new OuterJumper();
                            outJumpUtils.openUrl(String.valueOf(request.getUrl()), PrivacyPolicyActivity.this);
                        }
                    }
                });
                return true;
            }
        });
        // Background colours are set before the page loads.
        setupDarkMode();
        String baseUrl = resolveHtmlUrl();
        boolean isSetupDone = CommonUtil2.isDeviceProvisioned(this);
        // Until the device is provisioned the page gets disableLink=yes and no colour parameter.
        String url = baseUrl + "?disableLink=" + (isSetupDone ? "no" : "yes");
        if (isSetupDone) {
            // Integer.toHexString drops leading zeros, so only a string longer than six characters
            // is cut to its last six, which removes the alpha. For example, 0xFF3366CC gives
            // "ff3366cc", then "3366cc", and the URL ends "?disableLink=no&linkTextColor=3366cc".
            int linkColor = MagazineThemeHelper.getInstance(this).resolveAccentColor(false);
            String hex = Integer.toHexString(linkColor);
            String alphaHex = hex.length() > 6 ? hex.substring(hex.length() - 6) : hex;
            url = url + "&linkTextColor=" + alphaHex;
        }
        LogUtils2.debug("PrivacyPolicyActivity", "getUrl: ,url:" + url);
        // The cookie tells the page to use the night or day theme, based on the application's
        // night mode. If setting it throws, the failure is only logged and the page still loads.
        try {
            CookieSyncManager.createInstance(this.webContent.getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, "vvc_theme=" + (NightModeUtil.isNightModeUsed(AppContextHolder.getApplication()) ? "night" : "day"));
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            LogUtils2.warn("PrivacyPolicyActivity", "cookieIdentify failed  " + e);
        }
        this.webContent.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The preview tag is read before super.onCreate, and only when an intent is present.
        if (getIntent() != null) {
            this.previewTag = IntentExtras.getStringFromIntent(getIntent(), "Preview");
        }
        this.useNightTheme = BuildFeatures.isRomAtLeast15();
        super.onCreate(savedInstanceState);
        MagazineThemeHelper.applySettingsTheme(this);
        this.startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_privacy_policy);
        // The extras are read before initViews, because every view choice depends on isPrivacy.
        this.isPrivacy = IntentExtras.getBooleanFromIntent(getIntent(), "isPrivacy", true);
        this.isSetupWizard = IntentExtras.getBooleanFromIntent(getIntent(), "isSetupWizard", false);
        readSourceFrom();
        initViews();
        setupListeners();
        setupWebView();
    }

    private void loadTopIcon(ImageView topIcon) {
        int resid = this.isPrivacy ? R.drawable.user_service_statement_icon : R.drawable.user_service_icon;
        ViewUtil.setVectorPathColorIfEnabled(this, resid, R.color.vivo_magazine_text_color_blue_light_os_15, "icon", topIcon);
    }

    private void scrollToTop(View view) {
        if (BuildFeatures.isAtLeastAndroid13()) {
            CommonUtil2.smoothScrollToTop(this.scrollView);
        } else {
            this.scrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * Acts only when the inner view is an android.webkit.WebView, and it resets night mode on both
     * that view and its wrapper before the background is chosen.
     */
    private void setupDarkMode() {
        if (this.webContent == null) {
            return;
        }
        LogUtils2.info("PrivacyPolicyActivity", "setupDarkMode.");
        View innerView = this.webContent.getWebView();
        if (innerView instanceof WebView) {
            NightModeUtil.resetNightMode(innerView);
            NightModeUtil.resetNightMode(this.webContent);
            WebView whiteWebView = (WebView) innerView;
            if (NightModeUtil.isNightModeUsed(this)) {
                // Black applies whenever system night mode is on. The ROM 15 card colour applies
                // only in day mode.
                whiteWebView.setBackgroundColor(Color.BLACK);
            } else if (this.useNightTheme) {
                whiteWebView.setBackgroundColor(getColor(R.color.preference_card_background_rom15_0));
            }
        }
    }

    /**
     * Starts from the zh-cn asset for the current variant and scans the top-level asset names. It
     * returns the first name that contains the region code, contains "privacypolicy" or
     * "userservice", and ends in ".html", so when several names match, the order of the asset
     * listing decides.
     */
    private String resolveHtmlUrl() {
        String url;
        if (this.isPrivacy) {
            url = "file:///android_asset/privacypolicy_zh-cn.html";
        } else {
            url = "file:///android_asset/userservice_zh-cn.html";
        }
        String localLanguage = RegionUtils.getLocaleRegionCode();
        AssetManager assetManager = getAssets();
        try {
            String[] files = assetManager.list("");
            if (files != null) {
                for (String file : files) {
                    if (file != null && file.contains(localLanguage) && file.endsWith(".html") && file.contains(this.isPrivacy ? "privacypolicy" : "userservice")) {
                        url = "file:///android_asset/" + file;
                        LogUtils2.info("PrivacyPolicyActivity", "localLanguage:" + localLanguage + ",url:" + url);
                        return url;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.warn("PrivacyPolicyActivity", e.getMessage());
        }
        // When no asset matches or the listing throws, the page falls back to zh-cn, and the
        // heading is reset to the Chinese-locale string so it matches the language of the page.
        TextView titleText = (TextView) findViewById(R.id.title_privacy);
        Locale chinaLocal = Locale.CHINA;
        String titleRes = StringUtils2.getStringForLocale(this, chinaLocal, this.isPrivacy ? R.string.vivo_magazine_privacy_policy_title_bar : R.string.vivo_magazine_user_service_title);
        if (titleText != null && !TextUtils.isEmpty(titleRes)) {
            titleText.setText(titleRes);
        }
        return url;
    }

    private void readSourceFrom() {
        this.sourceFrom = IntentExtras.getIntFromIntent(getIntent(), "from", 2);
    }

    /**
     * Reports after super.onDestroy, using startTime and sourceFrom; both variants report the same
     * page name and the same privacy policy string.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SettingsReporter.reportPageLeave(this, this.startTime, "com.vivo.preview_module.privacypolicy.PrivacyPolicyActivity", R.string.vivo_magazine_privacy_policy, this.sourceFrom);
    }

    /**
     * Does nothing if the web view was not found, so it is safe to call before the lookup
     * succeeds.
     */
    private void applyTopInset(int topInsetPx) {
        if (this.webContent == null) {
            return;
        }
        EntranceUtils.setTopInset(this.webContent, topInsetPx);
    }
}
