/*
 * Declares the settings contract for a web view: getters and setters for zoom, fonts, image and
 * network loading, scripting, file access, storage, plugins, user agent, cache and cookies, plus
 * the constants and enums their arguments use. Every method carries @ReflectCall with minVersion
 * 0. The interface, its constants and its enums carry @Keep, so code shrinking leaves these names
 * in place. Cache and mixed-content modes travel as plain ints, while layout, text size, zoom
 * density, plugin state and render priority travel as enums.
 */
package com.vivo.v5.interfaces;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ReflectCall;
import com.vivo.v5.interfaces.extension.IWebSettingsExtension;

@Keep
public interface IWebSettings {

    /**
     * Cache-mode values, from -1 for LOAD_DEFAULT up to 3 for LOAD_CACHE_ONLY; setCacheMode and
     * getCacheMode use a raw int, so the type does not restrict callers to these five values.
     */
    @Keep
    public static final int LOAD_DEFAULT = -1;
    @Keep
    public static final int LOAD_NORMAL = 0;
    @Keep
    public static final int LOAD_CACHE_ELSE_NETWORK = 1;
    @Keep
    public static final int LOAD_NO_CACHE = 2;
    @Keep
    public static final int LOAD_CACHE_ONLY = 3;

    /**
     * Mixed-content values numbered 0 to 2 for setMixedContentMode and getMixedContentMode; as
     * with the cache modes, the int parameter accepts any value.
     */
    @Keep
    public static final int MIXED_CONTENT_ALWAYS_ALLOW = 0;
    @Keep
    public static final int MIXED_CONTENT_NEVER_ALLOW = 1;
    @Keep
    public static final int MIXED_CONTENT_COMPATIBILITY_MODE = 2;

    /**
     * Passed to setLayoutAlgorithm and returned by getLayoutAlgorithm; unlike TextSize and
     * ZoomDensity, its constants carry no number.
     */
    @Keep
    public static enum LayoutAlgorithm {
        NORMAL,
        SINGLE_COLUMN,
        NARROW_COLUMNS,
        TEXT_AUTOSIZING
    }

    /**
     * Each size carries a number relative to NORMAL's 100: SMALLER at 75 is three quarters of it
     * and LARGEST at 200 is double.
     */
    @Keep
    public static enum TextSize {

        SMALLEST(50),
        SMALLER(75),
        NORMAL(100),
        LARGER(150),
        LARGEST(200);
        /**
         * Package-private and final, so code in this package can read it directly as well as
         * through getValue, and it never changes after construction.
         */
        final int value;
        private TextSize(int size) {

            value = size;
        }
        /**
         * Declared final, so no constant-specific body can override it.
         */
        public final int getValue() {

            return value;
        }
    }

    /**
     * Runs the opposite way to TextSize: FAR has the largest number, 150, and CLOSE the smallest,
     * 75, with MEDIUM at 100.
     */
    @Keep
    public static enum ZoomDensity {
        FAR(150),
        MEDIUM(100),
        CLOSE(75);
        final int value;

        private ZoomDensity(int size) {
            this.value = size;
        }

        public final int getValue() {
            return this.value;
        }
    }

    @Keep
    public static enum PluginState {
        ON,
        ON_DEMAND,
        OFF
    }

    /**
     * Returns a companion IWebSettingsExtension; what it offers is defined by that interface, not
     * here.
     */
    @ReflectCall(minVersion = 0)
    IWebSettingsExtension getExtension();

    /**
     * Write-only here, like setRenderPriority: no matching getter is declared.
     */
    @ReflectCall(minVersion = 0)
    void setNeedInitialFocus(boolean flag);

    @ReflectCall(minVersion = 0)
    void setSupportZoom(boolean support);

    @ReflectCall(minVersion = 0)
    boolean supportZoom();

    @ReflectCall(minVersion = 0)
    void setMediaPlaybackRequiresUserGesture(boolean require);

    @ReflectCall(minVersion = 0)
    boolean getMediaPlaybackRequiresUserGesture();

    @ReflectCall(minVersion = 0)
    void setSupportMultipleWindows(boolean support);

    @ReflectCall(minVersion = 0)
    boolean supportMultipleWindows();

    @ReflectCall(minVersion = 0)
    void setLayoutAlgorithm(LayoutAlgorithm algorithm);

    @ReflectCall(minVersion = 0)
    LayoutAlgorithm getLayoutAlgorithm();

    @ReflectCall(minVersion = 0)
    void setStandardFontFamily(String font);

    @ReflectCall(minVersion = 0)
    String getStandardFontFamily();

    @ReflectCall(minVersion = 0)
    void setFixedFontFamily(String font);

    @ReflectCall(minVersion = 0)
    String getFixedFontFamily();

    @ReflectCall(minVersion = 0)
    void setSansSerifFontFamily(String font);

    @ReflectCall(minVersion = 0)
    String getSansSerifFontFamily();

