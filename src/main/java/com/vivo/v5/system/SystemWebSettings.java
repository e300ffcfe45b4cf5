/*
 * Adapts a platform android.webkit.WebSettings object to the IWebSettings interface by forwarding
 * each getter and setter to the wrapped instance. Each method that touches the wrapped object
 * checks it for null first: getters then return fixed fallbacks (false, 0, 1, an empty string, or
 * a chosen enum constant), and setters do nothing. Enum-valued settings are translated case by
 * case between the wrapper's nested enums and the platform's enums, in both directions. Three
 * accessors reach the platform by reflective name lookup; if that lookup or the call fails, the
 * failure is logged and reported as false. The extension object is built once in the constructor
 * and handed out by getExtension.
 */
package com.vivo.v5.system;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;

import com.vivo.v5.common.LogUtils2;
import com.vivo.v5.common.service.ProxyFactory;
import com.vivo.v5.interfaces.IWebSettings;
import com.vivo.v5.interfaces.extension.IWebSettingsExtension;

import java.lang.reflect.Method;

/**
 * Methods come in three kinds: direct forwards to the wrapped settings, reflective forwards, and
 * fixed stubs that never read or write the wrapped settings. Many methods, but not all, are
 * synchronized on this wrapper. A synchronized call and an unsynchronized one can therefore run at
 * the same time.
 */
@SuppressWarnings("deprecation")
public final class SystemWebSettings implements IWebSettings {
    /**
     * The wrapped platform settings, assigned once by the constructor and possibly null. Every
     * forwarding method tests this field before use instead of letting a NullPointerException
     * escape.
     */
    private android.webkit.WebSettings settings;
    /**
     * Built once by the constructor and never reassigned here, so getExtension returns the same
     * object on every call.
     */
    private IWebSettingsExtension extension;

    /**
     * The constructor is package-private, so only classes in this package can create the wrapper.
     * It stores the given settings without checking them, so a null here turns every forward into
     * its fallback. It then asks ProxyFactory for an IWebSettingsExtension proxy, passing null as
     * the second argument.
     */
    SystemWebSettings(android.webkit.WebSettings webSettings) {
        this.settings = webSettings;
        extension = ProxyFactory.createProxy(IWebSettingsExtension.class, null);
    }

    @Override
    public final boolean enableSmoothTransition() {

        // The short-circuit && skips the call when settings is null, so the result is false rather
        // than an exception. The same pattern covers the other boolean getters below.
        return settings != null && settings.enableSmoothTransition();
    }

    @Override
    public final boolean getAcceptThirdPartyCookies() {

        if (settings != null) {
            try {
                // The method is looked up by name on WebSettings rather than called directly.
                // getDeclaredMethod only finds a method declared on that exact class, not an
                // inherited one. invoke still dispatches to the runtime subclass's override, if
                // there is one.
                Method method = Class.forName("android.webkit.WebSettings").getDeclaredMethod("getAcceptThirdPartyCookies");
                // This lets the reflective call go ahead even when the method is not public.
                method.setAccessible(true);
                // The Object result is cast to Boolean and unboxed. A null result would throw
                // during unboxing, and because that happens inside the try, it ends in the catch
                // below.
                return (Boolean) method.invoke(settings);
            } catch (Exception e) {
                // Every failure is caught here: class not found, method missing, access denied, an
                // exception thrown by the target, or a bad cast. Each one is logged the same way
                // and reported to the caller as false.
                LogUtils2.logWarn("WebSettingsSystem", "Current system do not support this API!");
                return false;
            }
        }

        // When no settings are wrapped, the method returns false without trying the reflective
        // lookup at all.
        return false;
    }

    @Override
    public final boolean getAllowContentAccess() {

        return settings != null && settings.getAllowContentAccess();
    }

    @Override
    public final boolean getAllowFileAccess() {

        return settings != null && settings.getAllowFileAccess();
    }

    /**
     * The synchronized keyword locks only this wrapper. It does not serialize calls that other
     * code makes directly on the same platform settings object.
     */
    @Override
    public final synchronized boolean getAllowFileAccessFromFileURLs() {

        return settings != null && settings.getAllowFileAccessFromFileURLs();
    }

