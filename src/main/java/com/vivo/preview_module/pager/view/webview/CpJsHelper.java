/*
 * Exposes a JavaScript bridge on top of JsHelper. getImei is overridden to return an empty string.
 * getBasicInfo is handed to an injected provider, so the page's basic info comes from the caller
 * rather than the base class.
 */
package com.vivo.preview_module.pager.view.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.vivo.base_library.utils.LogUtils2;

public class CpJsHelper extends JsHelper {

    public interface BasicInfoProvider {
        String provideBasicInfo();
    }

    private BasicInfoProvider provider;

    public CpJsHelper(BasicInfoProvider provider, JsCallback callback, String dataChannelId, Context context) {
        super(callback, dataChannelId, context);
        this.provider = provider;
    }

    @Override
    @JavascriptInterface
    public String getImei() {
        return "";
    }

    @Override
    @JavascriptInterface
    public String getBasicInfo() {
        LogUtils2.debug("JSHelperForCp", "getBasicInfo");
        if (provider != null) {
            // Without a provider the bridge returns an empty string rather than null.
            return provider.provideBasicInfo();
        }
        return "";
    }
}
