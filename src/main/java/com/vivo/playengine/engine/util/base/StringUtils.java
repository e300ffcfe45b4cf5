/*
 * Collects string helpers: MD5 hex digests, formatting, HTML parsing, map lookups, URL encoding,
 * suffix extraction, hex colour checks, blank checks, lenient number parsing, truncation and a
 * small numeric hash. Most helpers do not throw on empty or unprocessable input; they return null,
 * 0, false or the input unchanged.
 */
package com.vivo.playengine.engine.util.base;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 字符串处理工具类。
 *
 */
public class StringUtils {

    public static String MD53(String str) {
        if (str == null || str.length() == 0) {
            return null;
        }

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // String.getBytes() uses the platform default charset, so the digest of non-ASCII text
            // depends on that charset.
            md5.update(str.getBytes());

            byte[] digest = md5.digest();

            StringBuilder longBuilder = new StringBuilder();

            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, so the 16-byte MD5 digest yields a
                // 32-character string.
                longBuilder.append(String.format("%02x", b));
            }

            return longBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String format(String formatStr, Object... params) {
        try {
            Formatter fmt2 = new Formatter();
            return fmt2.format(formatStr, params).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when formatting throws, for example on a specifier that does not fit its
        // argument; the raw template is returned.
        return formatStr;
    }

    public static Spanned fromHtml(String source) {
        return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
    }

    public static String getStrValue(Map data, String key) {
        // Returns null for an empty key, a null map, a missing key or a null value; any other
        // value goes through toString().
        if (TextUtils.isEmpty(key) || data == null) {
            return null;
        }
        Object value = data.get(key);
        if (value == null) {
            return null;
        }
        return value.toString();
    }

    public static String getUrlEncode(String url) {
        String encodeUrl = url;
        try {
            encodeUrl = URLEncoder.encode(url, "UTF-8");
        } catch (Exception igone) {
        }
        // If encoding throws, the original string comes back unencoded.
        return encodeUrl;
    }

    public static String getVideoSuffix(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return null;
        }
        int dotInd = videoUrl.lastIndexOf('.');
        if (dotInd == -1) {
            return null;
        }
        // Takes everything after the last dot, so "a/b.mp4" gives "mp4"; a trailing dot or no dot
        // gives null.
        String suffix = videoUrl.substring(dotInd);
        if (TextUtils.isEmpty(suffix) || suffix.length() == 1) {
            return null;
        }
        return suffix.substring(1);
    }

    public static boolean isColorNumStr(String numStr) {
        if (isNullOrEmpty(numStr)) {
            return false;
        }
        // Pattern.matches needs the whole string to match one branch, so exactly 6 or 8 hex digits
        // pass, for example "FF0000" or "80FF0000".
        String regExp = "^[0-9a-fA-F]{6}|[0-9a-fA-F]{8}$";
        if (Pattern.matches(regExp, numStr)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是空串。
     *
     * @param str 待处理的字符串。
     * @return 是空串返回 true,否则返回 false。
     */
    public static boolean isNullOrEmpty(String str) {
        if (str == null) {
            return true;
        }

        // Whitespace-only strings also count as empty.
        if (str.trim().equals("")) {
            return true;
        }

        return false;
    }

    public static boolean isTrueOrFalseStr(String value) {
        if (isNullOrEmpty(value)) {
            return false;
        }
        // The comparison ignores case, so "TRUE" and "True" give true; everything else gives
        // false.
        if (value.equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }

    public static int stringToInt(String value) {
        // Unlike isNullOrEmpty, TextUtils.isEmpty does not trim, so "  " reaches parseInt and
        // fails; any failure yields 0, the same as a parsed "0".
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        int returnValue = 0;
        try {
            returnValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
        }
        return returnValue;
    }

    public static long stringToLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        long returnValue = 0;
        try {
            returnValue = Long.parseLong(value);
        } catch (NumberFormatException e) {
        }
        return returnValue;
    }

    public static String subText(String msg, int maxLength) {
        // maxLength must not be negative when msg is longer than it, since substring would then
        // throw; null and short strings come back unchanged.
        if (!TextUtils.isEmpty(msg) && msg.length() > maxLength) {
            return msg.substring(0, maxLength);
        }
        return msg;
    }

    public static String toHash(String value) {
        int hashCode = 0;
        String hashString = null;
        for (int i = 0; i < value.length(); i++) {
            // Each step shifts left by 5, adds the character's offset from 'a' plus one, then
            // reduces modulo 11113. For "ab" that gives 1, then 32 + 2 = 34, so the result is
            // "34". Characters below 'a' add negative amounts, and Java's % keeps the sign, so
            // results can be negative.
            hashCode = (hashCode << 5) + (value.charAt(i) - 'a' + 1);
            hashCode = hashCode % 11113;//和11113质数取余,防止溢出

            hashString = String.valueOf(hashCode);
        }
        // An empty input skips the loop and returns null.
        return hashString;
    }
}
