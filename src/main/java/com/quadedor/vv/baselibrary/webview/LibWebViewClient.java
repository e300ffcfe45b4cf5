/*
 * Customizes a hybrid WebView client: it answers page-facing queries for account, device, locale
 * and country values, scopes base cookies to a URL's domains, and decides what happens when the
 * page's render process dies. Account getters read AccountFacade on each call and return an empty
 * string when there is no account info. The Aaid, Vaid and Oaid getters return an empty string
 * while NetGlobalState reports disabled. The JavaScript bridge it builds accepts full-screen,
 * login and share calls but ignores them.
 */
package com.quadedor.vv.baselibrary.webview;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.account.AccountInfo;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.AppInfoUtils;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.DeviceIdentifiers;
import com.quadedor.vv.baselibrary.utils.UserAgentUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.internal.NetGlobalState;
import com.vivo.ic.multiwebview.CommonJsBridge;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.multiwebview.HtmlWebViewClient;
import com.vivo.ic.multiwebview.IBridge;
import com.vivo.ic.webkit.RenderProcessGoneDetail;
import com.vivo.ic.webkit.WebResourceResponse;
import com.vivo.ic.webkit.WebView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LibWebViewClient extends HtmlWebViewClient {
    private static final String TAG = "LibWebViewClient";
    // 0: detach and destroy the WebView when its render process is gone
    private int recoveryMode = 0;
    public LibWebViewClient(FragmentActivity activity, IBridge bridge, CommonWebView commonWebView) {
        super(activity, bridge, commonWebView);
    }

    /**
     * Detaches the view from its parent before destroying it, and reports true. A view that is not
     * a CommonWebView, or a failure on the way, falls back to the superclass's answer.
     */
    private boolean destroyWebView(WebView view, RenderProcessGoneDetail detail) {
        if (view != null && view instanceof CommonWebView) {
            try {
                ViewParent parent = ((CommonWebView) view).getParent();
                // 首先从父 ViewGroup 中移除 WebView
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView((CommonWebView) view);
                }
                // 然后再销毁 WebView
                view.destroy();
                return true;
            } catch (Exception e) {
                VideoLog.errorWithThrowable(TAG, "Fail to destroy view", e);
            }
        }
        return super.onRenderProcessGone(view, detail);
    }

    @Override
    protected CommonJsBridge buildJsInterface() {
        // Page calls for full-screen, login and share reach these handlers and have no effect.
        return new CommonJsBridge() {

            @Override
            public final void webViewFull(String loadUrl, String webViewName) {

            }

            @Override
            public final void login(String jsonData, String callback) {

            }

            @Override
            public final void share(String shareData, String channel) {

            }
        };
    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        VideoLog.d(TAG, "onRenderProcessGone");
        if (this.recoveryMode != 0) {
            // The superclass runs here only for its side effects; this branch reports the loss as
            // handled in either case.
            super.onRenderProcessGone(view, detail);
            // didCrash separates a renderer crash, which is answered with a reload, from the
            // system reclaiming memory, which is answered with destroy.
            if (detail.didCrash()) {
                VideoLog.e(TAG, "The WebView rendering process crashed!");
                view.reload();
            } else {
                VideoLog.e(TAG, "System killed the WebView rendering process to reclaim memory. Recreating...");
                if (view != null) {
                    view.destroy();
                }
            }
            return true;
        } else {
            return destroyWebView(view, detail);
        }

    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void extractFontMultipleInfoFromUrl(String urlStr) {
        super.extractFontMultipleInfoFromUrl(urlStr);
    }

    @Override
    public void setBaseCookies(String urlStr) {
        // Release builds set cookies only for URLs that pass isValidUrl; debug builds skip the
        // check.
        if (!DebugUtils2.isDebug() && !UserAgentUtils.isValidUrl(urlStr)) {
            return;
        }
        VideoLog.d(TAG, "setBaseCookies url is :" + urlStr);
        // Cookies are set once per domain from getDomainList, skipping empty entries, rather than
        // on the full URL.
        List<String> list = UserAgentUtils.getDomainList(urlStr);
        if (Utils.isEmpty(list)) {
            return ;
        }
        for (String url : list) {
            VideoLog.d(TAG, "domainurl url is :" + url);
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            super.setBaseCookies(url);
        }
    }

    @Override
    protected HashMap getBaseCookies() {
        // The superclass map is passed to HashMapCache.addBaseCookies, and that same map object is
        // returned.
        HashMap<String, String> hashMap = super.getBaseCookies();
        HashMapCache.addBaseCookies(hashMap);
        return hashMap;
    }

    @Override
    public String getLocale() {
        // Gives the default locale in toString form, such as en_US.
        Locale locale =  Locale.getDefault();
        if(locale == null){
            return "";
        }else {
            return Locale.getDefault().toString();
        }
    }

    /**
     * Like getUUID, this returns "" when there is no account info.
     */
    @Override
    public String getToken() {
        AccountInfo info = AccountFacade.getAccountInfo();
        return info == null ? "" : info.token;
    }

    @Override
    public String getAaid() {
        NetGlobalState state = NetGlobalState.getInstance();
        // Aaid, Vaid and Oaid share this gate on NetGlobalState.isDisabled; getImei reads the
        // enabled field instead.
        if (state.isDisabled()) {
            return "";
        }
        return DeviceIdentifiers.getAaid();
    }

    @Override
    public String getElapsedtime() {
        return AppInfoUtils.getElapsedRealtime();
    }

    @Override
    public String getImei() {
        if (!NetGlobalState.getInstance().enabled) {
            return "";
        }
        // Besides the enabled flag, the IMEI is returned only if READ_PHONE_STATE is granted to
        // this process or its caller.
        String permission = "android.permission.READ_PHONE_STATE";
        int res = GlobalContext.get().checkCallingOrSelfPermission(permission);
        if (res != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        return AppInfoUtils.getImei();
    }

    @Override
    public String getUfsid() {
        return "";
    }

    @Override
    public String getUUID() {
        if(AccountFacade.getAccountInfo() == null){
            return "";
        }
        return AccountFacade.getAccountInfo().uuid;
    }

    @Override
    public String getUserName() {
        AccountInfo info = AccountFacade.getAccountInfo();
        return info == null ? "" : info.userName;
    }

    @Override
    public String getVaid() {
        NetGlobalState state = NetGlobalState.getInstance();
        if (state.isDisabled()) {
            return "";
        }
        return DeviceIdentifiers.getDeviceId();
    }

    @Override
    public String getCountryCode() {
        // Tries the region property first, then the customize property, then falls back to SG. Any
        // device whose overseas property is not yes gets CN regardless. With overseas set to yes,
        // no region and customize set to IN, the result is IN.
        String countryCode = AppInfoUtils.getSystemProperty("ro.product.country.region", "N");
        if ("N".equals(countryCode)) {
            countryCode = AppInfoUtils.getSystemProperty("ro.product.customize.bbk", "N");
        }
        if ("N".equals(countryCode)) {
            countryCode = "SG";
        }
        if (!"yes".equals(AppInfoUtils.getSystemProperty("ro.vivo.product.overseas", "no"))) {
            countryCode = "CN";
        }
        return countryCode;
    }

    @Override
    public String getValueForCookies(HashMap hashMap) {
        // Without a context or a map there is nothing to sign, so an empty string is returned;
        // otherwise AccountSignUtils.getCookieSign produces the value.
        if (GlobalContext.get() == null) {
            return "";
        }
        if (hashMap == null) {
            return "";
        }
        return com.vivo.security.AccountSignUtils.getCookieSign(GlobalContext.get(), hashMap);
    }

    @Override
    public String getOpenId() {
        AccountInfo info = AccountFacade.getAccountInfo();
        if (info == null) {
            return "";
        }
        VideoLog.i(TAG, "getOpenId openId is :" + info.openId);
        // A null openId and an empty openId both come back as an empty string.
        if(TextUtils.isEmpty(info.openId)){
            return "";
        }else {
            return info.openId;
        }

    }

    @Override
    public String getOaid() {
        NetGlobalState state = NetGlobalState.getInstance();
        if (state.isDisabled()) {
            return "";
        }
        return DeviceIdentifiers.getOaid();
    }



    @Override
    public boolean isLogin() {
        return AccountFacade.isLoggedIn();
    }


    @Override
    public boolean hasUUID() {
        // True only with account info whose uuid is non-empty, since getUUID maps a missing
        // account to an empty string.
        return !TextUtils.isEmpty(getUUID());
    }


}
