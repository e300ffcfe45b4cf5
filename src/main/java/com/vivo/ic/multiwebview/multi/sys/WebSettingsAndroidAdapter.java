/*
 * Carries the kernel's settings over to the platform web view. Each setter passes its value
 * straight to the wrapped android.webkit.WebSettings, and the user agent is read back from it. The
 * layout algorithm is the only value that is converted, by constant name. The two application
 * cache setters do nothing.
 */
package com.vivo.ic.multiwebview.multi.sys;

import com.vivo.ic.webkit.WebSettings;

/** The system kernel's settings: each one set on the platform web view's android.webkit.WebSettings. */
public class WebSettingsAndroidAdapter extends WebSettings {
    /**
     * Fixed at construction. Every setter writes through to it and nothing is kept here, so a
     * value read back is the platform's own.
     */
    private final android.webkit.WebSettings mSettings;

    public WebSettingsAndroidAdapter(android.webkit.WebSettings settings) {
        mSettings = settings;
    }

    @Override
    public String getUserAgentString() {
        // Reads from the platform, so it returns the string last given to setUserAgentString, or
        // the platform's default user agent.
        return mSettings.getUserAgentString();
    }

    @Override
    public void setUserAgentString(String ua) {
        mSettings.setUserAgentString(ua);
    }

    @Override
    public void setAllowFileAccess(boolean allow) {
        mSettings.setAllowFileAccess(allow);
    }

    @Override
    public void setAllowFileAccessFromFileURLs(boolean flag) {
        mSettings.setAllowFileAccessFromFileURLs(flag);
    }

    @Override
    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
        mSettings.setAllowUniversalAccessFromFileURLs(flag);
    }

    @Override
    public void setAppCacheEnabled(boolean flag) {
        // The platform dropped the application cache (API 33); there is nothing to set.
    }

    @Override
    public void setAppCachePath(String appCachePath) {
        // The platform dropped the application cache (API 33); there is nothing to set.
    }

    @Override
    public void setBlockNetworkImage(boolean flag) {
        mSettings.setBlockNetworkImage(flag);
    }

    @Override
    public void setBuiltInZoomControls(boolean enabled) {
        mSettings.setBuiltInZoomControls(enabled);
    }

    @Override
    public void setCacheMode(int mode) {
        // The int goes through unchanged, so callers must use the platform's WebSettings LOAD_*
        // values.
        mSettings.setCacheMode(mode);
    }

    @Override
    public void setDatabaseEnabled(boolean flag) {
        mSettings.setDatabaseEnabled(flag);
    }

    @Override
    public void setDisplayZoomControls(boolean enabled) {
        mSettings.setDisplayZoomControls(enabled);
    }

    @Override
    public void setDomStorageEnabled(boolean flag) {
        mSettings.setDomStorageEnabled(flag);
    }

    @Override
    public void setGeolocationDatabasePath(String databasePath) {
        mSettings.setGeolocationDatabasePath(databasePath);
    }

    @Override
    public void setGeolocationEnabled(boolean flag) {
        mSettings.setGeolocationEnabled(flag);
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        mSettings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    @Override
    public void setJavaScriptEnabled(boolean flag) {
        mSettings.setJavaScriptEnabled(flag);
    }

    @Override
    public void setLayoutAlgorithm(LayoutAlgorithm l) {
        // Converts by constant name. valueOf throws IllegalArgumentException for a name the
        // platform enum lacks, so both enums must keep matching constant names.
        mSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(l.name()));
    }

    @Override
    public void setLoadWithOverviewMode(boolean overview) {
        mSettings.setLoadWithOverviewMode(overview);
    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        mSettings.setMediaPlaybackRequiresUserGesture(require);
    }

    @Override
    public void setMixedContentMode(int mode) {
        // Raw int as well, so callers must use the platform's MIXED_CONTENT_* values.
        mSettings.setMixedContentMode(mode);
    }

    @Override
    public void setSupportZoom(boolean support) {
        mSettings.setSupportZoom(support);
    }

    @Override
    public void setTextZoom(int textZoom) {
        // Takes a percentage, as HtmlWebViewClient.setFontMultiple works it out: a multiple of
        // 1.25 arrives as 125, and 100 is the normal size.
        mSettings.setTextZoom(textZoom);
    }

    @Override
    public void setUseWideViewPort(boolean use) {
        mSettings.setUseWideViewPort(use);
    }
}
