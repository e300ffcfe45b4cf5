/*
 * Exposes @JavascriptInterface methods to a WebView page so it can query device and app state,
 * read and write SharedPreferences, open a URL, run script, or send action and payment codes.
 * Storage access, opening a URL and running script first check the url given at construction with
 * UserAgentUtils.isTrustedUrl, not the page currently shown. These methods act on the page through
 * the WebViewHost passed in. WebView runs them on its own background thread, not the main thread.
 */
package com.quadedor.vv.baselibrary.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.listener.WebViewHost;
import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * Wrapper Javascript调用Android原生代码
 */
public final class JsBridge {
    private String url;
    private WebViewHost callback;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static and filled lazily, so one lookup serves every bridge; an empty result is looked up
     * again on the next call.
     */
    private static String model;

    public JsBridge(String url, WebViewHost callback) {
        this.url = url;
        this.callback = callback;
    }

    /**
     * 查询手机型号
     */
    @JavascriptInterface
    public final String getModel() {
        if (TextUtils.isEmpty(model)) {
            model = AppInfoUtils.getModel();
        }
        return model;
    }

    @JavascriptInterface
    public final int getCurrentUiMode() {
        return NightModeUtils.getNightModeSetting();
    }

    /**
     * 查询该功能版本是否可用
     *
     * @param funcVersion 功能的版本号
     * @return true 可用/false 不可用
     */
    @JavascriptInterface
    public final boolean checkFunctionInvaild(String funcVersion) {
        if (TextUtils.isEmpty(funcVersion)) {
            return false;
        }
        String appVersion = AppInfoUtils.getVersionName();

        try {

            // True when the page's required version is not newer than the app's: "2.9" vs "2.9.1"
            // compares 2=2, 9=9, then 0<1 and returns true, while "2.10" vs "2.9.1" stops at 10>9
            // and returns false; any exception, such as a null app version, yields false.
            if (compareVersion(funcVersion, appVersion) <= 0) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    private static int compareVersion(String v1, String v2) {
        String[] p1 = v1.trim().split("\\.");
        String[] p2 = v2.trim().split("\\.");
        // The shorter version is padded with zeros, so "1.2" equals "1.2.0"; segments are read
        // with NumberUtils2.parseIntOrDefault, passing 0 as the fallback.
        int n = Math.max(p1.length, p2.length);
        for (int i = 0; i < n; i++) {
            int x = i < p1.length ? NumberUtils2.parseIntOrDefault(p1[i].trim(), 0) : 0;
            int y = i < p2.length ? NumberUtils2.parseIntOrDefault(p2[i].trim(), 0) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    @JavascriptInterface
    public final String getChannel() {
        if (callback != null) {
            return callback.getUrl();
        }
        return "";
    }

    /**
     * 查询应用是否已安装
     *
     * @param packageName 应用包名
     */
    @JavascriptInterface
    public final boolean checkAppHasInsatll(String packageName) {
        PackageManager pm = GlobalContext.get().getPackageManager();
        PackageInfo info = null;
        try {
            // Flags 0 asks only for basic package info; a missing package is logged and reported
            // as false.
            info = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            VideoLog.printStackTrace(e);
        }
        return info != null;
    }

    /**
     * 查询应用版本，格式为 versionName|versionCode
     *
     * @param packageName 应用包名
     */
    @JavascriptInterface
    public final String checkAppVersion(String packageName) {
        PackageManager pm = GlobalContext.get().getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            VideoLog.printStackTrace(e);
        }
        if (info != null) {
            // Gives e.g. "3.1.0|310", or an empty string when the package is not found.
            return info.versionName + "|" + info.versionCode;
        }
        return "";
    }

    @JavascriptInterface
    public final boolean isInnerScreen() {
        return ScreenUtils.isInnerScreen();
    }

    /**
     * 判断是否为折叠屏设备
     */
    @JavascriptInterface
    public final boolean isFoldAbleDevice() {
        return DeviceUtils.isFoldable();
    }

    /**
     * 判断是否是自由窗口
     */
    @JavascriptInterface
    public final boolean isInFreeFormMode() {
        // The activity is resolved from the application context; without one, both this and
        // isInMultiWindowMode answer false.
        Activity activity = WindowUtils.getActivity(GlobalContext.get());
        if (activity == null) {
            return false;
        }
        return FreeFormUtils.isWindowModeFreeForm(activity);
    }

    /**
     * 判断是否是多窗口
     */
    @JavascriptInterface
    public final boolean isInMultiWindowMode() {
        Activity activity = WindowUtils.getActivity(GlobalContext.get());
        if (activity == null) {
            return false;
        }
        return ScreenUtils.isInMultiWindowMode(activity);
    }

    /**
     * 供web端写入SharedPreferences
     */
    @JavascriptInterface
    public final void setLocalHtmlSp(String key, String value) {
        // Key and value go to SpUtils unchanged; when the check fails, nothing is written.
        if (!UserAgentUtils.isTrustedUrl(url)) {
            return;
        }
        SpUtils.putString(key, value);
    }

    /**
     * 供web端读取SharedPreferences
     */
    @JavascriptInterface
    public final String getLocalHtmlSp(String key) {
        if (!UserAgentUtils.isTrustedUrl(url)) {
            // A failed check answers an empty string, the same as a missing key.
            return "";
        }
        return SpUtils.getString(key, "");
    }

    @JavascriptInterface
    public final boolean netWorkAvailable() {
        return NetworkUtils2.isNetworkConnected();
    }

    @JavascriptInterface
    public final void onRecieveAction(String action) {
        int actionCode = StringUtils2.parseActionCode(action);
        if (actionCode != 0) {
            ListenerRegistry.getListener(actionCode);
        }
    }

    /***
     *   打开新的网页
     * @param url
     */
    @JavascriptInterface
    public final void onOpenNewWebActivity(String url) {
        // The check uses the field this.url, while the parameter url, which shadows it, is what
        // the host loads.
        if (!UserAgentUtils.isTrustedUrl(this.url)) {
            return;
        }

        WebViewHost callback = this.callback;
        if (callback != null) {
            callback.loadUrl(url);
        }
    }

    /**
     * 模式匹配接口
     */
    @JavascriptInterface
    public final boolean isMode(String mode) {
        // Answers true for any mode string.
        return true;
    }

    @JavascriptInterface
    public final void onPay(String params, String param) {
        // The payment entries differ only in their action code: 101 for onPay, 102 for
        // onPaySingular, 103 for onPayAutoRenew.
        dispatchPayEvent(params, param, 101);
    }

    @JavascriptInterface
    public final void onPayAutoRenew(String params1, String params2) {
        dispatchPayEvent(params1, params2, 103);
    }

    @JavascriptInterface
    public final void onPaySingular(String params1, String params2) {
        dispatchPayEvent(params1, params2, 102);
    }

    /***
     * H5调用，执行js回调
     * @param text
     */
    @JavascriptInterface
    public final void gotoLogin(String text) {
        if (!UserAgentUtils.isTrustedUrl(url)) {
            return;
        }

        if (callback != null) {
            // The text is passed unchanged to the host's evaluateScript.
            callback.evaluateScript(text);
        }
    }

    private void dispatchPayEvent(String param1, String param2, int action) {
        // Payment codes are dispatched only while the host still has an activity and a web view.
        if (callback == null || callback.getActivity() == null || callback.getWebView() == null) {
            return;
        }

        ListenerRegistry.getListener(action);
    }

    /**
     * 控制页面显示土司提示
     */
    @JavascriptInterface
    public final void showToast(String content) {
        ToastUtils.showToast(content);
    }
}
