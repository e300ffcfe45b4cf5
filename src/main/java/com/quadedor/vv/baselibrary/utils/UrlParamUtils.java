/*
 * Copies the query parameters of a URL string into a Bundle, storing "true" and "false" in any
 * letter case as booleans and everything else as strings; the passed bundle is filled and
 * returned.
 */
package com.quadedor.vv.baselibrary.utils;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * URL参数解析工具类
 */
public abstract class UrlParamUtils {

    /**
     * 从URL中解析参数并存放在Bundle中
     *
     * @param url    需要解析的URL
     * @param bundle 可传递null
     * @return 如果URL为空，直接返回传入的bundle；否则返回存放参数的Bundle
     */
    public static Bundle parseUrlParams(String url, Bundle bundle) {
        if (TextUtils.isEmpty(url)) {
            return bundle;
        }
        Bundle result = bundle != null ? bundle : new Bundle();

        int index = url.indexOf("?");
        // The '?' must not be the first character and must have something after it. Example:
        // "x?a=1&b=TRUE&c" stores a as "1", b as true and skips c. No URL decoding is done, and
        // for "k=a=b" only "a" is kept.
        if (index > 0 && url.length() > index + 1) {
            String[] keyvalues = url.substring(index + 1).split("&");
            if (keyvalues.length > 0) {
                for (String keyvalue : keyvalues) {
                    String[] values = keyvalue.split("=");
                    if (values.length > 1) {
                        if (values[1].equalsIgnoreCase("true")) {
                            result.putBoolean(values[0], true);
                        } else if (values[1].equalsIgnoreCase("false")) {
                            result.putBoolean(values[0], false);
                        } else {
                            result.putString(values[0], values[1]);
                        }
                    }
                }
            }
        }

        return result;
    }

}
