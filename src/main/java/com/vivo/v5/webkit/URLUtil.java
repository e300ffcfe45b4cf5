package com.vivo.v5.webkit;

import androidx.annotation.Keep;

import com.vivo.v5.common.reflect.Reflector2;

/**
 * Static URL helpers. Each call checks V5Loader.useV5(). If it holds, the call goes by reflection
 * to the core's UrlUtil adapter; otherwise it goes to android.webkit.URLUtil.
 */
@Keep
public final class URLUtil {

    /**
     * Construct a search using the specified query and template.
     *
     * @param query    The query to insert into the template to construct
     *                 the search string.
     * @param template The template used to construct the search string.
     * @return The search string (which is an URL).
     */
    public static String composeSearchUrl(String query, String template, String cleanQuery) {
        if (V5Loader.useV5()) {
            // The reply is cast to String, so a null reply from the core is returned as null.
            return (String) ServiceProvider.getUrlUtilAdapter().selectMethodSafe("composeSearchUrl",
                    new Class[]{String.class, String.class, String.class}).invoke(query, template, cleanQuery);
        }
        return android.webkit.URLUtil.composeSearchUrl(query, template, cleanQuery);
    }

    /**
     * Decodes the given URL-encoded bytes.
     *
     * @param url The bytes to be decoded.
     * @return The decoded bytes.
     * @throws IllegalArgumentException if the V5 core reports a decoding error.
     */
    public static byte[] decode(byte[] url) {
        // The two paths report errors differently. On the system path the exception comes from
        // android.webkit.URLUtil. On the V5 path the adapter records the failure and it is
        // rethrown here.
        if (V5Loader.useV5()) {
            Reflector2.SafeReflector adapter = ServiceProvider.getUrlUtilAdapter();
            byte[] decoded = (byte[]) adapter.selectMethodSafe("decode", new Class[]{byte[].class}).invoke(new Object[]{url});
            // The reflective call does not throw on failure; it leaves the cause in lastException.
            // Turning that into IllegalArgumentException gives callers one exception type to
            // catch, whichever core is active.
            if (adapter.lastException != null) {
                throw new IllegalArgumentException(adapter.lastException);
            }
            return decoded;
        }
        return android.webkit.URLUtil.decode(url);
    }

    /**
     * Guesses canonical filename that a download would have, using
     * the URL and contentDisposition.
     *
     * @param url                The url to download
     * @param contentDisposition Content-disposition http header, if
     *                           present.
     * @param mimeType           Mime-type that will be used when storing the file.
     * @return A Suggested filename
     */
    public static String guessFileName(String url, String contentDisposition, String mimeType) {
        if (V5Loader.useV5()) {
            // A null reply from the core is returned as null.
            return (String) ServiceProvider.getUrlUtilAdapter().selectMethodSafe("guessFileName",
                    new Class[]{String.class, String.class, String.class}).invoke(url, contentDisposition, mimeType);
        }
        return android.webkit.URLUtil.guessFileName(url, contentDisposition, mimeType);
    }

    public static String guessUrl(String inUrl) {
        if (V5Loader.useV5()) {
            Reflector2.SafeReflector adapter = ServiceProvider.getUrlUtilAdapter();
            // Null is rejected before the reflective call, so in V5 mode the caller gets a
            // NullPointerException instead of null reaching the core.
            if (inUrl == null) {
                throw new NullPointerException("inUrl is null!");
            }
            return (String) adapter.selectMethodSafe("guessUrl", new Class[]{String.class}).invoke(inUrl);
        }
        return android.webkit.URLUtil.guessUrl(inUrl);
    }

    /**
     * Returns true if the url is for an about page.
     */
    public static boolean isAboutUrl(String url) {
        if (V5Loader.useV5()) {
            Object ret = ServiceProvider.getUrlUtilAdapter().selectMethodSafe("isAboutUrl", new Class[]{String.class}).invoke(url);
            // A null reply from the adapter counts as false. Every is-method below follows the
            // same rule.
            return ret == null ? false : ((Boolean) ret).booleanValue();
        }
        return android.webkit.URLUtil.isAboutUrl(url);
    }

    /**
     * Returns true if the url is an asset URL.
     */
    public static boolean isAssetUrl(String url) {
        if (V5Loader.useV5()) {
            Object ret = ServiceProvider.getUrlUtilAdapter().selectMethodSafe("isAssetUrl", new Class[]{String.class}).invoke(url);
            return ret == null ? false : ((Boolean) ret).booleanValue();
        }
        return android.webkit.URLUtil.isAssetUrl(url);
    }

    /**
     * Returns {@code true} if the url is a content URL.
     */
    public static boolean isContentUrl(String url) {
        if (V5Loader.useV5()) {
            Object ret = ServiceProvider.getUrlUtilAdapter().selectMethodSafe("isContentUrl", new Class[]{String.class}).invoke(url);
            return ret == null ? false : ((Boolean) ret).booleanValue();
        }
        return android.webkit.URLUtil.isContentUrl(url);
    }

