/*
 * Locates the adapter classes of the V5 browser core by name through a class loader and hands them
 * out as SafeReflector handles or as interface objects. init must run first: it records the
 * loader, loads ten required adapters in a fixed order, and reports the SDK version and host app
 * id to the core. Each getter stores its adapter in a static field on first use, so it also works
 * when init stopped early, then calls a no-argument instance method and either casts the result to
 * the wanted interface or wraps it in a proxy. Other webkit classes such as WebStorage and
 * WebViewDatabase read and fill the package-private fields directly.
 */
package com.vivo.v5.webkit;

import com.vivo.v5.BuildInfo;
import com.vivo.v5.common.LogUtils2;
import com.vivo.v5.common.core.CoreManager;
import com.vivo.v5.common.reflect.Reflector2.SafeReflector;
import com.vivo.v5.common.service.ProxyFactory;
import com.vivo.v5.extension.ExtensionHolder;
import com.vivo.v5.interfaces.IAdBlockManager;
import com.vivo.v5.interfaces.ICommonExtension;
import com.vivo.v5.interfaces.IGlobalSettings;
import com.vivo.v5.interfaces.IParamSetting;
import com.vivo.v5.interfaces.IReportSetting;
import com.vivo.v5.interfaces.IWebResourceResponse;
import com.vivo.v5.interfaces.IWebVideoService;
import com.vivo.v5.interfaces.extension.ICoreResources;
import com.vivo.v5.system.ResourceResponseWrapper;

import java.io.InputStream;

public final class ServiceProvider {
    /**
     * Private adapters are reachable only through the getters below, which load them on first use
     * when init did not.
     */
    private static SafeReflector cookieSyncManagerAdapter = null;
    private static SafeReflector urlUtilAdapter = null;
    private static SafeReflector webViewAdapter = null;

    private static SafeReflector webResourceResponseAdapter = null;
    private static SafeReflector globalSettingsAdapter = null;
    private static SafeReflector reportSettingAdapter = null;
    private static SafeReflector commonExtensionAdapter = null;
    private static SafeReflector adBlockManagerAdapter = null;
    private static SafeReflector paramSettingAdapter = null;
    private static SafeReflector webVideoServiceAdapter = null;
    private static SafeReflector webCoreResourceAdapter = null;

    /**
     * Loader passed to init; loadAdapter resolves every class name against it, and a non-null
     * value means init has already run.
     */
    static ClassLoader classLoader = null;
    /**
     * Package-private so that other webkit classes can load and reuse the same reflector, as
     * WebStorage and WebViewDatabase do with their fields.
     */
    static SafeReflector geolocationPermissionsAdapter = null;
    static SafeReflector cookieManagerAdapter = null;
    static SafeReflector mimeTypeMapAdapter = null;
    static SafeReflector webStorageAdapter = null;
    static SafeReflector webViewFactoryAdapter = null;
    static SafeReflector webViewDatabaseAdapter = null;
    static SafeReflector webIconDatabaseAdapter = null;
    static SafeReflector reserveAdapter = null;

