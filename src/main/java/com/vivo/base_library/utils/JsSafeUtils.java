package com.vivo.base_library.utils;

import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;

public abstract class JsSafeUtils {
    public static boolean isSafeUrl(String str) {
        LogUtils2.debug("JSSafeUtils", "url=" + str);
        if (!TextUtils.isEmpty(str)) {
            if (str.startsWith("http://") || str.startsWith("https://")) {
                URI uri = null;
                try {
                    uri = new URI(str);
                } catch (URISyntaxException e) {
                    LogUtils2.debug("JSSafeUtils", e.getMessage());
                }
                if (uri == null) {
                    return false;
                }
                String host = uri.getHost();
                // The leading dot makes xvendor.example fail while a.vendor.example passes.
                return (TextUtils.equals("vendor.example", host) || TextUtils.equals("vendor-cn.example", host) || TextUtils.equals("vendor-global.example", host)) || (!TextUtils.isEmpty(host) && (host.endsWith(".vendor.example") || host.endsWith(".vendor-cn.example") || host.endsWith(".vendor-global.example")));
            }
        }
        return false;
    }
}