    /**
     * Returns {@code true} if the url is a cookieless proxy URL.
     */
    public static boolean isCookielessProxyUrl(String url) {
        if (V5Loader.useV5()) {
            Object ret = ServiceProvider.getUrlUtilAdapter().selectMethodSafe("isCookielessProxyUrl", new Class[]{String.class}).invoke(url);
            return ret == null ? false : ((Boolean) ret).booleanValue();
        }
        return android.webkit.URLUtil.isCookielessProxyUrl(url);
    }

    /**
     * Returns {@code true} if the url is a data URL.
     */
    public static boolean isDataUrl(String url) {
        if (V5Loader.useV5()) {
            Object ret = ServiceProvider.getUrlUtilAdapter().selectMethodSafe("isDataUrl", new Class[]{String.class}).invoke(url);
            return ret == null ? false : ((Boolean) ret).booleanValue();
        }
        return android.webkit.URLUtil.isDataUrl(url);
    }

    /**
     * Returns {@code true} if the url is a file URL.
     */
    public static boolean isFileUrl(String url) {
        if (V5Loader.useV5()) {
            Object ret = ServiceProvider.getUrlUtilAdapter().selectMethodSafe("isFileUrl", new Class[]{String.class}).invoke(url);
            return ret == null ? false : ((Boolean) ret).booleanValue();
        }
        return android.webkit.URLUtil.isFileUrl(url);
    }

    /**
     * Returns {@code true} if the url is an HTTP URL.
     */
    public static boolean isHttpUrl(String url) {
        if (V5Loader.useV5()) {
            Object ret = ServiceProvider.getUrlUtilAdapter().selectMethodSafe("isHttpUrl", new Class[]{String.class}).invoke(url);
            return ret == null ? false : ((Boolean) ret).booleanValue();
        }
        return android.webkit.URLUtil.isHttpUrl(url);
    }

    /**
     * Returns {@code true} if the url is an HTTPS URL.
     */
    public static boolean isHttpsUrl(String url) {
        if (V5Loader.useV5()) {
            Object ret = ServiceProvider.getUrlUtilAdapter().selectMethodSafe("isHttpsUrl", new Class[]{String.class}).invoke(url);
            return ret == null ? false : ((Boolean) ret).booleanValue();
        }
        return android.webkit.URLUtil.isHttpsUrl(url);
    }

    /**
     * Returns {@code true} if the url is a JavaScript URL.
     */
    public static boolean isJavaScriptUrl(String url) {
        if (V5Loader.useV5()) {
            Object ret = ServiceProvider.getUrlUtilAdapter().selectMethodSafe("isJavaScriptUrl", new Class[]{String.class}).invoke(url);
            return ret == null ? false : ((Boolean) ret).booleanValue();
        }
        return android.webkit.URLUtil.isJavaScriptUrl(url);
    }

    /**
     * Returns {@code true} if the url is a network URL.
     */
    public static boolean isNetworkUrl(String url) {
        if (V5Loader.useV5()) {
            Object ret = ServiceProvider.getUrlUtilAdapter().selectMethodSafe("isNetworkUrl", new Class[]{String.class}).invoke(url);
            return ret == null ? false : ((Boolean) ret).booleanValue();
        }
        return android.webkit.URLUtil.isNetworkUrl(url);
    }

    /**
     * Returns true if the url is a resource url.
     */
    public static boolean isResourceUrl(String url) {
        if (V5Loader.useV5()) {
            Object ret = ServiceProvider.getUrlUtilAdapter().selectMethodSafe("isResourceUrl", new Class[]{String.class}).invoke(url);
            return ret == null ? false : ((Boolean) ret).booleanValue();
        }
        // In system mode this always returns false, whatever the URL.
        return false;
    }

    /**
     * Returns {@code true} if the url is valid.
     */
    public static boolean isValidUrl(String url) {
        if (V5Loader.useV5()) {
            Object ret = ServiceProvider.getUrlUtilAdapter().selectMethodSafe("isValidUrl", new Class[]{String.class}).invoke(url);
            return ret == null ? false : ((Boolean) ret).booleanValue();
        }
        return android.webkit.URLUtil.isValidUrl(url);
    }

    /**
     * Strips the URL of its fragment if it has one.
     *
     * @param url The url to be stripped.
     * @return Either the stripped URL or the original URL if there was no fragment.
     */
    public static String stripAnchor(String url) {
        if (V5Loader.useV5()) {
            // A null reply from the core is returned as null.
            return (String) ServiceProvider.getUrlUtilAdapter().selectMethodSafe("stripAnchor", new Class[]{String.class}).invoke(url);
        }
        return android.webkit.URLUtil.stripAnchor(url);
    }
}
