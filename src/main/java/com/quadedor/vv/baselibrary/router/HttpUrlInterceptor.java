/*
 * Claims http, https and file URLs and opens them in WebViewActivity. It returns false for every
 * other scheme, which lets RouterDispatcher pass the URI on to the deep-link routers.
 */
package com.quadedor.vv.baselibrary.router;

import android.content.Context;
import android.net.Uri;

import com.quadedor.vv.baselibrary.router.RouterDispatcher.Interceptor2;
import com.quadedor.vv.baselibrary.webview.Singletons;
import com.quadedor.vv.baselibrary.webview.WebViewActivity;
import com.vivo.v5.webkit.URLUtil;

/**
 * 外部跳转
 */

public final class HttpUrlInterceptor implements Interceptor2 {

    @Override
    public final boolean handleUri(Context context, Uri uri, Object extras) {
        if (uri == null) {
            return false;
        } else {
            String url = uri.toString();
            // The three URLUtil checks run on the full string, so any URI outside these schemes
            // falls through unchanged.
            if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url) && !URLUtil.isFileUrl(url)) {
                return false;
            } else {
                String title = "";
                // extras serves as the page title only when it is a String; a Bundle, null or any
                // other type gives an empty title.
                if (extras instanceof String) {
                    title = (String) extras;
                }

                Singletons.Holder
                        .getInstance()
                        .getClass();
                // The URI is passed on as its string form.
                WebViewActivity.startWebView(context, uri.toString(), title);

                return true;
            }
        }
    }

}
