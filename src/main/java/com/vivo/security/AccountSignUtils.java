/*
 * Produces request signatures from the values of URL query parameters, POST maps or cookie maps.
 * Each public entry collects string values (parseUrlParams for a URL, collectValues for a map),
 * signParams sorts them, and buildSign joins them, strips four-byte UTF-8 characters, signs the
 * text with the native SecurityCryptor.nativeWaveStringNet and URL-encodes the tagged result. Only
 * values take part, never keys, so the same values under other names or in another order sign
 * alike. Invalid input is logged and answered with an empty string rather than an exception.
 */
package com.vivo.security;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.security.jni.SecurityCryptor;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import security.util.SecurityLog;
import security.util.SharedStrings;

public abstract class AccountSignUtils {
    private static final String TAG = (SharedStrings.emptyText + "Account.Wave");

    /**
     * Sorts the list in place into natural String order, so [b, a] becomes [a, b] and then ":a:b".
     * A null or empty list returns an empty string without reaching buildSign, so a null context
     * goes unnoticed in that case.
     */
    private static String signParams(Context context, ArrayList arrayList) {
        String str = "";
        if (arrayList != null && arrayList.size() > 0) {
            Collections.sort(arrayList);
            String[] strArr = new String[arrayList.size()];
            for (int i = 0; i < arrayList.size(); i++) {
                strArr[i] = (String) arrayList.get(i);
            }
            str = buildSign(context, strArr);
        }
        return str;
    }

    /**
     * Null values become empty strings. With decode set, each value is percent-decoded as UTF-8,
     * and a malformed escape such as "%zz" is logged and the raw value kept. A null or empty map
     * yields an empty, modifiable list, which getPostSign appends to.
     */
    private static ArrayList collectValues(HashMap hashMap, boolean decode) {
        ArrayList arrayList = new ArrayList();
        if (hashMap == null || hashMap.isEmpty()) {
            return arrayList;
        }
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            String str = (String) entry.getValue();
            if (str == null) {
                str = "";
            }
            if (decode) {
                try {
                    str = URLDecoder.decode(str, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    SecurityLog.logErrorWithCause(AgentManager.TAG, "UnsupportedEncodingException", e);
                } catch (IllegalArgumentException e) {
                    SecurityLog.logErrorWithCause(AgentManager.TAG, "IllegalArgumentException", e);
                }
            }
            arrayList.add(str);
        }
        return arrayList;
    }

    /**
     * Context is only null-checked here. Each argument is prefixed by a colon and a null element
     * adds just ":". The native result is prefixed with "2|" and URL-encoded, so the '|' appears
     * escaped; any Throwable, including one from the native call, gives an empty string.
     */
    private static String buildSign(Context context, Object... objArr) {
        if (context == null || objArr == null) {
            SecurityLog.logError(TAG, "getSign  params contains null!");
            return "";
        }
        try {
            StringBuffer stringBuffer = new StringBuffer();
            for (Object obj : objArr) {
                if (obj == null) {
                    obj = "";
                }
                stringBuffer.append(":");
                stringBuffer.append(obj.toString());
            }
            return URLEncoder.encode("2|" + SecurityCryptor.nativeWaveStringNet(stripFourByteChars(stringBuffer.toString())), "utf-8");
        } catch (Throwable th) {
            SecurityLog.logErrorWithCause(AgentManager.TAG, "getSign", th);
            return "";
        }
    }

    // Drops 4-byte UTF-8 sequences before signing.
    private static String stripFourByteChars(String str) {
        int i = 0;
        try {
            List arrayList = new ArrayList();
            byte[] bytes = str.getBytes("utf-8");
            int length = bytes.length;
            int i2 = 0;
            while (i2 < length) {
                // A lead byte of the form 11110xxx starts a four-byte sequence; skipping three
                // bytes plus the loop increment drops all four. For "a" followed by U+1F600 the
                // bytes 61 F0 9F 98 80 leave only 61. With fewer than four bytes left, the lead
                // byte is kept.
                if ((bytes[i2] & 248) == 240 && length - i2 >= 4) {
                    i2 += 3;
                } else {
                    arrayList.add(Byte.valueOf(bytes[i2]));
                }
                i2++;
            }
            byte[] result = new byte[arrayList.size()];
            while (i < result.length) {
                result[i] = ((Byte) arrayList.get(i)).byteValue();
                i++;
            }
            return new String(result, "utf-8");
        } catch (Exception e) {
            SecurityLog.logErrorWithCause(TAG, e.getMessage(), new Throwable());
            return "";
        }
    }

