/*
 * Wraps an IWebSettings object in a facade with the same getters and setters, forwarding each call
 * only when a wrapped instance exists. Enum settings travel as this class's own nested enums and
 * are translated by constant name to and from the IWebSettings enums in each direction. With no
 * wrapped instance, setters do nothing and getters return fixed fallbacks (false, 0, 1, an empty
 * string, null, or a middle enum constant). The constructor also resolves an extension object
 * once, and getExtension hands it out. Some accessors are synchronized on this object and others
 * are not.
 */
package com.vivo.v5.webkit;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ProxyFactory;
import com.vivo.v5.interfaces.IWebSettings;
import com.vivo.v5.interfaces.extension.IWebSettingsExtension;

@Keep
public class WebSettings {
    /**
     * Every accessor reads this field fresh; it is set only in the constructor, so a null passed
     * there leaves every call on the fallback path for the object's whole life.
     */
    private IWebSettings mVivoWebSettings;
    /**
     * Set once in the constructor, either from the wrapped settings or, if that yields null or
     * there is no wrapped instance, from ProxyFactory; getExtension returns it unchanged.
     */
    private IWebSettingsExtension mExtension = null;

    /**
     * Each constant carries a fixed int, from 50 for SMALLEST up to 200 for LARGEST. getTextSize
     * and setTextSize map constants by name, not by this int, so changing a number does not change
     * what is sent to the wrapped settings.
     */
    @Keep
    public enum TextSize {
        SMALLEST(50),
        SMALLER(75),
        NORMAL(100),
        LARGER(150),
        LARGEST(200);

        TextSize(int size) {
            value = size;
        }

        /**
         * Package-private and read by no method in this class; only the constant's name takes part
         * in translation.
         */
        final int value;
    }

    /**
     * Constants carry 150, 100 and 75 in that order, so the int falls as the constant goes from
     * FAR to CLOSE; getDefaultZoom and setDefaultZoom still translate by name.
     */
    @Keep
    public enum ZoomDensity {
        FAR(150),
        MEDIUM(100),
        CLOSE(75);

        ZoomDensity(int density) {
            value = density;
        }

        final int value;

        /**
         * Returns the int stored by the constructor, for example 100 for MEDIUM.
         */
        public final int getValue() {
            return value;
        }
    }

    /**
     * Used only as the argument type of setRenderPriority; there is no matching getter here.
     */
    @Keep
    public enum RenderPriority {
        NORMAL, HIGH, LOW
    }

    /**
     * Translated by name in getPluginState and setPluginState, where ON_DEMAND is the fallback in
     * both directions.
     */
    @Keep
    public enum PluginState {
        ON, ON_DEMAND, OFF
    }

    /**
     * NORMAL is the fallback both when no wrapped settings exist and in the default branches of
     * the two translating switches.
     */
    @Keep
    public enum LayoutAlgorithm {
        NORMAL,
        SINGLE_COLUMN,
        NARROW_COLUMNS,
        TEXT_AUTOSIZING
    }

    /**
     * Passed through setCacheMode untranslated and unchecked, so any int reaches the wrapped
     * settings; the fallback from getCacheMode is 0, which equals LOAD_NORMAL rather than
     * LOAD_DEFAULT.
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
     * Like the cache modes, these go through setMixedContentMode as raw ints; getMixedContentMode
     * falls back to 0, the value of MIXED_CONTENT_ALWAYS_ALLOW.
     */
    @Keep
    public static final int MIXED_CONTENT_ALWAYS_ALLOW = 0;
    @Keep
    public static final int MIXED_CONTENT_NEVER_ALLOW = 1;
    @Keep
    public static final int MIXED_CONTENT_COMPATIBILITY_MODE = 2;