    @ReflectCall(minVersion = 0)
    void setSerifFontFamily(String font);

    @ReflectCall(minVersion = 0)
    String getSerifFontFamily();

    @ReflectCall(minVersion = 0)
    void setCursiveFontFamily(String font);

    @ReflectCall(minVersion = 0)
    String getCursiveFontFamily();

    @ReflectCall(minVersion = 0)
    void setFantasyFontFamily(String font);

    @ReflectCall(minVersion = 0)
    String getFantasyFontFamily();

    /**
     * Font sizes are plain ints with no range stated at this level, so any bounds are up to the
     * implementation.
     */
    @ReflectCall(minVersion = 0)
    void setMinimumFontSize(int size);

    @ReflectCall(minVersion = 0)
    int getMinimumFontSize();

    @ReflectCall(minVersion = 0)
    void setMinimumLogicalFontSize(int size);

    @ReflectCall(minVersion = 0)
    int getMinimumLogicalFontSize();

    @ReflectCall(minVersion = 0)
    void setDefaultFontSize(int size);

    @ReflectCall(minVersion = 0)
    int getDefaultFontSize();

    @ReflectCall(minVersion = 0)
    void setDefaultFixedFontSize(int size);

    @ReflectCall(minVersion = 0)
    int getDefaultFixedFontSize();

    @ReflectCall(minVersion = 0)
    void setLoadsImagesAutomatically(boolean flag);

    @ReflectCall(minVersion = 0)
    boolean getLoadsImagesAutomatically();

    @ReflectCall(minVersion = 0)
    void setBlockNetworkImage(boolean flag);

    @ReflectCall(minVersion = 0)
    boolean getBlockNetworkImage();

    @ReflectCall(minVersion = 0)
    void setBlockNetworkLoads(boolean flag);

    @ReflectCall(minVersion = 0)
    boolean getBlockNetworkLoads();

    @ReflectCall(minVersion = 0)
    void setJavaScriptEnabled(boolean flag);

    @ReflectCall(minVersion = 0)
    boolean getJavaScriptEnabled();

    @ReflectCall(minVersion = 0)
    void setAllowUniversalAccessFromFileURLs(boolean flag);

    @ReflectCall(minVersion = 0)
    boolean getAllowUniversalAccessFromFileURLs();

    @ReflectCall(minVersion = 0)
    void setAllowFileAccessFromFileURLs(boolean flag);

    @ReflectCall(minVersion = 0)
    boolean getAllowFileAccessFromFileURLs();

    /**
     * A boolean plugin switch sits beside the three-valued PluginState setter below; nothing in
     * this interface ties the two together.
     */
    @ReflectCall(minVersion = 0)
    void setPluginsEnabled(boolean flag);

    @ReflectCall(minVersion = 0)
    boolean getPluginsEnabled();

    @ReflectCall(minVersion = 0)
    void setPluginState(PluginState state);

    @ReflectCall(minVersion = 0)
    PluginState getPluginState();

    @ReflectCall(minVersion = 0)
    void setPluginsPath(String pluginsPath);

    @ReflectCall(minVersion = 0)
    String getPluginsPath();

    @ReflectCall(minVersion = 0)
    void setSaveFormData(boolean save);

    @ReflectCall(minVersion = 0)
    boolean getSaveFormData();

    @ReflectCall(minVersion = 0)
    void setSavePassword(boolean save);

    @ReflectCall(minVersion = 0)
    boolean getSavePassword();

    /**
     * setTextSize takes a TextSize constant while setTextZoom further down takes a raw int; the
     * two are separate methods with no shared declaration.
     */
    @ReflectCall(minVersion = 0)
    void setTextSize(TextSize textSize);

    @ReflectCall(minVersion = 0)
    TextSize getTextSize();

    @ReflectCall(minVersion = 0)
    void setDefaultTextEncodingName(String encoding);

    @ReflectCall(minVersion = 0)
    String getDefaultTextEncodingName();

    /**
     * setUserAgentString and getUserAgentString pass the full string both ways.
     */
    @ReflectCall(minVersion = 0)
    void setUserAgentString(String userAgent);

    @ReflectCall(minVersion = 0)
    String getUserAgentString();

    /**
     * Unlike the pair above, this setter takes an int but its getter returns a String, so a value
     * set here is not read back in the same form.
     */
    @ReflectCall(minVersion = 0)
    void setUserAgent(int userAgent);

    @ReflectCall(minVersion = 0)
    String getUserAgent();

    /**
     * From here several pairs list the getter before the setter; the order has no effect on the
     * interface.
     */
    @ReflectCall(minVersion = 0)
    boolean getUseWideViewPort();

    @ReflectCall(minVersion = 0)
    void setUseWideViewPort(boolean use);

    @ReflectCall(minVersion = 0)
    void setUseDoubleTree(boolean use);

    @ReflectCall(minVersion = 0)
    boolean getUseDoubleTree();

    @ReflectCall(minVersion = 0)
    boolean getLoadWithOverviewMode();

