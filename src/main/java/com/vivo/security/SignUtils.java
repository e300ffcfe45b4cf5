/*
 * Signs a URL's query values without a context, the same way as AccountSignUtils: parseUrlParams
 * collects values, signSortedParams sorts them, and buildSign joins them with leading colons,
 * removes four-byte UTF-8 characters through the public stripFourByteChars, signs natively and
 * returns the URL-encoded "2|"-tagged result. Unlike the account variant, signUrl throws
 * JVQException with code 501 for an empty URL instead of returning an empty string.
 */
package com.vivo.security;

import android.text.TextUtils;

import com.vivo.security.jni.SecurityCryptor;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import security.util.SecurityLog;

public abstract class SignUtils {
    /**
     * Natural ordering makes the signature independent of parameter order; an empty list returns
     * an empty string with no native call.
     */
    private static String signSortedParams(ArrayList arrayList) {
        String str = "";
        if (arrayList != null && arrayList.size() > 0) {
            Collections.sort(arrayList);
            String[] strArr = new String[arrayList.size()];
            for (int i = 0; i < arrayList.size(); i++) {
                strArr[i] = (String) arrayList.get(i);
            }
            str = buildSign(strArr);
        }
        return str;
    }

    /**
     * Null elements become empty strings, so ("x", null) joins to ":x:". Any Throwable from
     * encoding or the native call is logged and yields an empty string.
     */
    private static String buildSign(Object... objArr) {
        if (objArr == null) {
            SecurityLog.logError(AgentManager.TAG, "getSign  params contains null!");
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
    public static String stripFourByteChars(String str) {
        // A lead byte with fewer than four bytes after it is kept. Failures, such as a null
        // argument, are logged and give an empty string.
        int i = 0;
        try {
            List arrayList = new ArrayList();
            byte[] bytes = str.getBytes("utf-8");
            int length = bytes.length;
            int i2 = 0;
            while (i2 < length) {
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
            SecurityLog.logErrorWithCause(AgentManager.TAG, e.getMessage(), new Throwable());
            return "";
        }
    }

    /**
     * A URL with no query or no '=' passes this check and gets an empty string from
     * signSortedParams.
     */
    public static String signUrl(String str) throws JVQException {
        if (!TextUtils.isEmpty(str)) {
            return signSortedParams(parseUrlParams(str));
        }
        throw new JVQException("invalid input params!", 501);
    }

    // A repeated key removes the value recorded for it earlier.
    private static ArrayList parseUrlParams(String str) {
        // Values are decoded when first added; for "a=1&a=2" the list ends empty. A malformed
        // percent escape throws IllegalArgumentException, which is not caught here and propagates
        // out of signUrl.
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
            SecurityLog.logError(AgentManager.TAG, "keyUrl is empty or not contains=?");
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
                if (hashMap.containsKey(pair[0])) {
                    arrayList.remove(hashMap.get(pair[0]));
                } else {
                    try {
                        arrayList.add(URLDecoder.decode(pair[1], "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        SecurityLog.logErrorWithCause(AgentManager.TAG, "UnsupportedEncodingException", e);
                    }
                }
                hashMap.put(pair[0], pair[1]);
            } else if (pair.length == 1) {
                if (hashMap.containsKey(pair[0])) {
                    arrayList.remove(hashMap.get(pair[0]));
                } else {
                    try {
                        arrayList.add(URLDecoder.decode("", "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        SecurityLog.logErrorWithCause(AgentManager.TAG, "UnsupportedEncodingException", e);
                    }
                }
                hashMap.put(pair[0], "");
            }
        }
        hashMap.clear();
        return arrayList;
    }
}
