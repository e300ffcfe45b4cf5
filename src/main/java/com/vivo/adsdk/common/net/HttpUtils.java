/*
 * Builds connections, fills macros in report URLs, and signs and encrypts request URLs and POST
 * bodies for the ad SDK's network layer. createUrlConnection decides for each request whether to
 * resolve the host through VhsUtil and connect by IP, or to open the URL normally. processUrl and
 * processPostUrl both sign first and then encrypt. The encryption goes through one lazily created
 * SecurityCipher that lives in a static field, which getSecurityCipher builds and which
 * getDecryptEntity and getEncryptUrl reuse. Most helpers return their input unchanged when there
 * is no app context or a step throws, so such failures show up only in the log.
 */
package com.vivo.adsdk.common.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.net.request.IpsCallback;
import com.vivo.adsdk.common.util.DeviceInfo;
import com.vivo.adsdk.common.util.MD5Util;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VhsUtil;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.common.util.VivoAdNetHelper;
import com.vivo.adsdk.vivohttp.net.HttpConnectionUtils;
import com.vivo.ic.NetUtils;
import com.vivo.security.AccountSignUtils;
import com.vivo.security.SecurityCipher;
import com.vivo.security.jni.SecurityCryptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Extends RequestConstants so that CHARSET and the other shared names can be used here without
 * qualification.
 */
public class HttpUtils extends RequestConstants {
    private static final String TAG_HTTP_UTIL = "HttpUtils";
    /**
     * Volatile so the lazily built cipher is visible across threads. It is written under the class
     * lock in getSecurityCipher, and getDecryptEntity and getEncryptUrl also reassign it with the
     * value that method returns.
     */
    private static volatile SecurityCipher sSecurityCipher;
    /**
     * Passed to the cipher through setUrlMaxLen once, at the moment the cipher is first built.
     */
    private static final int URL_MAX_LEN = 8192;