    @Override
    public final synchronized boolean getAllowUniversalAccessFromFileURLs() {

        return settings != null && settings.getAllowUniversalAccessFromFileURLs();
    }

    @Override
    public final synchronized boolean getBlockNetworkImage() {

        return settings != null && settings.getBlockNetworkImage();
    }

    @Override
    public final synchronized boolean getBlockNetworkLoads() {

        return settings != null && settings.getBlockNetworkLoads();
    }

    @Override
    public final boolean getBuiltInZoomControls() {

        return settings != null && settings.getBuiltInZoomControls();
    }

    @Override
    public final int getCacheMode() {

        if (settings != null) {
            return settings.getCacheMode();
        }
        // The fallback is 0 when no settings are wrapped. The interface int itself goes back and
        // forth unchanged in both getCacheMode and setCacheMode.
        return 0;
    }

    @Override
    public final synchronized String getCursiveFontFamily() {

        // The font-family and path getters fall back to an empty string, not null, when no
        // settings are wrapped. Otherwise they return whatever the platform returns.
        return settings != null ? settings.getCursiveFontFamily() : "";
    }

    @Override
    public final synchronized boolean getDatabaseEnabled() {

        return settings != null && settings.getDatabaseEnabled();
    }

    @Override
    public final synchronized String getDatabasePath() {

        return settings != null ? settings.getDatabasePath() : "";
    }

    @Override
    public final synchronized int getDefaultFixedFontSize() {

        // The integer size getters use 1 as their fallback. For example, with null settings
        // getDefaultFixedFontSize, getDefaultFontSize, getMinimumFontSize,
        // getMinimumLogicalFontSize and getTextZoom all return 1.
        return settings != null ? settings.getDefaultFixedFontSize() : 1;
    }

    @Override
    public final synchronized int getDefaultFontSize() {

        return settings != null ? settings.getDefaultFontSize() : 1;
    }

    @Override
    public final synchronized String getDefaultTextEncodingName() {

        return settings != null ? settings.getDefaultTextEncodingName() : "";
    }

    /**
     * Translates the platform zoom density into the wrapper's own ZoomDensity, matching constants
     * by name. MEDIUM is the result both when no settings are wrapped and when the platform value
     * matches none of the three listed cases.
     */
    @Override
    public final ZoomDensity getDefaultZoom() {
        ZoomDensity ret;

        if (settings != null) {
            // The case labels are unqualified, so they name constants of the platform enum being
            // switched on. The assignments pick constants of the wrapper's enum. A null from the
            // platform would make this switch throw NullPointerException.
            switch (settings.getDefaultZoom()) {
                case FAR:
                    ret = ZoomDensity.FAR;
                    break;
                case MEDIUM:
                    ret = ZoomDensity.MEDIUM;
                    break;
                case CLOSE:
                    ret = ZoomDensity.CLOSE;
                    break;
                // This branch is reached only if the platform enum has a constant other than FAR,
                // MEDIUM or CLOSE.
                default:
                    ret = ZoomDensity.MEDIUM;
                    break;
            }
        } else {
            ret = ZoomDensity.MEDIUM;
        }
        return ret;
    }

    @Override
    public final boolean getDisplayZoomControls() {

        return settings != null && settings.getDisplayZoomControls();
    }

    @Override
    public final synchronized boolean getDomStorageEnabled() {

        return settings != null && settings.getDomStorageEnabled();
    }

    @Override
    public final IWebSettingsExtension getExtension() {
        // Returns the proxy created in the constructor and does not consult the wrapped settings.
        return extension;
    }

    @Override
    public final synchronized String getFantasyFontFamily() {

        return settings != null ? settings.getFantasyFontFamily() : "";
    }

    @Override
    public final synchronized String getFixedFontFamily() {

        return settings != null ? settings.getFixedFontFamily() : "";
    }

    @Override
    public final synchronized boolean getJavaScriptCanOpenWindowsAutomatically() {

        return settings != null && settings.getJavaScriptCanOpenWindowsAutomatically();
    }

    @Override
    public final synchronized boolean getJavaScriptEnabled() {

        return settings != null && settings.getJavaScriptEnabled();
    }

