/*
 * String and Uri helpers for building and reading URL query strings. addParam, addParamImpl and
 * addParams build queries by joining URL-encoded pairs as plain text, and they call one another
 * when a value carries more pairs. appendQueryIntoUrl uses Uri.Builder unless the url contains
 * '#'. The getters read a single parameter with a fallback value, and parseParams splits "a=1&b=2"
 * text into a map.
 */
package com.quadedor.vv.baselibrary.utils;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URI工具类
 */
@Keep
public class UriUtils {
    private static final String IMAGE_SRC_START_WITH = "http";
    public static final String VIDEO_ID = "videoId";

    @Nullable
    public static String addParam(String url, String key, String value) {
        if(TextUtils.isEmpty(key)) {
            return url;
        } else {
            String[] i = value != null && value.trim().length() > 0?value.split("&"):null;
            if(i != null && i.length > 1) {
                String firstValue = i[0];
                // The + 1 skips the '&' that follows the first piece.
                Map params = parseParams(value.substring(firstValue.length() + 1));
                String firstParamUrl = addParamImpl(url, key, firstValue);
                return addParams(firstParamUrl, params);
            } else {
                return addParamImpl(url, key, value);
            }
        }
    }

    @Nullable
    private static String addParamImpl(String url, String key, String value) {
        if(key == null) {
            return url;
        } else {
            String encodedKey = key;

            try {
                encodedKey = URLEncoder.encode(key, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String encodedValue = value;

            try {
                if(value != null) {
                    encodedValue = URLEncoder.encode(value, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Pairs are always joined with '&'. addParams later turns the first '&' into '?' when
            // the url has none.
            return url + "&" + encodedKey + "=" + encodedValue;
        }
    }

    @Nullable
    public static String addParams(@Nullable String url, @Nullable Map<String, String> params) {
        if(url != null && params != null) {
            Iterator iterator = params.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                String key = (String)entry.getKey();
                String value = (String)entry.getValue();
                if(key != null) {
                    url = addParam(url, key, value);
                }
            }

            if(url.contains("?")) {
                return url;
            } else {
                url = url.replaceFirst("&", "?");
                return url;
            }
        } else {
            return url;
        }
    }

    @Nullable
    public static String appendQueryIntoUrl(@Nullable String url, Map<String, String> paramsMap) {
        if(TextUtils.isEmpty(url)) {
            return url;
        } else if(url.contains("#")) {
            return addParams(url, paramsMap);
        } else {
            Uri uri = parse(url);
            Uri.Builder uriBuilder = uri.buildUpon();
            Iterator iterator = paramsMap.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                uriBuilder.appendQueryParameter((String)entry.getKey(), (String)entry.getValue());
            }

            return uriBuilder.build().toString();
        }
    }

    /**
     * Null or empty input gives null. A malformed escape such as "%zz" makes URLDecoder throw
     * IllegalArgumentException, which also gives null.
     */
    public static String decode(@Nullable String content) {
        if(TextUtils.isEmpty(content)) {
            return null;
        } else {
            try {
                return URLDecoder.decode(content, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return null;
            }
        }
    }

    public static boolean getQueryParamBooleanValue(Uri uri, String paramKey, boolean defaultValue) {
        try {
            // A present but non-"true" value yields false; a missing one keeps defaultValue.
            String value = uri.getQueryParameter(paramKey);
            if(value != null) {
                defaultValue = Boolean.parseBoolean(value);
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }

        return defaultValue;
    }

    public static int getQueryParamIntValue(Uri uri, String paramKey, int defaultValue) {
        int result = -1;

        try {
            result = NumberUtils2.parseIntOrDefault(uri.getQueryParameter(paramKey), -1);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }

        // -1 serves as the "no value" marker. Any -1 result, including a parameter that really
        // holds -1, returns defaultValue; for example "?n=-1" with a default of 5 gives 5.
        return result != -1?result:defaultValue;
    }

    public static String getQueryParamStringValue(Uri uri, String paramKey, String defaultValue) {
        String result = defaultValue;
        if(uri == null) {
            return defaultValue;
        } else {
            try {
                result = uri.getQueryParameter(paramKey);
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }

            // Returns defaultValue when the uri has no such parameter.
            return result != null ? result : defaultValue;
        }
    }

    /**
     * Returns the text after the first occurrence of str, skipping one more character as the
     * separator. Example: getStringValue("id=42", "id") gives "42".
     */
    public static String getStringValue(String string, String str) {
        return string.substring(string.indexOf(str) + str.length() + 1);
    }

    public static String getValueByName(String url, String name) {
        String value = "";
        String param = url.substring(url.indexOf("?") + 1);
        String[] array = param.split("&");
        String[] parts = array;
        int length = array.length;

        for(int i = 0; i < length; ++i) {
            String s = parts[i];
            // Matches the exact parameter name; the first hit wins and "" is returned when none
            // match.
            if(s.startsWith(name + "=")) {
                value = s.substring(name.length() + 1);
                break;
            }
        }

        return value;
    }

    /**
     * A null string gives a null Uri instead of calling Uri.parse.
     */
    public static Uri parse(@Nullable String uriString) {
        return uriString == null?null:Uri.parse(uriString);
    }

    public static Map<String, String> parseParams(String param) {
        HashMap result = new HashMap();
        if(param != null && param.trim().length() > 0) {
            // Each match is one key=value run between '&' characters. Pieces without '=' are
            // skipped, and a repeated key keeps its last value. Example: "a=1&b&c=3" gives {a=1,
            // c=3}.
            Pattern p = Pattern.compile("([^&]*)[=]([^&]*)");
            Matcher matcher = p.matcher(param);

            while(matcher.find()) {
                result.put(matcher.group(1), matcher.group(2));
            }

            return result;
        } else {
            return result;
        }
    }
}