    @ReflectCall(minVersion = 0)
    void setLoadWithOverviewMode(boolean overview);

    @ReflectCall(minVersion = 0)
    boolean getBuiltInZoomControls();

    @ReflectCall(minVersion = 0)
    void setBuiltInZoomControls(boolean enabled);

    @ReflectCall(minVersion = 0)
    boolean getDisplayZoomControls();

    @ReflectCall(minVersion = 0)
    void setDisplayZoomControls(boolean enabled);

    @ReflectCall(minVersion = 0)
    boolean getLightTouchEnabled();

    @ReflectCall(minVersion = 0)
    void setLightTouchEnabled(boolean enabled);

    @ReflectCall(minVersion = 0)
    void setUseWebViewBackgroundForOverscrollBackground(boolean use);

    @ReflectCall(minVersion = 0)
    boolean getUseWebViewBackgroundForOverscrollBackground();

    /**
     * Takes a ZoomDensity constant; getDefaultZoom returns the same enum type.
     */
    @ReflectCall(minVersion = 0)
    void setDefaultZoom(ZoomDensity zoom);

    @ReflectCall(minVersion = 0)
    ZoomDensity getDefaultZoom();

    @ReflectCall(minVersion = 0)
    boolean getJavaScriptCanOpenWindowsAutomatically();

    @ReflectCall(minVersion = 0)
    void setJavaScriptCanOpenWindowsAutomatically(boolean flag);

    @ReflectCall(minVersion = 0)
    String getDatabasePath();

    @ReflectCall(minVersion = 0)
    void setDatabasePath(String databasePath);

    @ReflectCall(minVersion = 0)
    boolean getDomStorageEnabled();

    @ReflectCall(minVersion = 0)
    void setDomStorageEnabled(boolean flag);

    @ReflectCall(minVersion = 0)
    boolean getDatabaseEnabled();

    @ReflectCall(minVersion = 0)
    void setDatabaseEnabled(boolean flag);

    /**
     * Geolocation, app cache and double-tap zoom settings are write-only in this interface: no
     * getter is declared for any of them.
     */
    @ReflectCall(minVersion = 0)
    void setGeolocationDatabasePath(String databasePath);

    @ReflectCall(minVersion = 0)
    void setGeolocationEnabled(boolean flag);

    /**
     * The size is a long, so values beyond the int range can be passed.
     */
    @ReflectCall(minVersion = 0)
    void setAppCacheMaxSize(long maxSize);

    @ReflectCall(minVersion = 0)
    void setAppCachePath(String appCachePath);

    @ReflectCall(minVersion = 0)
    void setAppCacheEnabled(boolean flag);

    @ReflectCall(minVersion = 0)
    void setDoubleTapZoom(int zoom);

    /**
     * Meant for the LOAD_ constants at the top of this interface, though any int compiles.
     */
    @ReflectCall(minVersion = 0)
    void setCacheMode(int mode);

    @ReflectCall(minVersion = 0)
    int getCacheMode();

    @ReflectCall(minVersion = 0)
    void setMixedContentMode(int mode);

    @ReflectCall(minVersion = 0)
    int getMixedContentMode();

    @ReflectCall(minVersion = 0)
    void setTextZoom(int textZoom);

    @ReflectCall(minVersion = 0)
    int getTextZoom();

    @ReflectCall(minVersion = 0)
    void setAllowFileAccess(boolean allow);

    @ReflectCall(minVersion = 0)
    boolean getAllowFileAccess();

    @ReflectCall(minVersion = 0)
    void setAllowContentAccess(boolean allow);

    @ReflectCall(minVersion = 0)
    boolean getAllowContentAccess();

    /**
     * RenderPriority is declared at the end of this interface, and no getter returns it.
     */
    @ReflectCall(minVersion = 0)
    void setRenderPriority(RenderPriority priority);

    @ReflectCall(minVersion = 0)
    boolean getVideoOverlayForEmbeddedEncryptedVideoEnabled();

    @ReflectCall(minVersion = 0)
    void setVideoOverlayForEmbeddedEncryptedVideoEnabled(boolean flag);

    @ReflectCall(minVersion = 0)
    void setAcceptThirdPartyCookies(boolean accept);

    @ReflectCall(minVersion = 0)
    boolean getAcceptThirdPartyCookies();

    @ReflectCall(minVersion = 0)
    void setEnableSmoothTransition(boolean enable);

    /**
     * A getter without the get prefix, like supportZoom and supportMultipleWindows.
     */
    @ReflectCall(minVersion = 0)
    boolean enableSmoothTransition();

    @ReflectCall(minVersion = 0)
    void setNavDump(boolean enabled);

    @ReflectCall(minVersion = 0)
    boolean getNavDump();

    /**
     * Used only by setRenderPriority in this interface.
     */
    @Keep
    public static enum RenderPriority {
        NORMAL,
        HIGH,
        LOW
    }
}