    @Override
    public final synchronized LayoutAlgorithm getLayoutAlgorithm() {
        // Translates the platform layout algorithm constant by constant, with TEXT_AUTOSIZING
        // carried across like the other three. NORMAL is the fallback both for null settings and
        // for any unlisted platform constant.
        LayoutAlgorithm ret;

        if (settings != null) {
            switch (settings.getLayoutAlgorithm()) {
                case NORMAL:
                    ret = LayoutAlgorithm.NORMAL;
                    break;
                case SINGLE_COLUMN:
                    ret = LayoutAlgorithm.SINGLE_COLUMN;
                    break;
                case NARROW_COLUMNS:
                    ret = LayoutAlgorithm.NARROW_COLUMNS;
                    break;
                case TEXT_AUTOSIZING:
                    ret = LayoutAlgorithm.TEXT_AUTOSIZING;
                    break;
                default:
                    ret = LayoutAlgorithm.NORMAL;
                    break;
            }
        } else {
            ret = LayoutAlgorithm.NORMAL;
        }
        return ret;
    }

    @Override
    public final boolean getLightTouchEnabled() {

        return settings != null && settings.getLightTouchEnabled();
    }

    @Override
    public final boolean getLoadWithOverviewMode() {

        return settings != null && settings.getLoadWithOverviewMode();
    }

    @Override
    public final synchronized boolean getLoadsImagesAutomatically() {

        return settings != null && settings.getLoadsImagesAutomatically();
    }

    @Override
    @SuppressLint("NewApi")
    public final boolean getMediaPlaybackRequiresUserGesture() {

        return settings != null && settings.getMediaPlaybackRequiresUserGesture();
    }

    @Override
    public final synchronized int getMinimumFontSize() {

        return settings != null ? settings.getMinimumFontSize() : 1;
    }

    @Override
    public final synchronized int getMinimumLogicalFontSize() {

        return settings != null ? settings.getMinimumLogicalFontSize() : 1;
    }

    @Override
    @SuppressLint("NewApi")
    public final int getMixedContentMode() {

        if (settings != null) {
            return settings.getMixedContentMode();
        }

        return 0;
    }

    @Override
    public final boolean getNavDump() {

        // A fixed answer that never reads the wrapped settings. It stays false even after
        // setNavDump, because that setter stores nothing.
        return false;
    }

    @Override
    public final synchronized PluginState getPluginState() {
        // Translates the platform plugin state by name. Unlike the other enum getters, the
        // fallback here is ON_DEMAND rather than a "normal" value, both for null settings and for
        // any unlisted constant.
        PluginState ret;

        if (settings != null) {
            switch (settings.getPluginState()) {
                case ON:
                    ret = PluginState.ON;
                    break;
                case ON_DEMAND:
                    ret = PluginState.ON_DEMAND;
                    break;
                case OFF:
                    ret = PluginState.OFF;
                    break;
                default:
                    ret = PluginState.ON_DEMAND;
                    break;
            }
        } else {
            ret = PluginState.ON_DEMAND;
        }
        return ret;
    }

    @Override
    public final synchronized boolean getPluginsEnabled() {

        // A fixed stub: it returns false regardless of settings, and setPluginsEnabled does not
        // change it.
        return false;
    }

    @Override
    public final synchronized String getPluginsPath() {

        // A fixed empty string, unaffected by setPluginsPath.
        return "";
    }

    @Override
    public final synchronized String getSansSerifFontFamily() {

        return settings != null ? settings.getSansSerifFontFamily() : "";
    }

    @Override
    public final boolean getSaveFormData() {

        return settings != null && settings.getSaveFormData();
    }

    @Override
    public final boolean getSavePassword() {

        return settings != null && settings.getSavePassword();
    }

    @Override
    public final synchronized String getSerifFontFamily() {

        return settings != null ? settings.getSerifFontFamily() : "";
    }

    @Override
    public final synchronized String getStandardFontFamily() {

        return settings != null ? settings.getStandardFontFamily() : "";
    }

