/*
 * Declares the settings one web view exposes, all of them setters except the user-agent getter,
 * plus a layout enum of its own.
 */
package com.vivo.ic.webkit;

/**
 * A web view's settings as the pages set them; the system kernel's WebSettingsAndroidAdapter
 * hands each to android.webkit.WebSettings.
 */
public abstract class WebSettings {
    /**
     * Its four constants carry the same names as the platform's WebSettings.LayoutAlgorithm, so
     * they can be mapped by name.
     */
    public enum LayoutAlgorithm {
        NORMAL, SINGLE_COLUMN, NARROW_COLUMNS, TEXT_AUTOSIZING
    }

    public abstract String getUserAgentString();

    public abstract void setUserAgentString(String ua);

    public abstract void setAllowFileAccess(boolean allow);

    public abstract void setAllowFileAccessFromFileURLs(boolean flag);

    public abstract void setAllowUniversalAccessFromFileURLs(boolean flag);

    public abstract void setAppCacheEnabled(boolean flag);

    public abstract void setAppCachePath(String appCachePath);

    public abstract void setBlockNetworkImage(boolean flag);

    public abstract void setBuiltInZoomControls(boolean enabled);

    /**
     * Takes a plain int, read in the platform's terms as one of WebSettings' LOAD_ cache-mode
     * constants.
     */
    public abstract void setCacheMode(int mode);

    public abstract void setDatabaseEnabled(boolean flag);

    public abstract void setDisplayZoomControls(boolean enabled);

    public abstract void setDomStorageEnabled(boolean flag);

    public abstract void setGeolocationDatabasePath(String databasePath);

    public abstract void setGeolocationEnabled(boolean flag);

    public abstract void setJavaScriptCanOpenWindowsAutomatically(boolean flag);

    public abstract void setJavaScriptEnabled(boolean flag);

    public abstract void setLayoutAlgorithm(LayoutAlgorithm l);

    public abstract void setLoadWithOverviewMode(boolean overview);

    public abstract void setMediaPlaybackRequiresUserGesture(boolean require);

    /**
     * Likewise a plain int, read as one of the platform's MIXED_CONTENT_ constants.
     */
    public abstract void setMixedContentMode(int mode);

    public abstract void setSupportZoom(boolean support);

    /**
     * A percentage of the normal text size, so 100 leaves text unscaled and 150 draws it half
     * again as large.
     */
    public abstract void setTextZoom(int textZoom);

    public abstract void setUseWideViewPort(boolean use);
}
