/*
 * Coordinates an H5 page shown in a web view with an app-download bridge and the target app. The
 * constructor creates an AppDownloadManager that receives this manager, then two JsDownloader
 * interceptors that share the bridge's callback. Session, orientation, download limit, source and
 * full-screen settings are forwarded to the bridge, while page data is kept in an H5Params object
 * replaced through setParams. startH5App and openApp open the target package when it is installed
 * and otherwise open the app store for it. After release, methods that null-check the bridge or
 * callback do nothing.
 */
package ad.info.dialog;

import android.content.Context;
import android.os.IBinder;
import android.text.TextUtils;

import app.dispatch2.AppDownloadManager;
import app.dispatch2.InfoJsDownloader;
import app.dispatch2.JsDownloader;
import app.magazine.activity.ActivityStackManager;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.pager.view.webview.AppStoreLauncher;
import com.vivo.preview_module.pager.view.webview.WebViewController;
import com.vivo.reportsdk.AdmodelParser;

public class H5Manager {
    private H5Params params = new H5Params();
    private Context context;
    private AppDownloadManager bridge;
    private String title;

    private H5Callback callback;
    private JsDownloader interceptor;
    private JsDownloader fallbackInterceptor;

    /**
     * A package counts as installed when CommonUtil2 reports a version code other than -1 for it.
     */
    private boolean isPackageInstalled(String pkg) {
        return CommonUtil2.getAppVersionCode(context, pkg) != -1;
    }

    public H5Manager(Context context, WebViewController.WebViewHost callback) {
        this.context = context;
        // The bridge must exist before initHelpers, which passes the bridge's callback to both
        // interceptors.
        this.bridge = new AppDownloadManager(context, this);
        initHelpers();
    }

    private void initHelpers() {
        this.interceptor = new JsDownloader(bridge.getBridgeCallback(), context);
        this.fallbackInterceptor = new InfoJsDownloader(bridge.getBridgeCallback(), context);
    }

    public void setSessionToken(String token) {
        if (bridge != null) {
            bridge.setH5AdInfo(token);
        }
    }

    public void setPageUrl(String url) {
        params.pageUrl = url;
    }

    public void setOrientation(int orientation) {
        if (bridge != null) {
            bridge.setOrientation(orientation);
        }
    }

    public void runOnUiThread(Runnable runnable) {
        if (callback != null) {
            callback.postRunnable(runnable);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getPageTitle() {
        return params.pageTitle;
    }

    /**
     * Parses the stored ad JSON on every call. A null or empty string, or a null parse result,
     * yields new ADModel(0), so this method never returns null.
     */
    public ADModel getAdModel() {
        ADModel model = null;
        if (!TextUtils.isEmpty(params.adJson)) {
            model = AdmodelParser.parse(params.adJson);
        }
        return model == null ? new ADModel(0) : model;
    }

    public IBinder getBinder() {
        if (bridge != null) {
            return bridge.getBinder();
        }
        return null;
    }

    /**
     * Returns an empty string once release has cleared the bridge.
     */
    public String getSessionKey() {
        return bridge != null ? this.bridge.getH5AdInfo() : "";
    }

    public String getAdJson() {
        return params.adJson;
    }

    public String getPageUrl() {
        return params.pageUrl;
    }


    public JsDownloader getInterceptor() {
        return interceptor;
    }

    public JsDownloader getFallbackInterceptor() {
        return fallbackInterceptor;
    }

    public String getInstalledPackage() {
        // Null when the params are incomplete or the package is not installed.
        return isParamsValid() && isPackageInstalled(params.packageName) ? params.packageName : null;
    }

    public boolean isInstalled() {
        return isParamsValid() && isPackageInstalled(params.packageName);
    }

    /**
     * Requires packageName, pageId and pageToken to be non-null; type and the other fields are not
     * checked. params is null only after setParams(null).
     */
    public boolean isParamsValid() {
        return params != null && params.packageName != null && params.pageId != null
            && params.pageToken != null;
    }

    public boolean isH5Url(String url) {
        LogUtils2.debug("H5Manager", "not h5 url." + params.pageUrl + ", " + url);
        // Exact, case-sensitive match against the stored page URL; the debug line is written on
        // every call, whether or not it matches.
        return url != null && url.equals(params.pageUrl);
    }

    public void notifyUrlChanged(String url) {
        if (callback != null) {
            callback.onUrlChanged(url);
        }
    }

    public void setMaxDownloadCount(int count) {
        if (bridge != null) {
            bridge.setMaxDownloadCount(count);
        }
    }

    public void setFullScreen(boolean fullScreen) {
        if (bridge != null) {
            bridge.scheduleAvailabilityCheck(fullScreen);
        }
    }

    /**
     * The bridge is released before its reference is dropped. Clearing callback and bridge turns
     * the null-checked forwarding methods into no-ops.
     */
    public void release() {
        bridge.release();
        callback = null;
        bridge = null;
        fallbackInterceptor = null;
        interceptor = null;
        context = null;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCallback(H5Callback callback) {
        this.callback = callback;
    }

    public void setLaunchUrl(String launchUrl) {
        if (bridge != null) {
            bridge.setSource(launchUrl);
        }
    }

    public void startH5App() {
        LogUtils2.debug("H5Manager", "startH5App: ");
        // All three fields checked by isParamsValid must be set; otherwise only a warning is
        // logged and nothing opens.
        if (isParamsValid()) {
            if (isPackageInstalled(params.packageName)) {
                ActivityStackManager.openApp(context, params.packageName);
            } else {
                AppStoreLauncher.openAppStore(context, params.packageName, params.type,
                    params.pageId, params.pageToken, true);
            }
        } else {
            LogUtils2.warn("H5Manager", "start app fail : param null");
        }
    }

    public void openApp() {
        // Checks only packageName, so pageId and pageToken can reach the app store launcher as
        // null here, unlike in startH5App.
        if (params != null && params.packageName != null) {
            if (isPackageInstalled(params.packageName)) {
                ActivityStackManager.openApp(context,
                    params.packageName);
            } else {
                AppStoreLauncher.openAppStore(context, params.packageName,
                    params.type, params.pageId, params.pageToken,
                    true);
            }
        }
    }

    public void notifyFinish() {
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * Replaces the whole object, so a page URL set earlier through setPageUrl is lost unless the
     * new params carry it.
     */
    public void setParams(H5Params params) {
        this.params = params;
    }

    public interface H5Callback {
        void postRunnable(Runnable runnable);

        void onUrlChanged(String url);

        void onFinish();
    }

    public static class H5Params {
        public String pageUrl;
        public String adJson;
        public String packageName;
        public String pageTitle;
        /**
         * Type passed to the app store launcher when none is set.
         */
        public String type = "0";
        public String pageId;
        public String pageToken;
        public String appId;
        public String thirdParam;
        public String thirdStParam;
        public String extra;
    }

}