    /**
     * Cookie values are percent-decoded before signing.
     */
    public static String getCookieSign(Context context, HashMap hashMap) {
        if (hashMap == null) {
            SecurityLog.logErrorWithCause(TAG, "cookiesParams is null", new Throwable());
            return "";
        }
        return signParams(context, collectValues(hashMap, true));
    }

    public static String getUrlSign(Context context, String str) {
        if (!TextUtils.isEmpty(str) && context != null) {
            return signParams(context, parseUrlParams(str));
        }
        SecurityLog.logErrorWithCause(TAG, "url is empty ", new Throwable());
        return "";
    }

    /**
     * POST values are used undecoded while URL query values are decoded in parseUrlParams; both go
     * into one list and are sorted together.
     */
    public static String getPostSign(Context context, String str, HashMap hashMap) {
        if (TextUtils.isEmpty(str) || context == null) {
            SecurityLog.logErrorWithCause(TAG, "url or context is empty ", new Throwable());
            return "";
        } else if (hashMap == null) {
            SecurityLog.logErrorWithCause(TAG, "postParams is null", new Throwable());
            return "";
        } else {
            ArrayList parseUrlParams = parseUrlParams(str);
            ArrayList collectValues = collectValues(hashMap, false);
            if (!(parseUrlParams == null || parseUrlParams.isEmpty())) {
                collectValues.addAll(parseUrlParams);
            }
            return signParams(context, collectValues);
        }
    }

    // A repeated key removes the value recorded for it earlier.
    private static ArrayList parseUrlParams(String str) {
        // Only the text between the first and second '?' is parsed; a URL ending in '?' makes
        // index 1 throw, which is logged and gives an empty list. Splitting on '=' drops trailing
        // empties, so "a=" yields an empty value and "a=b=c" keeps "b". For "a=1&b=2&a=3" the
        // result is [2].
        ArrayList arrayList = new ArrayList();
        if (str.contains("?")) {
            try {
                str = str.split("\\?")[1];
            } catch (Exception e) {
                SecurityLog.logErrorWithCause(AgentManager.TAG, "parseUrl", e);
                str = "";
            }
        }
        if (TextUtils.isEmpty(str) || !str.contains("=")) {
            SecurityLog.logError(TAG, "keyUrl is empty");
            return arrayList;
        }
        String[] split = str.split("&");
        HashMap hashMap = new HashMap();
        for (int i = 0; i < split.length; i++) {
            String[] pair = split[i].split("=");
            if (pair.length > 1) {
                if (TextUtils.isEmpty(pair[1])) {
                    pair[1] = "";
                }
                String value = pair[1];
                try {
                    value = URLDecoder.decode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    SecurityLog.logErrorWithCause(AgentManager.TAG, "UnsupportedEncodingException", e);
                } catch (IllegalArgumentException e) {
                    SecurityLog.logErrorWithCause(AgentManager.TAG, "IllegalArgumentException", e);
                }
                if (hashMap.containsKey(pair[0])) {
                    arrayList.remove(hashMap.get(pair[0]));
                } else {
                    arrayList.add(value);
                }
                hashMap.put(pair[0], value);
            } else if (pair.length == 1) {
                if (hashMap.containsKey(pair[0])) {
                    arrayList.remove(hashMap.get(pair[0]));
                } else {
                    arrayList.add("");
                }
                hashMap.put(pair[0], "");
            }
        }
        hashMap.clear();
        return arrayList;
    }
}