    @Override
    public final synchronized TextSize getTextSize() {
        // Maps all five platform text sizes by name. NORMAL covers null settings and any platform
        // constant outside the five listed.
        TextSize ret;

        if (settings != null) {
            switch (settings.getTextSize()) {
                case SMALLEST:
                    ret = TextSize.SMALLEST;
                    break;
                case SMALLER:
                    ret = TextSize.SMALLER;
                    break;
                case NORMAL:
                    ret = TextSize.NORMAL;
                    break;
                case LARGER:
                    ret = TextSize.LARGER;
                    break;
                case LARGEST:
                    ret = TextSize.LARGEST;
                    break;
                default:
                    ret = TextSize.NORMAL;
                    break;
            }
        } else {
            ret = TextSize.NORMAL;
        }
        return ret;
    }

    @Override
    public final synchronized int getTextZoom() {

        return settings != null ? settings.getTextZoom() : 1;
    }

    @Override
    public final synchronized boolean getUseDoubleTree() {

        // Uses the same reflective pattern as getAcceptThirdPartyCookies, including the logged
        // warning and the false result on any failure, but this method is synchronized.
        if (settings != null) {
            try {
                Method method = Class.forName("android.webkit.WebSettings").getDeclaredMethod("getUseDoubleTree");
                method.setAccessible(true);
                return (Boolean) method.invoke(settings);
            } catch (Exception e) {
                LogUtils2.logWarn("WebSettingsSystem", "Current system do not support this API!");
                return false;
            }
        }
        return false;
    }

    @Override
    public final boolean getUseWebViewBackgroundForOverscrollBackground() {

        // A stub that never reads the platform. It stays false whatever is passed to the matching
        // setter.
        return false;
    }

    @Override
    public final synchronized boolean getUseWideViewPort() {

        return settings != null && settings.getUseWideViewPort();
    }

    @Override
    public final synchronized String getUserAgent() {

        // Always returns an empty string and never consults the wrapped settings. Only
        // getUserAgentString reads the platform's actual user-agent value.
        return "";
    }

    @Override
    public final synchronized String getUserAgentString() {

        return settings != null ? settings.getUserAgentString() : "";
    }

    @Override
    public final boolean getVideoOverlayForEmbeddedEncryptedVideoEnabled() {

        // A fixed false; the matching setter is a no-op.
        return false;
    }

    @Override
    public final void setAcceptThirdPartyCookies(boolean accept) {

        if (settings != null) {
            try {
                // Boolean.TYPE stands for the primitive boolean parameter type, so the lookup
                // matches setAcceptThirdPartyCookies(boolean). Asking for Boolean.class instead
                // would fail to find it.
                Method method = Class.forName("android.webkit.WebSettings").getDeclaredMethod("setAcceptThirdPartyCookies", Boolean.TYPE);
                method.setAccessible(true);
                // The boolean argument is autoboxed for invoke and unboxed again by reflection
                // before the platform method runs.
                method.invoke(settings, accept);
            } catch (Exception e) {
                // Failures are logged and swallowed, so the caller gets no signal that the setting
                // was not applied.
                LogUtils2.logWarn("WebSettingsSystem", "Current system do not support this API!");
            }
        }
    }

    @Override
    public final void setAllowContentAccess(boolean allow) {

        if (settings != null) {
            settings.setAllowContentAccess(allow);
        }
    }