    /**
     * Every failure, including a malformed URL, leaves this method as a rethrow of the original
     * throwable, so callers see the real exception type rather than a wrapper, even though nothing
     * is declared.
     */
    public static HttpURLConnection createUrlConnection(String urlStr, boolean isMaterialRequest, IpsCallback callback) {
        try {
            // The SDK's hosts follow the "magazine.server" setting, as the app's own requests do.
            String server = System.getProperty("magazine.server");
            if (!TextUtils.isEmpty(server)) {
                // The pattern consumes the scheme as well as the host, so the property value must
                // carry its own scheme; the path and query that follow are kept. The value is used
                // as a replacement string, so a dollar sign or backslash in it is read as a group
                // reference or an escape.
                urlStr = urlStr.replaceFirst("^https?://[^/?]+\\.example(?=[/?]|$)", server);
            }
            URL url = new URL(urlStr);
            HttpURLConnection connection;
            if (isUseVhs(isMaterialRequest)) {
                String host = url.getHost();
                String[] ips = VhsUtil.getIps("com.vivo.adsdk", host);
                // The callback receives the lookup result even when it is null or empty, and it
                // does so before any connection is opened.
                if (callback != null) {
                    callback.onComplete(ips);
                }
                // Only the first resolved address is used. replaceFirst swaps the first match of
                // the host text, which sits right after the scheme.
                if (ips != null && ips.length > 0) {
                    // connect to the resolved ip directly, keeping the original host header
                    connection = createUrlConnection(urlStr.replaceFirst(host, ips[0]), host);
                    connection.setRequestProperty("Host", host);
                } else {
                    // When no address was resolved, the request falls back to a normal connection,
                    // and that fallback is reported when the VHS version is enabled.
                    connection = HttpConnectionUtils.openConnection(new URL(urlStr));
                    if (VhsUtil.isIsEnableVersion()) {
                        VivoAdNetHelper.reportVhsResult();
                    }
                }
            } else {
                connection = HttpConnectionUtils.openConnection(new URL(urlStr));
            }
            return connection;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Opens the IP-based URL directly rather than through HttpConnectionUtils. For HTTPS, the real
     * host is passed to VhsUtil.handlerConnection, because the URL itself now carries only the
     * address.
     */
    private static HttpURLConnection createUrlConnection(String url, String host) throws MalformedURLException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection instanceof HttpsURLConnection) {
                VhsUtil.handlerConnection((HttpsURLConnection) connection, host);
            }
            return connection;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Flattens multi-valued headers by keeping only the first value of each header. The entry with
     * a null key, which HttpURLConnection uses for the status line, is dropped. Null or empty
     * input gives an empty map, never null. Key case is kept as received, which matters because
     * parseCharset looks up Content-Type exactly.
     */
    public static Map<String, String> convertHeaders(Map<String, List<String>> response) {
        Map<String, String> headers = new HashMap<>();
        if (response != null && response.size() > 0) {
            for (Map.Entry<String, List<String>> entry : response.entrySet()) {
                if (entry.getKey() != null) {
                    headers.put(entry.getKey(), entry.getValue().get(0));
                }
            }
        }
        return headers;
    }

    /**
     * Fills ad-report macros in a URL. The IP, request, ORD and trigger macros are filled even
     * when reporterInfo is null; every other macro needs reporterInfo. String.replace swaps every
     * occurrence with one value, so a URL containing __REQUESTID__ twice gets the same ID in both
     * places. Only the timestamp is URL-encoded; other values go in as their String.valueOf text,
     * so a null object becomes the word null. A macro whose condition fails stays in the URL as
     * literal text.
     */
    public static String defineReplace(String urlStr, ReporterInfo reporterInfo) {
        if (urlStr.contains("__IP__")) {
            urlStr = urlStr.replace("__IP__", DeviceInfo.getIP());
        }
        if (urlStr.contains("__REQUESTID__")) {
            urlStr = urlStr.replace("__REQUESTID__", MD5Util.getRandomID32());
        }
        if (urlStr.contains("__ORD__")) {
            urlStr = urlStr.replace("__ORD__", MD5Util.getRandowID15());
        }
        if (urlStr.contains("__TRIGGERID__")) {
            urlStr = urlStr.replace("__TRIGGERID__", MD5Util.getRandomID32());
        }
        if (reporterInfo != null) {
            // Both timestamp spellings receive the same encoded value, taken from a single read of
            // the report time.
            if (urlStr.contains("__TS__") || urlStr.contains("__TIMESTAMP__")) {
                String timeStamp = paramsEncode(String.valueOf(reporterInfo.getReportTimeStamp()));
                urlStr = urlStr.replace("__TS__", timeStamp).replace("__TIMESTAMP__", timeStamp);
            }
            int adAreaType = reporterInfo.getLevel();
            // Touch macros are filled only for levels 1 and 3, and only when both touch
            // coordinates are non-negative. For example, level 1 with a touch at (12.5, 30.0)
            // turns __X__ into 12.5. Level 2, or a touch x of -1, leaves every macro in this block
            // untouched, including the ad corners, the real position and __INTERACTIVE_AD__.
            boolean isIsNeedCoord = adAreaType == 1 || adAreaType == 3;
            float xcoordd = reporterInfo.getTouchX();
            float ycoordd = reporterInfo.getTouchY();
            float adLtX = reporterInfo.getAdLeftTopX();
            float adLtY = reporterInfo.getAdLeftTopY();
            float adRbX = reporterInfo.getAdRightBottomX();
            float adRbY = reporterInfo.getAdRightBottomY();
            float realX = reporterInfo.getRealX();
            float realY = reporterInfo.getRealY();
            if (isIsNeedCoord && xcoordd >= 0.0f && ycoordd >= 0.0f) {
                if (urlStr.contains("__X__")) {
                    urlStr = urlStr.replace("__X__", String.valueOf(xcoordd));
                }
                if (urlStr.contains("__Y__")) {
                    urlStr = urlStr.replace("__Y__", String.valueOf(ycoordd));
                }
                if (urlStr.contains("__AD_LT_X__")) {
                    urlStr = urlStr.replace("__AD_LT_X__", String.valueOf(adLtX));
                }
                if (urlStr.contains("__AD_LT_Y__")) {
                    urlStr = urlStr.replace("__AD_LT_Y__", String.valueOf(adLtY));
                }
                if (urlStr.contains("__AD_RB_X__")) {
                    urlStr = urlStr.replace("__AD_RB_X__", String.valueOf(adRbX));
                }
                if (urlStr.contains("__AD_RB_Y__")) {
                    urlStr = urlStr.replace("__AD_RB_Y__", String.valueOf(adRbY));
                }
                if (urlStr.contains("__REAL_X__")) {
                    urlStr = urlStr.replace("__REAL_X__", String.valueOf(realX));
                }
                if (urlStr.contains("__REAL_Y__")) {
                    urlStr = urlStr.replace("__REAL_Y__", String.valueOf(realY));
                }
                if (urlStr.contains("__INTERACTIVE_AD__")) {
                    urlStr = urlStr.replace("__INTERACTIVE_AD__", String.valueOf(reporterInfo.getViewStatus()));
                }
            }
            if (urlStr.contains("__CLICKAREA__")) {
                urlStr = urlStr.replace("__CLICKAREA__", String.valueOf(reporterInfo.getClickArea()));
            }
            // These three macros use single underscores, so they match wherever that text occurs
            // in the URL.
            if (urlStr.contains("_PLAYMODE_")) {
                urlStr = urlStr.replace("_PLAYMODE_", String.valueOf(reporterInfo.getPlayMode()));
            }
            if (urlStr.contains("_PROGRESS_")) {
                urlStr = urlStr.replace("_PROGRESS_", String.valueOf(reporterInfo.getPlayProgress()));
            }
            if (urlStr.contains("_DURATION_")) {
                urlStr = urlStr.replace("_DURATION_", String.valueOf(reporterInfo.getPlayDuration()));
            }
            if (urlStr.contains("__VIEWSEQ__")) {
                urlStr = urlStr.replace("__VIEWSEQ__", String.valueOf(reporterInfo.getVx()));
            }
            if (urlStr.contains("__DISVID__")) {
                urlStr = urlStr.replace("__DISVID__", String.valueOf(reporterInfo.getVe()));
            }
            if (urlStr.contains("__IFAUTO__")) {
                urlStr = urlStr.replace("__IFAUTO__", String.valueOf(reporterInfo.getVg()));
            }
            // Detail and group are filled only when their values are non-empty; otherwise the
            // macro text is left in place.
            if (urlStr.contains("__DETAIL__") && !TextUtils.isEmpty(reporterInfo.getVd())) {
                urlStr = urlStr.replace("__DETAIL__", String.valueOf(reporterInfo.getVd()));
            }
            if (urlStr.contains("__GROUP__") && !TextUtils.isEmpty(reporterInfo.getVf())) {
                urlStr = urlStr.replace("__GROUP__", String.valueOf(reporterInfo.getVf()));
            }
            if (urlStr.contains("__STATUS__")) {
                urlStr = urlStr.replace("__STATUS__", String.valueOf(reporterInfo.getDownloadStatus()));
            }
            if (urlStr.contains("__DLD_FROM__")) {
                urlStr = urlStr.replace("__DLD_FROM__", String.valueOf(reporterInfo.getDownloadSource()));
            }
            if (urlStr.contains("__AD_STYLE__")) {
                urlStr = urlStr.replace("__AD_STYLE__", String.valueOf(reporterInfo.getAdStyle()));
            }
            if (urlStr.contains("__BTN_STATUS__")) {
                urlStr = urlStr.replace("__BTN_STATUS__", String.valueOf(reporterInfo.getBtnStatus()));
            }
            if (urlStr.contains("__LOCKSCRNST__")) {
                urlStr = urlStr.replace("__LOCKSCRNST__", String.valueOf(reporterInfo.getLockscrnst()));
            }
            if (urlStr.contains("__LOCKSCRNNUM__")) {
                urlStr = urlStr.replace("__LOCKSCRNNUM__", String.valueOf(reporterInfo.getOrder()));
            }
            if (urlStr.contains("__DISLIKE__")) {
                // The dislike value is inserted without String.valueOf, and String.replace throws
                // NullPointerException on a null replacement, so this value must be non-null
                // whenever the macro is present.
                urlStr = urlStr.replace("__DISLIKE__", reporterInfo.getDislike());
            }
            if (urlStr.contains("__TOPVIEW__")) {
                urlStr = urlStr.replace("__TOPVIEW__", String.valueOf(reporterInfo.getTopViewPart()));
            }
            if (urlStr.contains("__SUBPUUID__")) {
                urlStr = urlStr.replace("__SUBPUUID__", String.valueOf(reporterInfo.getSubPuuid()));
            }
            if (urlStr.contains("__MATERIALID__")) {
                urlStr = urlStr.replace("__MATERIALID__", String.valueOf(reporterInfo.getMaterialId()));
            }
            if (urlStr.contains("__MAINTOKEN__")) {
                urlStr = urlStr.replace("__MAINTOKEN__", String.valueOf(reporterInfo.getMainToken()));
            }
            if (urlStr.contains("__DP_RESULT__")) {
                urlStr = urlStr.replace("__DP_RESULT__", String.valueOf(reporterInfo.getDeeplinkResult()));
            }
            if (urlStr.contains("__BUTTON__")) {
                urlStr = urlStr.replace("__BUTTON__", String.valueOf(reporterInfo.getActionButtonType()));
            }
            if (urlStr.contains("__SCR_STATUS__")) {
                urlStr = urlStr.replace("__SCR_STATUS__", String.valueOf(reporterInfo.getScrStatus()));
            }
            // Play-trigger macros are filled only for type 3 with trigger type 2, so __TRG_TYPE__
            // can only ever become 2.
            if (reporterInfo.getType() == 3 && reporterInfo.getTrgType() == 2) {
                if (urlStr.contains("__TRG_TYPE__")) {
                    urlStr = urlStr.replace("__TRG_TYPE__", String.valueOf(reporterInfo.getTrgType()));
                }
                if (urlStr.contains("__PLAY_TIME__")) {
                    urlStr = urlStr.replace("__PLAY_TIME__", String.valueOf(reporterInfo.getPlayTime()));
                }
                if (urlStr.contains("__BEGIN_TS__")) {
                    urlStr = urlStr.replace("__BEGIN_TS__", String.valueOf(reporterInfo.getBeginTs()));
                }
                if (urlStr.contains("__END_TS__")) {
                    urlStr = urlStr.replace("__END_TS__", String.valueOf(reporterInfo.getEndTs()));
                }
                if (urlStr.contains("__END_TYPE__")) {
                    urlStr = urlStr.replace("__END_TYPE__", String.valueOf(reporterInfo.getEndType()));
                }
            }
            if (urlStr.contains("__MEDIA_PARAM__")) {
                urlStr = urlStr.replace("__MEDIA_PARAM__", String.valueOf(reporterInfo.getMediaParam()));
            }
            return urlStr;
        }
        return urlStr;
    }

    /**
     * Returns the input unchanged when there is no app context, no cipher, or decoding throws. A
     * caller therefore gets the raw entity back instead of an error and cannot tell that case from
     * a successful decode.
     */
    public static String getDecryptEntity(String entity) {
        Context context = VAdContext.getGAppContext();
        if (context == null) {
            return entity;
        }
        try {
            sSecurityCipher = getSecurityCipher(context);
            if (sSecurityCipher == null) {
                return entity;
            }
            return sSecurityCipher.decodeString(entity);
        } catch (Exception e) {
            VADLog.e(TAG_HTTP_UTIL, "get decryptEntity exception happens", e);
            return entity;
        }
    }

    private static String getEncryptUrl(String url) {
        Context context = VAdContext.getGAppContext();
        if (context == null) {
            return url;
        }
        // Only a URL with a question mark after its first character is encrypted. Any other URL,
        // and any URL whose encoding throws, is returned exactly as it came in.
        if (url.indexOf("?") > 0) {
            try {
                sSecurityCipher = getSecurityCipher(context);
                if (sSecurityCipher == null) {
                    return url;
                }
                url = sSecurityCipher.encodeUrl(url);
            } catch (Exception e) {
                VADLog.e(TAG_HTTP_UTIL, "get encrypt url exception happens", e);
            }
        }
        return url;
    }

    /**
     * With no app context the signature is an empty string, and processPostUrl stores that empty
     * string as the s parameter.
     */
    private static String getPostSignature(String url, HashMap<String, String> params) {
        Context context = VAdContext.getGAppContext();
        if (context == null) {
            return "";
        }
        return AccountSignUtils.getPostSign(context, url, params);
    }

    /**
     * Synchronized so that only one cipher is ever built. The field is assigned before
     * setUrlMaxLen is called, because that method invokes on the field rather than on a local
     * variable.
     */
    private static synchronized SecurityCipher getSecurityCipher(Context context) {
        if (context == null) {
            return null;
        }
        if (sSecurityCipher == null) {
            sSecurityCipher = new SecurityCipher(context);
            setUrlMaxLen(URL_MAX_LEN);
        }
        return sSecurityCipher;
    }

    /**
     * With no app context the signature is empty, so processUrl appends a bare s= parameter.
     */
    private static String getSignature(String url) {
        Context context = VAdContext.getGAppContext();
        if (context == null) {
            return "";
        }
        return AccountSignUtils.getUrlSign(context, url);
    }

    /**
     * Builds the cipher ahead of the first request. The application context is passed, so the
     * static cipher is built from the long-lived context rather than from whatever context the
     * caller held.
     */
    public static void initSecuritySDkReal(Context context) {
        if (context != null && sSecurityCipher == null) {
            getSecurityCipher(context.getApplicationContext());
        }
    }

    /**
     * Reads the stream in 8192-byte chunks until end of stream and returns everything read as a
     * new array; an empty stream gives an empty array. The input stream is not closed here, so the
     * caller keeps ownership of it, and a read failure propagates as IOException.
     */
    public static byte[] inputStreamToByteArray(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (true) {
            try {
                int length = inputStream.read(buffer, 0, 8192);
                if (length != -1) {
                    out.write(buffer, 0, length);
                } else {
                    out.flush();
                    if (out.toByteArray() != null) {
                        return out.toByteArray();
                    }
                    return new byte[0];
                }
            } finally {
                out.flush();
            }
        }
    }

    /**
     * VHS routing needs all four conditions: a material request, a VHS config value of 1, the VHS
     * version enabled, and the SNI socket factory class present. A non-material request gets false
     * without the config being read at all.
     */
    public static boolean isUseVhs(boolean isMaterialRequest) {
        boolean z;
        if (isMaterialRequest) {
            if (VivoADSdkConfig.getInstance().getMediaConfig().getVhsCfg() == 1 && VhsUtil.isIsEnableVersion()) {
                if (VhsUtil.isExistTlsSniSocketFactoryClass()) {
                    z = true;
                    return z;
                }
            }
            z = false;
            return z;
        }
        return false;
    }

    public static String paramsBase64(String param) {
        try {
            // Flag 2 is Base64.NO_WRAP, so the output has no line breaks. getBytes uses the
            // platform default charset, and on failure the raw parameter is returned.
            byte[] md5Params = Base64.encode(param.getBytes(), 2);
            return new String(md5Params, "utf-8");
        } catch (Exception e) {
            VADLog.e(TAG_HTTP_UTIL, "Base64 encode error happens", e);
            return param;
        }
    }

    /**
     * Form-encodes in UTF-8, so a space becomes a plus sign and an ampersand becomes %26; for
     * example, a b&c turns into a+b%26c. On failure the raw text is returned.
     */
    public static String paramsEncode(String param) {
        try {
            return URLEncoder.encode(param, "utf-8");
        } catch (Exception e) {
            VADLog.e(TAG_HTTP_UTIL, "url encode error happens", e);
            return param;
        }
    }

    /**
     * Looks up the exact key Content-Type and scans the parameters after the media type for a
     * charset pair; for text/html; charset=UTF-8 it returns UTF-8. The name match is
     * case-sensitive, so Charset=UTF-8 falls back to the default, and a quoted value is returned
     * with its quotes.
     */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        if (headers == null) {
            return defaultCharset;
        }
        String contentType = (String) headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";");
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2 && pair[0].equals(CHARSET)) {
                    return pair[1];
                }
            }
        }
        return defaultCharset;
    }

    /**
     * Signs and encrypts the post params; on success the given map is replaced by the encrypted form.
     */
    public static String processPostUrl(String url, HashMap<String, String> params) {
        // Null or empty params skip all the work. The URL itself is always returned unchanged,
        // because only the map carries the result.
        if (params != null && !params.isEmpty()) {
            try {
                HashMap<String, String> encodedParams = new HashMap<>();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Entries with empty values are dropped before signing, so they are neither
                    // signed nor sent.
                    if (TextUtils.isEmpty(entry.getValue())) {
                        continue;
                    }
                    // positionId is signed and sent exactly as given. Every other value is
                    // URL-encoded first, and the signature covers these encoded values.
                    if (TextUtils.equals(entry.getKey(), "positionId")) {
                        encodedParams.put(entry.getKey(), entry.getValue());
                        continue;
                    }
                    String encodedValue = URLEncoder.encode(entry.getValue(), "UTF-8");
                    encodedParams.put(entry.getKey(), encodedValue);
                }
                // The signature is computed over the encoded map, then URL-decoded and added under
                // the key s, so it becomes part of the query that gets encrypted.
                encodedParams.put("s", URLDecoder.decode(getPostSignature(url, encodedParams), "UTF-8"));
                // Pairs are joined as k=v with an ampersand between them, in HashMap iteration
                // order, which is unspecified. Values are not encoded a second time here.
                Iterator<Map.Entry<String, String>> iterator = encodedParams.entrySet().iterator();
                StringBuilder builder = new StringBuilder();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(key)) {
                        String pair = key + "=" + value;
                        if (TextUtils.isEmpty(builder)) {
                            builder.append(pair);
                            continue;
                        }
                        builder.append("&");
                        builder.append(pair);
                    }
                }
                String query = builder.toString();
                if (TextUtils.isEmpty(query)) {
                    return url;
                }
                // The joined query is encrypted natively. If that returns null, the error is
                // logged and an empty param value is sent.
                byte[] encryptData = SecurityCryptor.nativeBase64Encrypt(query.getBytes("utf-8"));
                if (encryptData == null) {
                    VADLog.e(TAG_HTTP_UTIL, "SecurityCryptor nativeBase64Encrypt failed! encryptData==null,params=" + query);
                }
                // The caller's map is cleared only after every step above has succeeded, so any
                // exception leaves the original params untouched.
                params.clear();
                params.put("param", encryptData == null ? "" : new String(encryptData));
                params.put("jvq", "1.0.9");
            } catch (UnsupportedEncodingException e) {
                VADLog.e(TAG_HTTP_UTIL, "parse post request params UnsupportedEncodingException:", e);
            } catch (Exception e) {
                VADLog.e(TAG_HTTP_UTIL, "parse post request params exception:", e);
            }
        }
        return url;
    }

    /**
     * Signs the URL as given, then appends the signature as s, using a question mark or an
     * ampersand depending on whether a query already exists, and finally encrypts the result. For
     * example, a URL whose query is a=1 ends in a=1&s= followed by the signature.
     */
    public static String processUrl(String url) {
        String sign = getSignature(url);
        if (url.contains("?")) {
            url = url + "&s=" + sign;
        } else {
            url = url + "?s=" + sign;
        }
        return getEncryptUrl(url);
    }

    public static void setUrlMaxLen(int url_max_len) {
        try {
            // The method is looked up by reflection, so a SecurityCipher without setUrlMaxLen only
            // produces a logged warning. The call targets the static field, so calling it before
            // the cipher exists fails and is only logged.
            SecurityCipher.class.getMethod("setUrlMaxLen", new Class[]{Integer.TYPE}).invoke(sSecurityCipher, new Object[]{Integer.valueOf(url_max_len)});
        } catch (Exception e) {
            VADLog.w(TAG_HTTP_UTIL, "setUrlMaxLen:" + e.getMessage());
        }
    }

    /**
     * Copies input to output in 1024-byte chunks, then flushes and closes the output even if a
     * read or write throws; the input stream is not closed. With no app context, or when a
     * Wi-Fi-only transfer is requested while off Wi-Fi, the method returns at once without writing
     * to or closing either stream, and the caller gets no signal that this happened.
     */
    public static void transferStream(boolean isDownloadWifiNetwork, InputStream inputStream, OutputStream outputStream) throws IOException {
        Context context = VAdContext.getGAppContext();
        if (context != null) {
            if (!isDownloadWifiNetwork || NetUtils.isConnectWifi(context)) {
                byte[] buffer = new byte[1024];
                try {
                    while (true) {
                        int length = inputStream.read(buffer, 0, 1024);
                        if (length != -1) {
                            outputStream.write(buffer, 0, length);
                        } else {
                            return;
                        }
                    }
                } finally {
                    if (outputStream != null) {
                        outputStream.flush();
                        outputStream.close();
                    }
                }
            }
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The declared RuntimeException return type lets callers write throw sneakyThrow(t), so
        // the compiler treats the call site as leaving the method.
        throw (T) thrown;
    }
}