    /**
     * The argument may be null; the constructor does not throw in that case, and every later call
     * then takes the fallback path.
     */
    public WebSettings(IWebSettings webSettings) {
        mVivoWebSettings = webSettings;
        // The extension is asked for only when there is a wrapped instance to ask; otherwise
        // mExtension keeps its null initializer and reaches the check below.
        if (mVivoWebSettings != null) {
            mExtension = mVivoWebSettings.getExtension();
        }
        // Without an extension from the settings, fall back to a proxy implementation
        if (mExtension == null) {
            // At this point mExtension is always null, so the factory receives the interface type
            // and a null value; what it returns depends on ProxyFactory.
            mExtension = ProxyFactory.createProxy(IWebSettingsExtension.class,
                                                  mExtension);
        }
    }

    /**
     * The && short-circuits, so with no wrapped settings the wrapped method is never called and
     * the result is false; it behaves like the if/else form used by other getters.
     */
    public boolean enableSmoothTransition() {
        return mVivoWebSettings != null && mVivoWebSettings.enableSmoothTransition();
    }

    /**
     * Same forwarding pattern as the && getters, written out as an if; false is the fallback.
     */
    public boolean getAcceptThirdPartyCookies() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getAcceptThirdPartyCookies();
        }
        return false;
    }

    public boolean getAllowContentAccess() {
        return mVivoWebSettings != null && mVivoWebSettings.getAllowContentAccess();
    }

    public boolean getAllowFileAccess() {
        return mVivoWebSettings != null && mVivoWebSettings.getAllowFileAccess();
    }

    /**
     * Synchronized on this WebSettings object, so it cannot overlap with another synchronized
     * accessor on the same instance, though it can run alongside the unsynchronized ones such as
     * getAllowFileAccess.
     */
    public synchronized boolean getAllowFileAccessFromFileURLs() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getAllowFileAccessFromFileURLs();
        }
        return false;
    }

    public synchronized boolean getAllowUniversalAccessFromFileURLs() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getAllowUniversalAccessFromFileURLs();
        }
        return false;
    }

    public synchronized boolean getBlockNetworkImage() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getBlockNetworkImage();
        }
        return false;
    }

    public synchronized boolean getBlockNetworkLoads() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getBlockNetworkLoads();
        }
        return false;
    }

    public boolean getBuiltInZoomControls() {
        return mVivoWebSettings != null && mVivoWebSettings.getBuiltInZoomControls();
    }

    /**
     * Returns the wrapped mode untouched, so it may be any int the wrapped settings hold; 0 is
     * returned when nothing is wrapped.
     */
    public int getCacheMode() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getCacheMode();
        }
        return 0;
    }

    /**
     * String getters in this class fall back to an empty string, not null, so callers can use the
     * result without a null check unless the wrapped settings themselves return null.
     */
    public synchronized String getCursiveFontFamily() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getCursiveFontFamily();
        }
        return "";
    }

    public synchronized boolean getDatabaseEnabled() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getDatabaseEnabled();
        }
        return false;
    }

    public synchronized String getDatabasePath() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getDatabasePath();
        }
        return "";
    }

    /**
     * Font size getters fall back to 1 rather than 0 when nothing is wrapped; getDefaultFontSize,
     * getMinimumFontSize, getMinimumLogicalFontSize and getTextZoom do the same.
     */
    public synchronized int getDefaultFixedFontSize() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getDefaultFixedFontSize();
        }
        return 1;
    }

    public synchronized int getDefaultFontSize() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getDefaultFontSize();
        }
        return 1;
    }

    public synchronized String getDefaultTextEncodingName() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getDefaultTextEncodingName();
        }
        return "";
    }

    /**
     * Converts the wrapped ZoomDensity into this class's ZoomDensity with the same name; for
     * example, a wrapped CLOSE comes back as the local CLOSE carrying 75.
     */
    public ZoomDensity getDefaultZoom() {
        if (mVivoWebSettings != null) {
            // The unqualified case labels name constants of the switch expression's type,
            // IWebSettings.ZoomDensity, not the nested enum; if the wrapped getter returned null,
            // this switch would throw NullPointerException.
            switch (mVivoWebSettings.getDefaultZoom()) {
                case FAR:
                    return ZoomDensity.FAR;
                case MEDIUM:
                    return ZoomDensity.MEDIUM;
                case CLOSE:
                    return ZoomDensity.CLOSE;
                // Catches any wrapped constant that has no case above, mapping it to MEDIUM, the
                // same value used when nothing is wrapped.
                default:
                    return ZoomDensity.MEDIUM;
            }
        }
        return ZoomDensity.MEDIUM;
    }

    public boolean getDisplayZoomControls() {
        return mVivoWebSettings != null && mVivoWebSettings.getDisplayZoomControls();
    }

    public synchronized boolean getDomStorageEnabled() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getDomStorageEnabled();
        }
        return false;
    }

    /**
     * Returns the object chosen in the constructor; this method does no lookup of its own, so
     * later changes in the wrapped settings' extension are not seen.
     */
    public IWebSettingsExtension getExtension() {
        return mExtension;
    }

    public synchronized String getFantasyFontFamily() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getFantasyFontFamily();
        }
        return "";
    }

    public synchronized String getFixedFontFamily() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getFixedFontFamily();
        }
        return "";
    }

    public synchronized boolean getJavaScriptCanOpenWindowsAutomatically() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getJavaScriptCanOpenWindowsAutomatically();
        }
        return false;
    }

    public synchronized boolean getJavaScriptEnabled() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getJavaScriptEnabled();
        }
        return false;
    }

    /**
     * Translates by name from IWebSettings.LayoutAlgorithm; all four local constants have a case,
     * and anything else, as well as the no-wrapped case, yields NORMAL.
     */
    public synchronized LayoutAlgorithm getLayoutAlgorithm() {
        if (mVivoWebSettings != null) {
            switch (mVivoWebSettings.getLayoutAlgorithm()) {
                case NORMAL:
                    return LayoutAlgorithm.NORMAL;
                case SINGLE_COLUMN:
                    return LayoutAlgorithm.SINGLE_COLUMN;
                case NARROW_COLUMNS:
                    return LayoutAlgorithm.NARROW_COLUMNS;
                case TEXT_AUTOSIZING:
                    return LayoutAlgorithm.TEXT_AUTOSIZING;
                default:
                    return LayoutAlgorithm.NORMAL;
            }
        }
        return LayoutAlgorithm.NORMAL;
    }

    public boolean getLightTouchEnabled() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getLightTouchEnabled();
        }
        return false;
    }

    public boolean getLoadWithOverviewMode() {
        return mVivoWebSettings != null && mVivoWebSettings.getLoadWithOverviewMode();
    }

    public synchronized boolean getLoadsImagesAutomatically() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getLoadsImagesAutomatically();
        }
        return false;
    }

    public boolean getMediaPlaybackRequiresUserGesture() {
        return mVivoWebSettings != null && mVivoWebSettings.getMediaPlaybackRequiresUserGesture();
    }

    public synchronized int getMinimumFontSize() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getMinimumFontSize();
        }
        return 1;
    }

    public synchronized int getMinimumLogicalFontSize() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getMinimumLogicalFontSize();
        }
        return 1;
    }

    /**
     * Returns the raw int; compare it with the MIXED_CONTENT_* constants, remembering that the
     * fallback 0 equals MIXED_CONTENT_ALWAYS_ALLOW.
     */
    public int getMixedContentMode() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getMixedContentMode();
        }
        return 0;
    }

    public boolean getNavDump() {
        return mVivoWebSettings != null && mVivoWebSettings.getNavDump();
    }

    /**
     * ON_DEMAND is returned both for unmatched wrapped constants and when nothing is wrapped, so a
     * caller cannot tell those cases from a real ON_DEMAND.
     */
    public synchronized PluginState getPluginState() {
        if (mVivoWebSettings != null) {
            switch (mVivoWebSettings.getPluginState()) {
                case ON:
                    return PluginState.ON;
                case ON_DEMAND:
                    return PluginState.ON_DEMAND;
                case OFF:
                    return PluginState.OFF;
                default:
                    return PluginState.ON_DEMAND;
            }
        }
        return PluginState.ON_DEMAND;
    }

    public synchronized boolean getPluginsEnabled() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getPluginsEnabled();
        }
        return false;
    }

    public synchronized String getPluginsPath() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getPluginsPath();
        }
        return "";
    }

    public synchronized String getSansSerifFontFamily() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getSansSerifFontFamily();
        }
        return "";
    }

    public boolean getSaveFormData() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getSaveFormData();
        }
        return false;
    }

    public boolean getSavePassword() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getSavePassword();
        }
        return false;
    }

    public synchronized String getSerifFontFamily() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getSerifFontFamily();
        }
        return "";
    }

    public synchronized String getStandardFontFamily() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getStandardFontFamily();
        }
        return "";
    }

    /**
     * Maps each wrapped TextSize to the local constant of the same name; for example, a wrapped
     * LARGER becomes the local LARGER whose value is 150. Unmatched or missing settings give
     * NORMAL.
     */
    public synchronized TextSize getTextSize() {
        if (mVivoWebSettings != null) {
            switch (mVivoWebSettings.getTextSize()) {
                case SMALLEST:
                    return TextSize.SMALLEST;
                case SMALLER:
                    return TextSize.SMALLER;
                case NORMAL:
                    return TextSize.NORMAL;
                case LARGER:
                    return TextSize.LARGER;
                case LARGEST:
                    return TextSize.LARGEST;
                default:
                    return TextSize.NORMAL;
            }
        }
        return TextSize.NORMAL;
    }

    /**
     * Forwards the wrapped int unchanged; the fallback of 1 matches the font size getters, not the
     * 100 carried by TextSize.NORMAL.
     */
    public synchronized int getTextZoom() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getTextZoom();
        }
        return 1;
    }

    public synchronized boolean getUseDoubleTree() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getUseDoubleTree();
        }
        return false;
    }

    public boolean getUseWebViewBackgroundForOverscrollBackground() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getUseWebViewBackgroundForOverscrollBackground();
        }
        return false;
    }

    public synchronized boolean getUseWideViewPort() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getUseWideViewPort();
        }
        return false;
    }

    /**
     * Unlike the other String getters, this one returns null when nothing is wrapped, so callers
     * must null-check it even though getUserAgentString returns "".
     */
    public synchronized String getUserAgent() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getUserAgent();
        }
        return null;
    }

    /**
     * Falls back to an empty string; pairs with setUserAgentString, while getUserAgent pairs with
     * setUserAgent.
     */
    public synchronized String getUserAgentString() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getUserAgentString();
        }
        return "";
    }

    public boolean getVideoOverlayForEmbeddedEncryptedVideoEnabled() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.getVideoOverlayForEmbeddedEncryptedVideoEnabled();
        }
        return false;
    }

    /**
     * Setters follow one pattern: forward the argument unchanged when wrapped settings exist,
     * otherwise drop it silently, so a value set with nothing wrapped cannot be read back later.
     */
    public void setAcceptThirdPartyCookies(boolean accept) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setAcceptThirdPartyCookies(accept);
        }
    }

    public void setAllowContentAccess(boolean allow) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setAllowContentAccess(allow);
        }
    }

    public void setAllowFileAccess(boolean allow) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setAllowFileAccess(allow);
        }
    }

    public synchronized void setAllowFileAccessFromFileURLs(boolean flag) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setAllowFileAccessFromFileURLs(flag);
        }
    }

    public synchronized void setAllowUniversalAccessFromFileURLs(boolean flag) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setAllowUniversalAccessFromFileURLs(flag);
        }
    }

    public synchronized void setAppCacheEnabled(boolean flag) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setAppCacheEnabled(flag);
        }
    }

    /**
     * The long is forwarded as given; no range check happens here, so zero or negative sizes reach
     * the wrapped settings as they are.
     */
    public synchronized void setAppCacheMaxSize(long appCacheMaxSize) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setAppCacheMaxSize(appCacheMaxSize);
        }
    }

    public synchronized void setAppCachePath(String appCachePath) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setAppCachePath(appCachePath);
        }
    }

    public synchronized void setBlockNetworkImage(boolean flag) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setBlockNetworkImage(flag);
        }
    }

    public synchronized void setBlockNetworkLoads(boolean flag) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setBlockNetworkLoads(flag);
        }
    }

    public void setBuiltInZoomControls(boolean enabled) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setBuiltInZoomControls(enabled);
        }
    }

    /**
     * No check against the LOAD_* constants; an out-of-range int such as 7 is forwarded as is.
     */
    public void setCacheMode(int mode) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setCacheMode(mode);
        }
    }

    public synchronized void setCursiveFontFamily(String font) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setCursiveFontFamily(font);
        }
    }

    public synchronized void setDatabaseEnabled(boolean flag) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setDatabaseEnabled(flag);
        }
    }

    public synchronized void setDatabasePath(String databasePath) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setDatabasePath(databasePath);
        }
    }

    public synchronized void setDefaultFixedFontSize(int size) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setDefaultFixedFontSize(size);
        }
    }

    public synchronized void setDefaultFontSize(int size) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setDefaultFontSize(size);
        }
    }

    public synchronized void setDefaultTextEncodingName(String encoding) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setDefaultTextEncodingName(encoding);
        }
    }

    /**
     * Translates the local ZoomDensity by name into IWebSettings.ZoomDensity before forwarding;
     * the int each constant carries is not sent.
     */
    public void setDefaultZoom(ZoomDensity zoom) {
        if (mVivoWebSettings != null) {
            // Switching on a null enum throws NullPointerException, so a null zoom fails here, but
            // only when wrapped settings exist; with nothing wrapped, null is ignored.
            switch (zoom) {
                case FAR:
                    mVivoWebSettings.setDefaultZoom(IWebSettings.ZoomDensity.FAR);
                    break;
                case MEDIUM:
                    mVivoWebSettings.setDefaultZoom(IWebSettings.ZoomDensity.MEDIUM);
                    break;
                case CLOSE:
                    mVivoWebSettings.setDefaultZoom(IWebSettings.ZoomDensity.CLOSE);
                    break;
                // Reached only by a constant without a case above, which sends MEDIUM.
                default:
                    mVivoWebSettings.setDefaultZoom(IWebSettings.ZoomDensity.MEDIUM);
                    break;
            }
        }
    }

    public void setDisplayZoomControls(boolean enabled) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setDisplayZoomControls(enabled);
        }
    }

    public synchronized void setDomStorageEnabled(boolean flag) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setDomStorageEnabled(flag);
        }
    }

    public void setDoubleTapZoom(int doubleTapZoom) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setDoubleTapZoom(doubleTapZoom);
        }
    }

    public void setEnableSmoothTransition(boolean enable) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setEnableSmoothTransition(enable);
        }
    }

    public synchronized void setFantasyFontFamily(String font) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setFantasyFontFamily(font);
        }
    }

    public synchronized void setFixedFontFamily(String font) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setFixedFontFamily(font);
        }
    }

    public synchronized void setGeolocationDatabasePath(String databasePath) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setGeolocationDatabasePath(databasePath);
        }
    }

    public synchronized void setGeolocationEnabled(boolean flag) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setGeolocationEnabled(flag);
        }
    }

    public synchronized void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setJavaScriptCanOpenWindowsAutomatically(flag);
        }
    }

    public synchronized void setJavaScriptEnabled(boolean flag) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setJavaScriptEnabled(flag);
        }
    }

    /**
     * Same name-for-name translation as setDefaultZoom; a null l throws NullPointerException at
     * the switch when wrapped settings exist, and an unmatched constant sends NORMAL.
     */
    public synchronized void setLayoutAlgorithm(LayoutAlgorithm l) {
        if (mVivoWebSettings != null) {
            switch (l) {
                case NORMAL:
                    mVivoWebSettings.setLayoutAlgorithm(IWebSettings.LayoutAlgorithm.NORMAL);
                    break;
                case SINGLE_COLUMN:
                    mVivoWebSettings.setLayoutAlgorithm(IWebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    break;
                case NARROW_COLUMNS:
                    mVivoWebSettings.setLayoutAlgorithm(IWebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                    break;
                case TEXT_AUTOSIZING:
                    mVivoWebSettings.setLayoutAlgorithm(IWebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                    break;
                default:
                    mVivoWebSettings.setLayoutAlgorithm(IWebSettings.LayoutAlgorithm.NORMAL);
                    break;
            }
        }
    }

    public void setLightTouchEnabled(boolean enabled) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setLightTouchEnabled(enabled);
        }
    }

    public void setLoadWithOverviewMode(boolean overview) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setLoadWithOverviewMode(overview);
        }
    }

    public synchronized void setLoadsImagesAutomatically(boolean flag) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setLoadsImagesAutomatically(flag);
        }
    }

    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setMediaPlaybackRequiresUserGesture(require);
        }
    }

    public synchronized void setMinimumFontSize(int size) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setMinimumFontSize(size);
        }
    }

    public synchronized void setMinimumLogicalFontSize(int size) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setMinimumLogicalFontSize(size);
        }
    }

    /**
     * Forwarded raw, like setCacheMode; values outside 0 to 2 are not rejected here.
     */
    public void setMixedContentMode(int mode) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setMixedContentMode(mode);
        }
    }

    public void setNavDump(boolean enabled) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setNavDump(enabled);
        }
    }

    public void setNeedInitialFocus(boolean flag) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setNeedInitialFocus(flag);
        }
    }

    /**
     * Maps ON, ON_DEMAND and OFF to the wrapped enum; a null state throws at the switch whenever
     * wrapped settings exist.
     */
    public synchronized void setPluginState(PluginState state) {
        if (mVivoWebSettings != null) {
            switch (state) {
                case ON:
                    mVivoWebSettings.setPluginState(IWebSettings.PluginState.ON);
                    break;
                case ON_DEMAND:
                    mVivoWebSettings.setPluginState(IWebSettings.PluginState.ON_DEMAND);
                    break;
                case OFF:
                    mVivoWebSettings.setPluginState(IWebSettings.PluginState.OFF);
                    break;
                default:
                    mVivoWebSettings.setPluginState(IWebSettings.PluginState.ON_DEMAND);
                    break;
            }
        }
    }

    public synchronized void setPluginsEnabled(boolean flag) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setPluginsEnabled(flag);
        }
    }

    public synchronized void setPluginsPath(String pluginsPath) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setPluginsPath(pluginsPath);
        }
    }

    /**
     * The only place RenderPriority is used; NORMAL, HIGH and LOW map to the wrapped constants of
     * the same name, the default branch sends NORMAL, and a null priority throws at the switch.
     */
    public synchronized void setRenderPriority(RenderPriority priority) {
        if (mVivoWebSettings != null) {
            switch (priority) {
                case NORMAL:
                    mVivoWebSettings.setRenderPriority(IWebSettings.RenderPriority.NORMAL);
                    break;
                case HIGH:
                    mVivoWebSettings.setRenderPriority(IWebSettings.RenderPriority.HIGH);
                    break;
                case LOW:
                    mVivoWebSettings.setRenderPriority(IWebSettings.RenderPriority.LOW);
                    break;
                default:
                    mVivoWebSettings.setRenderPriority(IWebSettings.RenderPriority.NORMAL);
                    break;
            }
        }
    }

    public synchronized void setSansSerifFontFamily(String font) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setSansSerifFontFamily(font);
        }
    }

    public void setSaveFormData(boolean save) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setSaveFormData(save);
        }
    }

    public void setSavePassword(boolean save) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setSavePassword(save);
        }
    }

    public synchronized void setSerifFontFamily(String font) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setSerifFontFamily(font);
        }
    }

    public synchronized void setStandardFontFamily(String font) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setStandardFontFamily(font);
        }
    }

    public synchronized void setSupportMultipleWindows(boolean support) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setSupportMultipleWindows(support);
        }
    }

    public void setSupportZoom(boolean support) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setSupportZoom(support);
        }
    }

    /**
     * Translates by constant name, so setTextSize(TextSize.LARGEST) sends
     * IWebSettings.TextSize.LARGEST and not the number 200; a null t throws at the switch when
     * wrapped settings exist.
     */
    public synchronized void setTextSize(TextSize t) {
        if (mVivoWebSettings != null) {
            switch (t) {
                case SMALLEST:
                    mVivoWebSettings.setTextSize(IWebSettings.TextSize.SMALLEST);
                    break;
                case SMALLER:
                    mVivoWebSettings.setTextSize(IWebSettings.TextSize.SMALLER);
                    break;
                case NORMAL:
                    mVivoWebSettings.setTextSize(IWebSettings.TextSize.NORMAL);
                    break;
                case LARGER:
                    mVivoWebSettings.setTextSize(IWebSettings.TextSize.LARGER);
                    break;
                case LARGEST:
                    mVivoWebSettings.setTextSize(IWebSettings.TextSize.LARGEST);
                    break;
                default:
                    mVivoWebSettings.setTextSize(IWebSettings.TextSize.NORMAL);
                    break;
            }
        }
    }

    /**
     * The int is forwarded without checking; with nothing wrapped it is dropped, and getTextZoom
     * then reports 1.
     */
    public synchronized void setTextZoom(int textZoom) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setTextZoom(textZoom);
        }
    }

    public synchronized void setUseDoubleTree(boolean use) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setUseDoubleTree(use);
        }
    }

    public void setUseWebViewBackgroundForOverscrollBackground(boolean view) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setUseWebViewBackgroundForOverscrollBackground(view);
        }
    }

    public synchronized void setUseWideViewPort(boolean use) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setUseWideViewPort(use);
        }
    }

    /**
     * Takes an int, not a string, and forwards it unchanged; its counterpart getter is
     * getUserAgent, which returns a String.
     */
    public synchronized void setUserAgent(int ua) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setUserAgent(ua);
        }
    }

    /**
     * Forwards the string unchanged, including null; the wrapped settings decide what null or an
     * empty string means.
     */
    public synchronized void setUserAgentString(String ua) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setUserAgentString(ua);
        }
    }

    public void setVideoOverlayForEmbeddedEncryptedVideoEnabled(boolean flag) {
        if (mVivoWebSettings != null) {
            mVivoWebSettings.setVideoOverlayForEmbeddedEncryptedVideoEnabled(flag);
        }
    }

    /**
     * Getter for the flag written by setSupportMultipleWindows; it falls back to false, like the
     * other boolean getters.
     */
    public synchronized boolean supportMultipleWindows() {
        if (mVivoWebSettings != null) {
            return mVivoWebSettings.supportMultipleWindows();
        }
        return false;
    }

    /**
     * Short-circuit form of the forwarding getter: false when nothing is wrapped, otherwise
     * whatever the wrapped settings report.
     */
    public boolean supportZoom() {
        return mVivoWebSettings != null && mVivoWebSettings.supportZoom();
    }
}
