/*
 * Shows a web page in a custom toolbar screen and registers ChildModeJsBridge so the page can
 * report scroll position. Scroll reports toggle a thin underline under the title, and a
 * configuration change both notifies the page through a JavaScript call and recolors that
 * underline. start builds the intent with the url and title extras.
 */
package com.quadedor.vv.small.doublecolumn.childmode;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NavBarUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVToolbar;
import com.quadedor.vv.baselibrary.webview.WebViewActivity;
import com.quadedor.vv.export.R;

public class ChildModeUseMassageWebActivity extends WebViewActivity implements ChildModeJsBridge.ScrollListener {

    /**
     * Custom toolbar whose back arrow calls onBackPressed.
     */
    private CommonVToolbar titleBar;
    /**
     * Divider under the title that onScroll shows only at the top of the page.
     */
    private View underline;
    @Override
    public final boolean useStatusBar() {
        return false;
    }

    @Override
    public final boolean hasHeader() {
        return false;
    }


    @Override
    public final boolean isDarkModeAware() {
        return true;
    }

    @Override
    public final void initNetworkLayout() {
        super.initNetworkLayout();
        titleBar = findViewById(R.id.child_message_detail_title);
        titleBar.setNavigationOnClickListener(new BaseClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                onBackPressed();
            }
        });
        underline = findViewById(R.id.child_message_detail_title_underline);
        // Colors the underline once on creation; onConfigurationChanged repeats it.
        updateUnderlineBackground();
    }

    @Override
    public final void initWebView() {
        super.initWebView();
        if (webView != null) {
            // The page reaches the bridge under the name ugcUserPrivacyScript; nothing is
            // registered if the base did not create a WebView.
            webView.addJavascriptInterface(new ChildModeJsBridge(this), "ugcUserPrivacyScript");
        }
    }

    @Override
    public final boolean shouldUpdateTitle() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (webView != null) {
            // Lets the page restyle itself after a mode change by calling its global
            // onUiModelChange function.
            webView.loadUrl("javascript:onUiModelChange()");
        }
        updateUnderlineBackground();
    }

    /**
     * JavascriptInterface methods run on a background bridge thread, so the view update is posted
     * to the main thread when needed. It changes only when the state differs: for example,
     * repeated isTop false reports after the first one do nothing.
     */
    @Override
    public final void onScroll(boolean isTop) {
        int visibility = isTop ? View.VISIBLE : View.GONE;
        if (underline != null && underline.getVisibility() != visibility) {
            if (ExecutorUtils.isMainThread()) {
                underline.setVisibility(visibility);
            } else {
                // The posted task goes through setUnderlineVisibility, which checks underline for
                // null again.
                ExecutorUtils.getMainThreadExecutor().execute(() -> setUnderlineVisibility(visibility));
            }
        }
    }

    private void setUnderlineVisibility(int visibility) {
        if (underline != null) {
            underline.setVisibility(visibility);
        }
    }

    private void updateUnderlineBackground() {
        if (underline != null) {
            // Stroke color follows night mode.
            underline.setBackground(ResourceUtils.getDrawable(NightModeUtils.isNightModeEnabled()
                    ? R.color.kxk_color_filter_bg_default_stroke_dark
                    : R.color.kxk_color_filter_bg_default_stroke_light));
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.kxk_sdk_child_mode_use_message_activity_webview;
    }

    @Override
    public final void refreshStatusBar() {
        int kxk_color_bg_page_double_column_light = NightModeUtils.isNightModeEnabled()
                ? R.color.kxk_color_bg_page_double_column_dark
                : R.color.kxk_color_bg_page_double_column_light;
        // Status and navigation bars both take the page color that matches night mode.
        NavBarUtils.setStatusBarColor(this, ContextCompat.getColor(GlobalContext.get(), kxk_color_bg_page_double_column_light));
        int kxk_color_bg_page_double_column_light1 = kxk_color_bg_page_double_column_light;
        NavBarUtils.setNavigationBarColor(this, ContextCompat.getColor(GlobalContext.get(), kxk_color_bg_page_double_column_light1));
    }

    /**
     * Passes the url and title under the keys web_view_url and web_view_title; no new-task flag is
     * added, so the context should be an Activity.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, ChildModeUseMassageWebActivity.class);
        intent.putExtra("web_view_url", url);
        intent.putExtra("web_view_title", title);
        context.startActivity(intent);
    }
}