    /**
     * Synchronized so two threads cannot both pass the classLoader check and load adapters twice.
     * A call made after the loader is set only logs a warning and returns.
     */
    public static synchronized void init(final ClassLoader baseContenxClassLoader) {
        try {
            if (ServiceProvider.classLoader != null) {
                LogUtils2.logWarn("VivoChromiumDelegate", "repeate initalize!");
                return;
            }
            classLoader = baseContenxClassLoader;
            // Each adapter is stored in its field before its hasFailed check, so a failed load
            // leaves the failed reflector in that field, and fields further down stay null until a
            // getter loads them.
            SafeReflector Adapter = loadAdapter("CookieManagerAdapter");
            cookieManagerAdapter = Adapter;
            if (Adapter.hasFailed()) {
                // Thrown inside the try so it reaches the catch below; loading halts here and the
                // later adapters are not attempted.
                throw new Exception("V5 CookieManagerAdapter Not Found");
            }

            Adapter = loadAdapter("CookieSyncManagerAdapter");
            cookieSyncManagerAdapter = Adapter;
            if (Adapter.hasFailed()) {
                throw new Exception("V5 CookieSyncManagerAdapter Not Found");
            }

            Adapter = loadAdapter("GeolocationPermissionsAdapter");
            geolocationPermissionsAdapter = Adapter;
            if (Adapter.hasFailed()) {
                throw new Exception("V5 GeolocationPermissionsAdapter Not Found");
            }

            Adapter = loadAdapter("MimeTypeMapAdapter");
            mimeTypeMapAdapter = Adapter;
            if (Adapter.hasFailed()) {
                throw new Exception("V5 MimeTypeMapAdapter Not Found");
            }

            Adapter = loadAdapter("URLUtil");
            urlUtilAdapter = Adapter;
            if (Adapter.hasFailed()) {
                throw new Exception("V5 URLUtil Not Found");
            }

            Adapter = loadAdapter("WebStorageAdapter");
            webStorageAdapter = Adapter;
            if (Adapter.hasFailed()) {
                throw new Exception("V5 WebStorageAdapter Not Found");
            }

            // The sub path may name a nested package: this resolves
            // com.vivo.chromium.extension.WebViewFactoryV5Provider.
            Adapter = loadAdapter("extension.WebViewFactoryV5Provider");
            webViewFactoryAdapter = Adapter;
            if (Adapter.hasFailed()) {
                throw new Exception("V5 WebViewV5Factory Not Found");
            }

            Adapter = loadAdapter("WebViewAdapter");
            webViewAdapter = Adapter;
            if (Adapter.hasFailed()) {
                throw new Exception("V5 WebViewAdapter Not Found");
            }

            Adapter = loadAdapter("WebViewDatabaseAdapter");
            webViewDatabaseAdapter = Adapter;
            if (Adapter.hasFailed()) {
                throw new Exception("V5 WebViewDatabaseAdapter Not Found");
            }

            Adapter = loadAdapter("WebIconDatabaseAdapter");
            webIconDatabaseAdapter = Adapter;
            if (Adapter.hasFailed()) {
                throw new Exception("V5 WebIconDatabaseAdapter Not Found");
            }

            // These three values are sent to the core's report manager only after all ten required
            // adapters have loaded.
            final long sdkVerCode = BuildInfo.getSdkVerCode();
            final String sdkVerName = BuildInfo.getSdkVerNumber();
            final int appId = CoreManager.getHostAppId();

            // The selected setSDKReportInfo(long, String, int) method is kept in
            // ExtensionHolder.holderSecond, so the report adapter is looked up only when nothing
            // is stored there yet.
            if (ExtensionHolder.holderSecond == null) {
                ExtensionHolder.holderSecond = loadAdapter("extension.ReportManagerAdapter").selectMethodSafe("setSDKReportInfo",
                       new Class[] {long.class, String.class, int.class});
            }

            // Arguments are boxed to Long and Integer to match the long and int parameters
            // selected above.
            ExtensionHolder.holderSecond.invoke(Long.valueOf(sdkVerCode), sdkVerName, Integer.valueOf(appId));
        } catch (Throwable throwable) {
            // sneakyThrow rethrows the caught object itself, so a checked Exception such as the
            // Not Found ones reaches callers even though init declares no throws clause; the throw
            // keyword here only satisfies the compiler.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Loads the adapter lazily when init has not set it, then returns copy() of the cached
     * reflector instead of the field itself.
     */
    public static SafeReflector getWebViewAdapter() {
        if (webViewAdapter == null) {
            webViewAdapter = loadAdapter("WebViewAdapter");
        }

        return webViewAdapter.copy();
    }

    public static IWebResourceResponse createWebResourceResponse(final String mimeType,
                                                                 final String encoding,
                                                                 final InputStream data) {
        IWebResourceResponse resourceResponse = null;
        // V5Loader.useV5() picks the backing: with V5 the core's WebResourceResponseAdapter builds
        // the response, otherwise a local ResourceResponseWrapper holds the same three values.
        if (V5Loader.useV5()) {
            if (webResourceResponseAdapter == null) {
                webResourceResponseAdapter = loadAdapter("WebResourceResponseAdapter");
            }
            final SafeReflector lResourceResponce = webResourceResponseAdapter.copy();
            // Selects the adapter's (String, String, InputStream) constructor and creates the
            // object with mimeType, encoding and data in that order.
            SafeReflector findConstructor = lResourceResponce.selectConstructorSafe(
                    new Class[] { String.class, String.class, InputStream.class });
            Object retObject = findConstructor.create(new Object[] { mimeType, encoding, data });

            // The object created by reflection is not typed as IWebResourceResponse, so a proxy
            // exposing that interface wraps it.
            resourceResponse = ProxyFactory.createProxy(IWebResourceResponse.class, retObject);
        } else {
            resourceResponse = new ResourceResponseWrapper(mimeType, encoding, data);
        }
        return resourceResponse;
    }

    /**
     * Prefixes the sub path with the core package and resolves it with classLoader; for example
     * extension.ReportManagerAdapter becomes com.vivo.chromium.extension.ReportManagerAdapter.
     */
    public static SafeReflector loadAdapter(final String subPath) {
        return SafeReflector.forName("com.vivo.chromium." + subPath, classLoader);
    }

    /**
     * Does nothing unless the V5 core is in use; otherwise it calls the WebView adapter's
     * no-argument enablePlatformNotifications with an empty argument array.
     */
    public static void enablePlatformNotifications() {
        if (!V5Loader.useV5()) {
            return;
        }
        getWebViewAdapter().selectMethodSafe("enablePlatformNotifications", new Class[] {}).invoke(new Object[0]);
    }

    /**
     * Package-private counterpart of getWebViewAdapter for the cookie sync adapter, with the same
     * lazy load and copy() return.
     */
    static SafeReflector getCookieSyncManagerAdapter() {
        if (cookieSyncManagerAdapter == null) {
            cookieSyncManagerAdapter = loadAdapter("CookieSyncManagerAdapter");
        }

        return cookieSyncManagerAdapter.copy();
    }

    public static SafeReflector getUrlUtilAdapter() {
        if (urlUtilAdapter == null) {
            urlUtilAdapter = loadAdapter("URLUtil");
        }

        return urlUtilAdapter.copy();
    }

    /**
     * An object from getInstance that already implements IGlobalSettings is returned as it is;
     * anything else, null included, is wrapped in a proxy for that interface.
     */
    public static IGlobalSettings getGlobalSettings() {
        if (globalSettingsAdapter == null) {
            globalSettingsAdapter = loadAdapter("GlobalSettingsAdapter");
        }

        final Object globalSettingsObject = globalSettingsAdapter.selectMethodSafe("getInstance", new Class[] {}).invoke(new Object[0]);
        IGlobalSettings globalSettings = null;
        if (globalSettingsObject != null && globalSettingsObject instanceof IGlobalSettings) {
           globalSettings = (IGlobalSettings) globalSettingsObject;
        } else {
          globalSettings = ProxyFactory.createProxy(IGlobalSettings.class, globalSettingsObject);
        }
        return globalSettings;
    }

    /**
     * Unlike the neighbouring getters, this one always wraps the result in an IReportSetting
     * proxy, even when getInstance returns null.
     */
    public static IReportSetting getReportSetting() {
        if (reportSettingAdapter == null) {
            reportSettingAdapter = loadAdapter("report.ReportSettingAdapter");
        }

        final Object settingObject = reportSettingAdapter.selectMethodSafe("getInstance", new Class[] {}).invoke(new Object[0]);
        return ProxyFactory.createProxy(IReportSetting.class, settingObject);
    }

    /**
     * Same lookup as getGlobalSettings, against extension.CommonExtensionAdapter: a direct cast
     * when the instance implements ICommonExtension, a proxy otherwise.
     */
    public static ICommonExtension getCommonExtension() {
        if (commonExtensionAdapter == null) {
            commonExtensionAdapter = loadAdapter("extension.CommonExtensionAdapter");
        }

        final Object commonExtensionObject = commonExtensionAdapter.selectMethodSafe("getInstance", new Class[] {}).invoke(new Object[0]);
        ICommonExtension commonExtension = null;

        if (commonExtensionObject != null && commonExtensionObject instanceof ICommonExtension) {
            commonExtension = (ICommonExtension) commonExtensionObject;
        } else {
            commonExtension = ProxyFactory.createProxy(ICommonExtension.class, commonExtensionObject);
        }
        return commonExtension;
    }

    /**
     * Only the reflector is cached; the manager instance is fetched again through getInstance on
     * every call.
     */
    public static IAdBlockManager getAdBlockManager() {
        if (adBlockManagerAdapter == null) {
            adBlockManagerAdapter = loadAdapter("adblock.AdBlockManagerAdapter");
        }

        final Object blockManagerObject = adBlockManagerAdapter.selectMethodSafe("getInstance", new Class[] {}).invoke(new Object[0]);
        IAdBlockManager adblockManager = null;

        if (blockManagerObject != null && blockManagerObject instanceof IAdBlockManager) {
            adblockManager = (IAdBlockManager) blockManagerObject;
        } else {
            adblockManager = ProxyFactory.createProxy(IAdBlockManager.class, blockManagerObject);
        }
        return adblockManager;
    }

    /**
     * Resolves extension.ParamSettingAdapter the same way, so a null instance still yields a proxy
     * rather than null.
     */
    public static IParamSetting getParamSetting() {
        if (paramSettingAdapter == null) {
            paramSettingAdapter = loadAdapter("extension.ParamSettingAdapter");
        }

        final Object paramSettingObject = paramSettingAdapter.selectMethodSafe("getInstance", new Class[] {}).invoke(new Object[0]);
        IParamSetting paramSetting = null;

        if (paramSettingObject != null && paramSettingObject instanceof IParamSetting) {
            paramSetting = (IParamSetting) paramSettingObject;
        } else {
            paramSetting = ProxyFactory.createProxy(IParamSetting.class, paramSettingObject);
        }
        return paramSetting;
    }

    /**
     * The video service adapter sits directly in the core package, not in a sub package like the
     * extension adapters.
     */
    public static IWebVideoService getWebVideoService() {
        if (webVideoServiceAdapter == null) {
            webVideoServiceAdapter = loadAdapter("WebVideoServiceAdapter");
        }

        final Object videoServceObject = webVideoServiceAdapter.selectMethodSafe("getInstance", new Class[] {}).invoke(new Object[0]);
        IWebVideoService videoService = null;

        if (videoServceObject != null && videoServceObject instanceof IWebVideoService) {
            videoService = (IWebVideoService) videoServceObject;
        } else {
            videoService = ProxyFactory.createProxy(IWebVideoService.class, videoServceObject);
        }
        return videoService;
    }

    /**
     * Calls getCoreResources instead of getInstance on extension.WebCoreResourceAdapter; the
     * result is cast or proxied like the other services.
     */
    public static ICoreResources getCoreResources() {
        if (webCoreResourceAdapter == null) {
            webCoreResourceAdapter = loadAdapter("extension.WebCoreResourceAdapter");
        }

        final Object coreResourceObject = webCoreResourceAdapter.selectMethodSafe("getCoreResources", new Class[] {}).invoke(new Object[0]);
        ICoreResources coreRescouer = null;

        if (coreResourceObject != null && coreResourceObject instanceof ICoreResources) {
            coreRescouer = (ICoreResources) coreResourceObject;
        } else {
            coreRescouer = ProxyFactory.createProxy(ICoreResources.class, coreResourceObject);
        }
        return coreRescouer;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw before the call.
        throw (T) thrown;
    }
}
