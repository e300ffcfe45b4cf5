/*
 * Static helpers for the library: short stack-trace text for logs, quiet closing, US-locale
 * formatting, joining, and a disk id made from the MD5 hex of a URL plus a version suffix. One
 * shared Gson instance is handed out by gson().
 */
package com.vivo.popcorn.base;

import com.google.gson.Gson;
import com.vivo.popcorn.base.log.Logger;

import java.io.Closeable;
import java.security.MessageDigest;
import java.util.Locale;

public class Utils {
    private static final String TAG = "Utils";

    private static Gson sGson = new Gson();
    /**
     * Returns the exception class name, then its localized message after a colon when there is
     * one, then up to ten frames; returns an empty string when there is no throwable or no frames.
     */
    public static String getTopStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StackTraceElement[] elements = throwable.getStackTrace();
        if (elements == null || elements.length < 1) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        String title = throwable.getClass().getName();
        String desc = throwable.getLocalizedMessage();
        if (desc != null) {
            title += ": " + desc;
        }
        sb.append(title).append("\n");
        sb.append(getTopStackTrace(elements));
        return sb.toString();
    }

    public static String getTopStackTrace(StackTraceElement[] elements) {
        if (elements == null || elements.length < 1) {
            return "";
        }

        // Caps the output at the top ten frames, one per line, each ending in a newline.
        int max = Math.min(elements.length, 10);

        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < max; index++) {
            sb.append(elements[index].toString());
            sb.append("\n");
        }

        return sb.toString();
    }

    private Utils() {
    }

    /**
     * Closes each non-null argument in turn; a failure is logged and does not stop the rest from
     * closing.
     */
    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }

        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }

            try {
                closeable.close();
            } catch (Throwable e) {
                Logger.error(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Locale.US keeps digits and separators the same whatever the device locale is.
     */
    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    public static String formatUrl(String localUrl, String localServer, int localPort) {
        return format("http://%s:%d/%s", localServer, localPort, localUrl);
    }

    public static Gson gson() {
        return sGson;
    }

    public static boolean isLinebreak(int c) {
        return c == '\n' || c == '\r';
    }

    /**
     * Null elements become empty strings and a null delimiter means none, so join(",", "a", null,
     * 3) gives "a,,3"; with no elements the result is "".
     */
    public static String join(String delimiter, Object... elements) {
        if (delimiter == null) {
            delimiter = "";
        }

        if (elements == null || elements.length == 0) {
            return "";
        }

        StringBuilder output = null;
        for (Object element: elements) {
            String item = element == null ? "" : String.valueOf(element);
            if (output == null) {
                output = new StringBuilder(item);
            }
            else {
                output.append(delimiter).append(item);
            }
        }

        return output.toString();
    }

    /**
     * The result is 32 hex characters, an underscore and VERSION, as in "<hex>_2". It is null when
     * hashing fails, and that includes a null url.
     */
    public static String makeDiskId(String url) {
        String cacheKey = md5(url);
        return cacheKey != null ? (cacheKey + "_" + VERSION) : null;
    }

    private static String md5(String in) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the hash of non-ASCII text depends
            // on that charset.
            return printHexBinary(digest.digest(in.getBytes()));
        }
        catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
            return null;
        }
    }

    private static String printHexBinary(byte[] data) {
        if (data == null) {
            return "";
        }

        StringBuilder r = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Writes the high nibble, then the low nibble, each masked so negative bytes index
            // correctly: byte -1 yields "ff" and 0x3F yields "3f".
            r.append(sHexCode[(b >> 4) & 0xF]);
            r.append(sHexCode[(b & 0xF)]);
        }
        return r.toString();
    }

    public static String toLowerInvariant(String origin) {
        return origin == null ? null : origin.toLowerCase(Locale.US);
    }

    private static final char[] sHexCode = "0123456789abcdef".toCharArray();
    private static int VERSION = 2;
}
