/*
 * Adds a getScrollInfo bridge method to CpJsHelper that returns the source name from the inherited
 * callback; the constructor forwards all four arguments unchanged.
 */
package com.vivo.preview_module.pager.view.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * Cp滚动
 */
public class CpScrollJsHelper extends CpJsHelper {
    public CpScrollJsHelper(BasicInfoProvider provider, JsCallback callback, String dataChannelId, Context context) {
        super(provider, callback, dataChannelId, context);
    }

    @JavascriptInterface
    public String getScrollInfo() {
        return callback.getSourceName();
    }
}