    @Override
    public final void setAllowFileAccess(boolean allow) {
        if (settings != null) {
            settings.setAllowFileAccess(allow);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public final synchronized void setAllowFileAccessFromFileURLs(boolean flag) {

        if (settings != null) {
            settings.setAllowFileAccessFromFileURLs(flag);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public final synchronized void setAllowUniversalAccessFromFileURLs(boolean flag) {

        if (settings != null) {
            settings.setAllowUniversalAccessFromFileURLs(flag);
        }
    }

    @Override
    public final synchronized void setAppCacheEnabled(boolean flag) {

        if (settings != null) {
            settings.setAppCacheEnabled(flag);
        }
    }

    @Override
    public final synchronized void setAppCacheMaxSize(long appCacheMaxSize) {

        if (settings != null) {
            settings.setAppCacheMaxSize(appCacheMaxSize);
        }
    }

    @Override
    public final synchronized void setAppCachePath(String appCachePath) {

        if (settings != null) {
            settings.setAppCachePath(appCachePath);
        }
    }

    @Override
    public final synchronized void setBlockNetworkImage(boolean flag) {

        if (settings != null) {
            settings.setBlockNetworkImage(flag);
        }
    }

    @Override
    public final synchronized void setBlockNetworkLoads(boolean flag) {

        if (settings != null) {
            settings.setBlockNetworkLoads(flag);
        }
    }

    @Override
    public final void setBuiltInZoomControls(boolean enabled) {

        if (settings != null) {
            settings.setBuiltInZoomControls(enabled);
        }
    }

    @Override
    public final void setCacheMode(int mode) {

        if (settings != null) {
            settings.setCacheMode(mode);
        }
    }

    @Override
    public final synchronized void setCursiveFontFamily(String font) {

        if (settings != null) {
            settings.setCursiveFontFamily(font);
        }
    }

    @Override
    public final synchronized void setDatabaseEnabled(boolean flag) {

        if (settings != null) {
            settings.setDatabaseEnabled(flag);
        }
    }

    @Override
    public final synchronized void setDatabasePath(String databasePath) {

        if (settings != null) {
            settings.setDatabasePath(databasePath);
        }
    }

    @Override
    public final synchronized void setDefaultFixedFontSize(int size) {

        if (settings != null) {
            settings.setDefaultFixedFontSize(size);
        }
    }

    @Override
    public final synchronized void setDefaultFontSize(int size) {

        if (settings != null) {
            settings.setDefaultFontSize(size);
        }
    }

    @Override
    public final synchronized void setDefaultTextEncodingName(String encoding) {

        if (settings != null) {
            settings.setDefaultTextEncodingName(encoding);
        }
    }

    @Override
    public final void setDefaultZoom(ZoomDensity zoom) {
        // The translation happens only when settings are present. With null settings the argument
        // is never examined, so even a null zoom is silently accepted.
        WebSettings.ZoomDensity density;
        if (settings != null) {
            // A null zoom makes this switch throw NullPointerException. Any constant other than
            // FAR, MEDIUM or CLOSE is sent to the platform as MEDIUM.
            switch (zoom) {
                case FAR:
                    density = WebSettings.ZoomDensity.FAR;
                    break;
                case MEDIUM:
                    density = WebSettings.ZoomDensity.MEDIUM;
                    break;
                case CLOSE:
                    density = WebSettings.ZoomDensity.CLOSE;
                    break;
                default:
                    density = WebSettings.ZoomDensity.MEDIUM;
                    break;
            }
            settings.setDefaultZoom(density);
        }
    }

    @Override
    public final void setDisplayZoomControls(boolean enabled) {

        if (settings != null) {
            settings.setDisplayZoomControls(enabled);
        }
    }

    @Override
    public final synchronized void setDomStorageEnabled(boolean flag) {

        if (settings != null) {
            settings.setDomStorageEnabled(flag);
        }
    }

    /**
     * The value is discarded; nothing is forwarded to the platform.
     */
    @Override
    public final void setDoubleTapZoom(int doubleTapZoom) {

    }

    @Override
    public final void setEnableSmoothTransition(boolean enable) {

        if (settings != null) {
            settings.setEnableSmoothTransition(enable);
        }
    }

    @Override
    public final synchronized void setFantasyFontFamily(String font) {

        if (settings != null) {
            settings.setFantasyFontFamily(font);
        }
    }

    @Override
    public final synchronized void setFixedFontFamily(String font) {

        if (settings != null) {
            settings.setFixedFontFamily(font);
        }
    }

    @Override
    public final synchronized void setGeolocationDatabasePath(String databasePath) {

        if (settings != null) {
            settings.setGeolocationDatabasePath(databasePath);
        }
    }

    @Override
    public final synchronized void setGeolocationEnabled(boolean flag) {

        if (settings != null) {
            settings.setGeolocationEnabled(flag);
        }
    }

    @Override
    public final synchronized void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {

        if (settings != null) {
            settings.setJavaScriptCanOpenWindowsAutomatically(flag);
        }
    }

    @Override
    public final synchronized void setJavaScriptEnabled(boolean flag) {

        if (settings != null) {
            settings.setJavaScriptEnabled(flag);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public final synchronized void setLayoutAlgorithm(LayoutAlgorithm l) {
        // This mirrors getLayoutAlgorithm in reverse, so setting a value and reading it back
        // returns the same constant for each of the four listed cases.
        WebSettings.LayoutAlgorithm algorithm;

        if (settings != null) {
            // A null argument throws NullPointerException here, but only when settings are
            // wrapped. Unlisted constants become NORMAL.
            switch (l) {
                case NORMAL:
                    algorithm = WebSettings.LayoutAlgorithm.NORMAL;
                    break;
                case SINGLE_COLUMN:
                    algorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
                    break;
                case NARROW_COLUMNS:
                    algorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS;
                    break;
                case TEXT_AUTOSIZING:
                    algorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING;
                    break;
                default:
                    algorithm = WebSettings.LayoutAlgorithm.NORMAL;
                    break;
            }
            settings.setLayoutAlgorithm(algorithm);
        }
    }

    @Override
    public final void setLightTouchEnabled(boolean enabled) {

        if (settings != null) {
            settings.setLightTouchEnabled(enabled);
        }
    }

    @Override
    public final void setLoadWithOverviewMode(boolean overview) {
        if (settings != null) {
            settings.setLoadWithOverviewMode(overview);
        }
    }

    @Override
    public final synchronized void setLoadsImagesAutomatically(boolean flag) {

        if (settings != null) {
            settings.setLoadsImagesAutomatically(flag);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public final void setMediaPlaybackRequiresUserGesture(boolean require) {

        if (settings != null) {
            settings.setMediaPlaybackRequiresUserGesture(require);
        }
    }

    @Override
    public final synchronized void setMinimumFontSize(int size) {

        if (settings != null) {
            settings.setMinimumFontSize(size);
        }
    }

    @Override
    public final synchronized void setMinimumLogicalFontSize(int size) {

        if (settings != null) {
            settings.setMinimumLogicalFontSize(size);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public final void setMixedContentMode(int mode) {

        if (settings != null) {
            settings.setMixedContentMode(mode);
        }
    }

    /**
     * Does nothing, which is why getNavDump keeps returning false.
     */
    @Override
    public final void setNavDump(boolean enabled) {

    }

    @Override
    public final void setNeedInitialFocus(boolean flag) {

        if (settings != null) {
            settings.setNeedInitialFocus(flag);
        }
    }

    @Override
    public final synchronized void setPluginState(PluginState state) {
        WebSettings.PluginState pluginState;

        if (settings != null) {
            // Any constant outside ON, ON_DEMAND and OFF is forwarded as ON_DEMAND, which matches
            // getPluginState's fallback. A null state throws NullPointerException here when
            // settings are present.
            switch (state) {
                case ON:
                    pluginState = WebSettings.PluginState.ON;
                    break;
                case ON_DEMAND:
                    pluginState = WebSettings.PluginState.ON_DEMAND;
                    break;
                case OFF:
                    pluginState = WebSettings.PluginState.OFF;
                    break;
                default:
                    pluginState = WebSettings.PluginState.ON_DEMAND;
                    break;
            }

            settings.setPluginState(pluginState);
        }
    }

    /**
     * Does nothing; getPluginsEnabled still reports false afterwards.
     */
    @Override
    public final synchronized void setPluginsEnabled(boolean flag) {
    }

    /**
     * The path is dropped; getPluginsPath keeps returning an empty string.
     */
    @Override
    public final synchronized void setPluginsPath(String pluginsPath) {
    }

    /**
     * This class has a setter for render priority but no matching getter. The priority is mapped
     * by name, and any constant outside NORMAL, HIGH and LOW is sent as NORMAL.
     */
    @Override
    public final synchronized void setRenderPriority(RenderPriority priority) {
        WebSettings.RenderPriority rendPriority;

        if (settings != null) {
            switch (priority) {
                case NORMAL:
                    rendPriority = WebSettings.RenderPriority.NORMAL;
                    break;
                case HIGH:
                    rendPriority = WebSettings.RenderPriority.HIGH;
                    break;
                case LOW:
                    rendPriority = WebSettings.RenderPriority.LOW;
                    break;
                default:
                    rendPriority = WebSettings.RenderPriority.NORMAL;
                    break;
            }
            settings.setRenderPriority(rendPriority);
        }
    }

    @Override
    public final synchronized void setSansSerifFontFamily(String font) {

        if (settings != null) {
            settings.setSansSerifFontFamily(font);
        }
    }

    @Override
    public final void setSaveFormData(boolean save) {

        if (settings != null) {
            settings.setSaveFormData(save);
        }
    }

    @Override
    public final void setSavePassword(boolean save) {

        if (settings != null) {
            settings.setSavePassword(save);
        }
    }

    @Override
    public final synchronized void setSerifFontFamily(String font) {

        if (settings != null) {
            settings.setSerifFontFamily(font);
        }
    }

    @Override
    public final synchronized void setStandardFontFamily(String font) {

        if (settings != null) {
            settings.setStandardFontFamily(font);
        }
    }

    @Override
    public final synchronized void setSupportMultipleWindows(boolean support) {

        if (settings != null) {
            settings.setSupportMultipleWindows(support);
        }
    }

    @Override
    public final void setSupportZoom(boolean support) {

        if (settings != null) {
            settings.setSupportZoom(support);
        }
    }

    @Override
    public final synchronized void setTextSize(TextSize textSize) {
        WebSettings.TextSize tSize;

        if (settings != null) {
            // Maps all five sizes by name and sends any other constant as NORMAL. For example,
            // passing LARGER while settings are present calls the platform with
            // WebSettings.TextSize.LARGER. A null argument throws here, but only when settings are
            // non-null.
            switch (textSize) {
                case SMALLEST:
                    tSize = WebSettings.TextSize.SMALLEST;
                    break;
                case SMALLER:
                    tSize = WebSettings.TextSize.SMALLER;
                    break;
                case NORMAL:
                    tSize = WebSettings.TextSize.NORMAL;
                    break;
                case LARGER:
                    tSize = WebSettings.TextSize.LARGER;
                    break;
                case LARGEST:
                    tSize = WebSettings.TextSize.LARGEST;
                    break;
                default:
                    tSize = WebSettings.TextSize.NORMAL;
                    break;
            }
            settings.setTextSize(tSize);
        }
    }

    @Override
    public final synchronized void setTextZoom(int textZoom) {

        if (settings != null) {
            settings.setTextZoom(textZoom);
        }
    }

    @Override
    public final synchronized void setUseDoubleTree(boolean use) {

        if (settings != null) {
            try {
                // The primitive parameter type is needed here for the same reason as in
                // setAcceptThirdPartyCookies. As with the other reflective setters, failures are
                // only logged.
                Method method = Class.forName("android.webkit.WebSettings").getDeclaredMethod("setUseDoubleTree", Boolean.TYPE);
                method.setAccessible(true);
                method.invoke(settings, use);
            } catch (Exception e) {
                LogUtils2.logWarn("WebSettingsSystem", "Current system do not support this API!");
            }
        }
    }

    /**
     * The flag is ignored, and the matching getter stays false.
     */
    @Override
    public final void setUseWebViewBackgroundForOverscrollBackground(boolean view) {

    }

    @Override
    public final synchronized void setUseWideViewPort(boolean use) {

        if (settings != null) {
            settings.setUseWideViewPort(use);
        }
    }

    /**
     * The integer is ignored. setUserAgentString is the only user-agent setter in this class that
     * reaches the platform.
     */
    @Override
    public final synchronized void setUserAgent(int ua) {

    }

    @Override
    public final synchronized void setUserAgentString(String ua) {

        if (settings != null) {
            settings.setUserAgentString(ua);
        }
    }

    /**
     * A no-op; the matching getter always returns false.
     */
    @Override
    public final void setVideoOverlayForEmbeddedEncryptedVideoEnabled(boolean enabled) {


    }

    @Override
    public final synchronized boolean supportMultipleWindows() {

        // Returns false when no settings are wrapped. Otherwise it reports whatever the platform
        // holds, including a value set through setSupportMultipleWindows.
        return settings != null && settings.supportMultipleWindows();
    }

    @Override
    public final boolean supportZoom() {

        // Like the other boolean getters, this is false for a null wrapped settings object and
        // otherwise the platform's current value.
        return settings != null && settings.supportZoom();
    }


}
