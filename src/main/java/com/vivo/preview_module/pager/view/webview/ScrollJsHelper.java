/*
 * Extends JsHelper with a getScrollInfo bridge method that returns the source name from the
 * inherited callback. Its four constructors pass each combination of data channel id and context
 * to the matching superclass constructor.
 */
package com.vivo.preview_module.pager.view.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class ScrollJsHelper extends JsHelper {
    public ScrollJsHelper(JsCallback callback) {
        super(callback);
    }

    public ScrollJsHelper(JsCallback callback, String dataChannelId) {
        super(callback, dataChannelId);
    }

    public ScrollJsHelper(JsCallback callback, Context context) {
        super(callback, context);
    }

    public ScrollJsHelper(JsCallback callback, String dataChannelId, Context context) {
        super(callback, dataChannelId, context);
    }

    @JavascriptInterface
    public String getScrollInfo() {
        return callback.getSourceName();
    }
}
