/*
 * Appends query parameters to a URL, form-encoding each name and value as UTF-8 and turning the
 * first & into ? when the URL had no ?. A value containing & is split: its first part stays under
 * the given name, and the rest is parsed into name=value pairs that are appended as parameters of
 * their own.
 */
package com.vivo.adsdk.vivohttp;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {
    private static final Pattern pattern = Pattern.compile("([^&]*)[=]([^&]*)");

    public static String appendParams(String baseUrl, Map<String, String> params) {
        if (baseUrl == null || params == null) {
            return baseUrl;
        }

        String result = baseUrl;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String paramName = entry.getKey();
            String paramValue = entry.getValue();
            if (paramName != null) {
                result = appendParam(result, paramName, paramValue);
            }
        }

        if (!result.contains("?")) {
            result = result.replaceFirst("&", "?");
        }
        return result;
    }

    public static String appendParam(String url, String paramName, String paramValue) {
        if (TextUtils.isEmpty(paramName)) {
            return url;
        }
        String[] params = null;
        if (paramValue != null && paramValue.trim().length() > 0) {
            params = paramValue.split("&");
        }
        // Example: name q with value "x&b=2&c=3" appends q=x, then parses "b=2&c=3"; the HashMap
        // may emit b and c in either order. "x&" splits to one part, so it is encoded whole as
        // x%26.
        if (params == null || params.length <= 1) {
            return appendEncodedParam(url, paramName, paramValue);
        } else {
            return appendParams(appendEncodedParam(url, paramName, params[0]),
                    parseParams(paramValue.substring(params[0].length() + 1)));
        }
    }

    private static Map<String, String> parseParams(String paramString) {
        Map<String, String> params = new HashMap<String, String>();
        if (paramString != null && paramString.trim().length() > 0) {
            // Pieces without = are skipped, and a repeated name keeps its last value.
            for (Matcher matcher = pattern.matcher(paramString); matcher.find();) {
                params.put(matcher.group(1), matcher.group(2));
            }
        }
        return params;
    }

    private static String appendEncodedParam(String url, String paramName, String paramValue) {
        if (paramName == null) {
            return url;
        }
        try {
            paramName = URLEncoder.encode(paramName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (paramValue != null) {
            try {
                paramValue = URLEncoder.encode(paramValue, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return url + "&" + paramName + "=" + (paramValue == null ? "" : paramValue);
    }
}
